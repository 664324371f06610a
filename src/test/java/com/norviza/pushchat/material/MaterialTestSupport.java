package com.norviza.pushchat.material;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.model.item.UAUser;

import stub.server.StubServer;

/**
 * Starts the stand-in server and signs a user of its data in, buying for one project: the values
 * MaterialHomeActivity leaves behind after loading the user's projects.
 */
public class MaterialTestSupport {

    public static StubServer signIn(String userCode, String userName, String phone, String pkOrg, String pkOrgName) throws Exception {
        StubServer server = StubServer.startForTest();
        CoreTestSupport.bindHttpService();
        UAUser.user().saveToLocalAfterLoginSuccess(userCode, "x", userName, "1001A1100000000000" + userCode, "0001A110000000000001",
                "1001A1100000000000" + userCode, "0001A110000000000101", phone);
        UAApplication.pkOrg = pkOrg;
        UAApplication.pkOrgName = pkOrgName;
        return server;
    }

    /** A tap past OnMultiClickListener's one second since the last tap on the same view. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(1050);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at a position of a list (laid out first). */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
