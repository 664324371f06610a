/*
 * Shows one of four statistics pages in the flCount container, picked with the bottom radio group.
 * On creation it looks up any pages the fragment manager already holds under the four tags and
 * hides them. It then adds the people-number page if needed and shows it. Each radio change begins
 * a new transaction in the shared transaction field, hides every page created so far, adds the
 * chosen page on first use, shows it and commits. hideFragment only records hides on that field,
 * so a transaction must be begun before it is called and committed after it.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.fragment.PeopleNumFragment;
import com.norviza.pushchat.hr.fragment.RegisterBookFragment;
import com.norviza.pushchat.hr.fragment.StudyInfoFragment;
import com.norviza.pushchat.hr.fragment.WorkInfoFragment;

/**
 * 人员数据分析
 */
public class HRPeopleAnalyzeActivity extends UABaseActivity implements View.OnClickListener {

    /**
     * Current transaction, written by initView and switchFragment and read by hideFragment. A
     * committed transaction cannot be reused, so each switch begins a new one.
     */
    private FragmentTransaction transaction;
    private FragmentManager manager;

    /**
     * A null page field means that page has not been found or added yet. Once set, a page is only
     * hidden and shown, never added again.
     */
    private Fragment peopleNumFragment;
    private Fragment studyInfoFragment;
    private Fragment workInfoFragment;
    private Fragment registerBookFragment;

    /**
     * Each page is added under its tag, so findFragmentByTag can return a page the manager still
     * holds when the activity is created again.
     */
    private static final String TAG_PEOPLE_NUM = "peopleNum";
    private static final String TAG_STUDY_INFO = "studyInfo";
    private static final String TAG_WORK_INFO = "workInfo";
    private static final String TAG_REGISTER_BOOK = "registerBook";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_my_analyze);
        initView();
    }

    //初始化View
    private void initView() {
        TextView title = (TextView) findViewById(R.id.nav_title_title_text);
        title.setText("人员数据分析");
        ((ImageButton) findViewById(R.id.nav_title_imagebtn_back)).setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgBottom);

        transaction = getSupportFragmentManager().beginTransaction();
        // On a first launch all four lookups return null. After recreation they return the
        // restored pages, which are reused instead of adding a second copy to the container.
        peopleNumFragment = getSupportFragmentManager().findFragmentByTag(TAG_PEOPLE_NUM);
        studyInfoFragment = getSupportFragmentManager().findFragmentByTag(TAG_STUDY_INFO);
        workInfoFragment = getSupportFragmentManager().findFragmentByTag(TAG_WORK_INFO);
        registerBookFragment = getSupportFragmentManager().findFragmentByTag(TAG_REGISTER_BOOK);
        // Hides any restored pages so only the first page is visible; with nothing restored it
        // records no hides.
        hideFragment();

        if (peopleNumFragment == null) {
            peopleNumFragment = new PeopleNumFragment();
            transaction.add(R.id.flCount, peopleNumFragment, TAG_PEOPLE_NUM);
        }
        transaction.show(peopleNumFragment);
        transaction.commit();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switchFragment(checkId);
            }

        });

    }

    /**
     * Called with the id of the newly checked radio button. For example, checking rbStudyInfo the
     * first time hides the people-number page, adds a new StudyInfoFragment under its tag and
     * shows it, all in one commit.
     */
    private void switchFragment(int checkId) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // The hides go first, so the page shown next is the only visible one. A page added below
        // is not hidden here, because its field is still null at this point.
        hideFragment();
        switch (checkId) {
            case R.id.rbPeopleNum://人员分布
                if (peopleNumFragment == null) {
                    peopleNumFragment = new PeopleNumFragment();
                    transaction.add(R.id.flCount, peopleNumFragment, TAG_PEOPLE_NUM);
                }
                transaction.show(peopleNumFragment);

                break;

            case R.id.rbRegisterBook://注册统计
                if (registerBookFragment == null) {
                    registerBookFragment = new RegisterBookFragment();
                    transaction.add(R.id.flCount, registerBookFragment, TAG_REGISTER_BOOK);
                }
                transaction.show(registerBookFragment);
                break;

            case R.id.rbStudyInfo://学历统计
                if (studyInfoFragment == null) {
                    studyInfoFragment = new StudyInfoFragment();
                    transaction.add(R.id.flCount, studyInfoFragment, TAG_STUDY_INFO);
                }
                transaction.show(studyInfoFragment);
                break;

            case R.id.rbWorkName://职称统计
                if (workInfoFragment == null) {
                    workInfoFragment = new WorkInfoFragment();
                    transaction.add(R.id.flCount, workInfoFragment, TAG_WORK_INFO);
                }
                transaction.show(workInfoFragment);
                break;

            // An id outside the four cases still commits the hides, so the container shows no
            // page.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Only records hide operations on the current transaction; nothing changes on screen until the
     * caller commits. Pages never created are skipped.
     */
    private void hideFragment() {
        if (peopleNumFragment != null) {
            transaction.hide(peopleNumFragment);
        }
        if (studyInfoFragment != null) {
            transaction.hide(studyInfoFragment);
        }
        if (workInfoFragment != null) {
            transaction.hide(workInfoFragment);
        }
        if (registerBookFragment != null) {
            transaction.hide(registerBookFragment);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the title back button is given this listener, and it closes the activity.
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
        }
    }
}
