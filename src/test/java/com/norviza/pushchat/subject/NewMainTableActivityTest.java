package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UAUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discovery settings opened from the "my" tab: shown and hidden modules, and saving them. */
@RunWith(RobolectricTestRunner.class)
public class NewMainTableActivityTest {

    @Test
    public void addingAModuleAndSavingKeepsIt() throws Exception {
        SubjectTests.server();
        UAUser.user().saveToLocalAfterLoginSuccess("u002", "", "测试用户", "", "", "", "", "");
        NewMainTableActivity activity = Robolectric.buildActivity(NewMainTableActivity.class).setup().get();
        RecyclerView shown = activity.findViewById(R.id.rcAdd);
        RecyclerView hidden = activity.findViewById(R.id.rcNoAdd);
        waitFor(() -> hidden.getAdapter() != null);
        assertEquals(0, shown.getAdapter().getItemCount());
        assertEquals(4, hidden.getAdapter().getItemCount());

        RecyclerView.ViewHolder first = hidden.getAdapter().createViewHolder(hidden, 0);
        hidden.getAdapter().bindViewHolder(first, 0);
        click(first.itemView.findViewById(R.id.ivAdd));
        assertEquals(1, shown.getAdapter().getItemCount());
        assertEquals(3, hidden.getAdapter().getItemCount());

        click(activity.findViewById(R.id.tvSaveItem));
        waitFor(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        NewMainTableActivity again = Robolectric.buildActivity(NewMainTableActivity.class).setup().get();
        RecyclerView shownAgain = again.findViewById(R.id.rcAdd);
        waitFor(() -> shownAgain.getAdapter() != null);
        assertEquals(1, shownAgain.getAdapter().getItemCount());
        assertTrue(((RecyclerView) again.findViewById(R.id.rcNoAdd)).getAdapter().getItemCount() == 3);
    }
}
