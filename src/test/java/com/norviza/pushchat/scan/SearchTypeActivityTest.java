/*
 * Opens SearchTypeActivity and checks its category grid and its keyboard search. A grid item or
 * the search key starts a screen with extras, while text other than the bills keyword only raises
 * a toast.
 */
package com.norviza.pushchat.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.UANewsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search entry: its six categories and the keyboard search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTypeActivityTest {

    @Before
    public void bindService() {
        CoreTestSupport.bindHttpService();
    }

    @Test
    public void categoriesOpenTheirSearchScreens() {
        Activity activity = Robolectric.buildActivity(SearchTypeActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        // The grid's adapter holds six categories.
        assertEquals(6, grid.getAdapter().getCount());

        // Position 4 opens the news list for searching, with its title extra and isSearch set to
        // "Y".
        grid.performItemClick(null, 4, 4);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(UANewsListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("内部信息", news.getStringExtra("subjectTitle"));
        assertEquals("Y", news.getStringExtra("isSearch"));

        // Position 0 opens the bill search screen.
        grid.performItemClick(null, 0, 0);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyboardSearchOpensBillsOnlyForBillsAndOtherwiseSaysInDevelopment() {
        Activity activity = Robolectric.buildActivity(SearchTypeActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.et_search_type);

        // An empty search is handled like any text other than "单据": it shows a toast and starts no
        // screen.
        text.setText("");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("开发中。。", ShadowToast.getTextOfLatestToast());

        // Of the texts tried here, only this one starts SearchActivity from the keyboard.
        text.setText("单据");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
