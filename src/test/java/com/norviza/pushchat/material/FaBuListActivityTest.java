/*
 * Checks the list of goods the signed-in user published for the current project. For project P101
 * two entries load, and the first opens MTHomeInfoActivity with type 1 and its id M001. For
 * project P301 the no-data view appears. Each test signs in before building the activity, so the
 * list is loaded for that user and project.
 */
package com.norviza.pushchat.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaBuListActivityTest {

    @Test
    public void listsWhatTheUserPublishedForTheProject() throws Exception {
        MaterialTestSupport.signIn("demo", "演示用户", "13800000001", "P101", "朝阳商务中心项目");
        FaBuListActivity activity = Robolectric.buildActivity(FaBuListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        View first = MaterialTestSupport.row(list, 0);
        assertEquals("螺纹钢", ((TextView) first.findViewById(R.id.tvMTName)).getText().toString());
        // The address row puts the 地址: label before the city and district.
        assertEquals("地址:北京市辖区朝阳区", ((TextView) first.findViewById(R.id.tvAddress)).getText().toString());

        MaterialTestSupport.tap(first.findViewById(R.id.llMT));
        Intent next = CoreTestSupport.nextStarted(activity);
        assertEquals(MTHomeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("M001", next.getStringExtra("ShangId"));
    }

    @Test
    public void aProjectWithNothingPublishedSaysSo() throws Exception {
        MaterialTestSupport.signIn("u103", "赵静", "13800000103", "P301", "苏州环路项目");
        FaBuListActivity activity = Robolectric.buildActivity(FaBuListActivity.class).setup().get();
        // The no-data view only becomes visible once the empty answer has come back, hence the
        // wait.
        assertTrue(CoreTestSupport.waitFor(() -> activity.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE));
    }
}
