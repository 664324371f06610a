/*
 * Tests the business-card screens against StubServer: MyCardActivity showing a card and editing it
 * through MyUpdateCardActivity, the view for a user with no card, the post picker dialog, and
 * SaoCardActivity showing a scanned vCard. AccountTestSupport.startAs starts the server, stores
 * the user and binds the HTTP service before a screen is built. Screens load asynchronously, so
 * checks wait on the main looper through CoreTestSupport.waitFor, and taps go through
 * CoreTestSupport.tap to get past the tap throttles. The edit test changes the server's shared
 * store, then puts the changed card fields back at its end.
 */
package com.norviza.pushchat.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.MyUpdateCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.SaoCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    /**
     * Reads a TextView's text as a String; it throws ClassCastException if the id names some other
     * kind of view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Follows a full edit round trip: the card loads, a bad phone number is rejected, a good edit
     * is saved with RESULT_OK, and the card screen reloads and shows the new phone and address.
     */
    @Test
    public void myCardShowsTheCardAndAnEditIsSavedAndShownOnReturn() throws Exception {
        StubServer server = AccountTestSupport.startAs("u101", "王敏", "wm2026", "13800000101");
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class).setup().get();

        assertTrue(CoreTestSupport.waitFor(() -> text(card, R.id.tvCardName).equals("王敏")));
        assertEquals("电话:13800000101", text(card, R.id.tvCardPhone));
        assertEquals(View.VISIBLE, card.findViewById(R.id.llInfoShow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.llAddress).getVisibility());
        assertNotNull(((ImageView) card.findViewById(R.id.ivCardInfo)).getDrawable());

        CoreTestSupport.tap(card.findViewById(R.id.nav_title_btn_right));
        // The edit screen is started for a result, so its intent is taken from the queue of
        // activities started for a result. Robolectric does not launch it, so the test builds the
        // edit screen itself from that intent.
        Intent edit = shadowOf(card).peekNextStartedActivityForResult().intent;
        assertEquals(MyUpdateCardActivity.class.getName(), edit.getComponent().getClassName());
        MyUpdateCardActivity update = Robolectric.buildActivity(MyUpdateCardActivity.class, edit).setup().get();
        assertEquals("财务主管", text(update, R.id.tvUpZW));

        ((EditText) update.findViewById(R.id.tvUpPhone)).setText("12345");
        // A five-digit phone number fails the check; the screen shows a toast and stays open.
        CoreTestSupport.tap(update.findViewById(R.id.ua_pwd_btn_resetting));
        assertEquals("请输入有效的手机号码！", ShadowToast.getTextOfLatestToast());

        ((EditText) update.findViewById(R.id.tvUpPhone)).setText("13911112222");
        ((EditText) update.findViewById(R.id.tvUpAddress)).setText("北京市海淀区学院路2号");
        Thread.sleep(500); // OnMultiClickListener drops a second tap within 1 s
        CoreTestSupport.tap(update.findViewById(R.id.ua_pwd_btn_resetting));
        assertTrue(CoreTestSupport.waitFor(update::isFinishing));
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(update).getResultCode());

        // Hands the result back to the card screen. The screen then has to load the card again and
        // show the new values, and the address row that was GONE becomes visible.
        shadowOf(card).receiveResult(edit, -1, new Intent());
        assertTrue(CoreTestSupport.waitFor(() -> text(card, R.id.tvCardPhone).equals("电话:13911112222")));
        assertEquals("地址:北京市海淀区学院路2号", text(card, R.id.tvCardAddress));
        assertEquals(View.VISIBLE, card.findViewById(R.id.llAddress).getVisibility());
        // Under the store's lock, puts back the phone and the empty region this test changed, so
        // the edit does not carry over to anything else that reads the same store.
        synchronized (server.store) {
            server.store.data("account").getAsJsonObject("cards").getAsJsonObject("u101").addProperty("tel", "13800000101");
            server.store.data("account").getAsJsonObject("cards").getAsJsonObject("u101").addProperty("region", "");
        }
    }

    /**
     * This user has no card in the server data. The screen shows the no-info text and hides the
     * info block and the share row as INVISIBLE, not GONE.
     */
    @Test
    public void aUserWithoutCardSeesTheNoInfoText() throws Exception {
        AccountTestSupport.startAs("u103", "赵静", "zj2026", "13800000103");
        ActivityController<MyCardActivity> c = Robolectric.buildActivity(MyCardActivity.class).setup();
        MyCardActivity card = c.get();

        assertTrue(CoreTestSupport.waitFor(() -> card.findViewById(R.id.tvNoInfo).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.llInfoShow).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.linear_share).getVisibility());
    }

    @Test
    public void thePostListNarrowsAsTypedAndSetsThePickedPost() throws Exception {
        AccountTestSupport.startAs("u103", "赵静", "zj2026", "13800000103");
        // An empty data extra opens the edit screen without an existing card. Tapping the post
        // field opens a dialog listing four posts.
        MyUpdateCardActivity update = Robolectric.buildActivity(MyUpdateCardActivity.class,
                new Intent().putExtra("data", "")).setup().get();

        CoreTestSupport.tap(update.findViewById(R.id.tvUpZW));
        assertTrue(CoreTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rc_staff) != null));
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView list = pick.findViewById(R.id.rc_staff);
        assertEquals(4, list.getAdapter().getItemCount());

        ((EditText) pick.findViewById(R.id.et_search)).setText("经理");
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Clicking the row's text writes the post into the edit screen and dismisses the dialog.
        list.getChildAt(0).findViewById(R.id.tvSelectText).performClick();

        assertEquals("项目经理", text(update, R.id.tvUpZW));
        assertFalse(pick.isShowing());
    }

    @Test
    public void aScannedCardIsShownAndItsNumberDialled() {
        // Only the service binding is set up, with no server and no user, because the card data
        // arrives in the result extra.
        CoreTestSupport.bindHttpService();
        String vcard = "BEGIN:VCARD \nFN:李强 \nORG:第一工程公司 \nTITLE:项目经理(工程管理部) \nADR;WORK:北京市朝阳区 \n"
                + "TEL;CELL:13800000102\nUCODE:u102 \nEMAIL:liqiang@company.example \nEND:VCARD";
        SaoCardActivity a = Robolectric.buildActivity(SaoCardActivity.class, new Intent().putExtra("result", vcard)).setup().get();

        // The expected name and title keep the space that the vCard has before each line break,
        // while the TEL line has none. This shows that each value is copied exactly as it stands
        // after its colon.
        assertEquals("李强 ", text(a, R.id.tvCardName));
        assertEquals("项目经理(工程管理部) ", text(a, R.id.tvCardTitle));
        assertEquals("13800000102", text(a, R.id.tvCardPhone));
        // Tapping the cell row starts an ACTION_DIAL intent whose data is a tel: URI of the
        // number. ACTION_DIAL only opens the dialer, so it needs no call permission.
        CoreTestSupport.tap(a.findViewById(R.id.rlCell));
        Intent dial = CoreTestSupport.nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000102", dial.getDataString());
    }
}
