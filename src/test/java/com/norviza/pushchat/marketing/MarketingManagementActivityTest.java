/*
 * Checks that the marketing home screen lays out the filed-projects entry inside its window, and
 * that tapping it records an Intent for ProjectFilingSearchActivity.
 */
package com.norviza.pushchat.marketing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketingManagementActivityTest extends MarketingTestBase {

    @Test
    public void filedProjectsOpenTheFilingSearch() {
        MarketingManagementActivity a = start(MarketingManagementActivity.class, new Intent());
        // assertOnScreen idles the looper briefly and then requires a visible rect, so an entry
        // that is hidden or outside the window fails here.
        assertOnScreen(a.findViewById(R.id.tv_project_filing));
        a.findViewById(R.id.tv_project_filing).performClick();
        assertEquals(ProjectFilingSearchActivity.class.getName(), CoreTestSupport.nextStarted(a).getComponent().getClassName());
    }
}
