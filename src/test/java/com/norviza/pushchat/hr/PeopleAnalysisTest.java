package com.norviza.pushchat.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 人员数据分析, opened from the statistics cell "UAMainDataViewController" (no extras). */
@RunWith(RobolectricTestRunner.class)
public class PeopleAnalysisTest extends HrTestBase {

    @Test
    public void aCompanyCountOpensItsPeopleAndTheNameFilterNarrowsThem() {
        HRPeopleListActivity list = start(HRPeopleListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 2);
        View company = row(list.findViewById(R.id.rc_people_list), 0);
        assertEquals("第一工程公司", text(company, R.id.tv_name));
        assertEquals("3", text(company, R.id.tv_man_number));
        company.findViewById(R.id.tv_man_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();
        assertEquals("male", toPeople.getStringExtra("sex"));

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 3);
        ((EditText) people.findViewById(R.id.et_search)).setText("赵");
        assertEquals(1, rows(people.findViewById(R.id.rc_people_list)));
        assertEquals("赵磊", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_name));
        ((EditText) people.findViewById(R.id.et_search)).setText("");
        assertEquals(3, rows(people.findViewById(R.id.rc_people_list)));
    }

    @Test
    public void educationListOpensThePeopleOfOneDegree() {
        HRStudyInfoListActivity list = start(HRStudyInfoListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 2);
        row(list.findViewById(R.id.rc_people_list), 0).findViewById(R.id.tv_bk_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();
        assertEquals("bk", toPeople.getStringExtra("edu"));

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 2);
        assertEquals("本科", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_sex));
    }

    @Test
    public void rankListGroupsByCompanyAndOpensTheRanksPeople() {
        HRWorkInfoListActivity list = start(HRWorkInfoListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 2);
        View company = row(list.findViewById(R.id.rc_people_list), 0);
        assertEquals(3, rows(company.findViewById(R.id.rc_item_info)));
        View rank = row(company.findViewById(R.id.rc_item_info), 0);
        assertEquals("项目经理: ", text(rank, R.id.tv_one_name));
        rank.findViewById(R.id.tv_one_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 2);
        assertEquals("项目经理", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_sex));
    }

    @Test
    public void registrationListGroupsByCompanyAndOpensTheRegisteredPeople() {
        HRRegisterListActivity list = start(HRRegisterListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 1);
        View company = row(list.findViewById(R.id.rc_people_list), 0);
        assertEquals(2, rows(company.findViewById(R.id.rc_item_info)));
        row(company.findViewById(R.id.rc_item_info), 0).findViewById(R.id.tv_one_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();
        assertEquals("4", toPeople.getStringExtra("state"));

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 2);
        assertEquals("一级建造师", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_sex));
    }
}
