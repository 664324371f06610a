package com.norviza.pushchat.complaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.model.item.UAUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** The complaint tests' shared steps: the stand-in server, a signed-in user, waiting, the lists. */
final class ComplaintTestSupport {

    private ComplaintTestSupport() {
    }

    /** The stand-in server, with u102 (李强 of data/core.json) logged in on the login screen, as a user does. */
    static StubServer signedIn() throws Exception {
        StubServer server = StubServer.startForTest();
        CoreTestSupport.bindHttpService();
        UAUser.clearCacheUser();
        UALoginActivity login = Robolectric.buildActivity(UALoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ua_login_et_name)).setText("u102");
        ((EditText) login.findViewById(R.id.ua_login_et_pwd)).setText("lq2026");
        CoreTestSupport.tap(login.findViewById(R.id.ua_login_btn_login));
        waitFor(login::isFinishing);
        return server;
    }

    /**
     * Lays the screen out as a phone 360dp wide whose screen ends 20dp into this list (its other rows
     * lie below, to be scrolled to), and answers how many rows the list laid out.
     */
    static int rowsOnAScreenEndingIn(android.app.Activity activity, RecyclerView list) {
        float dp = activity.getResources().getDisplayMetrics().density;
        View decor = activity.getWindow().getDecorView();
        View scroll = list;
        while (!scroll.getClass().getSimpleName().endsWith("ScrollView")) {
            scroll = (View) scroll.getParent();
        }
        layOut(decor, (int) (360 * dp), (int) (3600 * dp));
        int[] listAt = new int[2];
        int[] scrollAt = new int[2];
        list.getLocationInWindow(listAt);
        scroll.getLocationInWindow(scrollAt);
        int below = decor.getHeight() - scrollAt[1] - scroll.getHeight();
        layOut(decor, (int) (360 * dp), listAt[1] + (int) (20 * dp) + below);
        return list.getChildCount();
    }

    private static void layOut(View decor, int width, int height) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
    }

    /** Opens an order as the query list does and waits for its records tab (流转信息) to show this text. */
    static void waitForRecord(String handleId, String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleDetailActivity.class);
        intent.putExtra("complaintInfo", row(99, handleId));
        intent.putExtra("orderType", "query");
        HandleDetailActivity activity = Robolectric.buildActivity(HandleDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        pager.setCurrentItem(2);
        waitFor(() -> find(pager, text) != null);
    }

    /** Runs the main looper until the condition holds (answers come back on it), at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer within 10 s");
    }

    /** The row of one order in the server's list of a type (as the list screens get it), or null. */
    static ComplaintListResult.DataBean.ListBean row(int type, String handleId) throws Exception {
        for (ComplaintListResult.DataBean.ListBean bean : list(type).getData().getList()) {
            if (bean.getHandleId().equals(handleId)) {
                return bean;
            }
        }
        return null;
    }

    /** The server's list of a type, all on one page. */
    static ComplaintListResult list(int type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.startForTest().url()
                + "/complaints.example/complaints/subcenter/getOrderSignList").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"page\":1,\"size\":100,\"type\":" + type + "}").getBytes(StandardCharsets.UTF_8));
        }
        String json;
        try (InputStream in = c.getInputStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new Gson().fromJson(json, ComplaintListResult.class);
    }

    /** Lays the screen out (as a device would on its next frame) and looks for a view showing this text. */
    static TextView shown(android.app.Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return find(decor, text);
    }

    /** Waits for this toast text. */
    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses the confirm button of the newest confirmation dialog (CustomDialog). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.norviza.pushchat.R.id.shared_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out and taps the row view showing this text. */
    static void clickRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View view = find(list, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (list item) holding this view. */
    static View rowOf(View view) {
        View v = view;
        for (android.view.ViewParent p = v.getParent(); !(p instanceof RecyclerView); p = p.getParent()) {
            v = (View) p;
        }
        return v;
    }
}
