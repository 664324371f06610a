/*
 * Exercises the screen that lists invoice files from Download/WeiXin on external storage. One test
 * fills that folder with two invoice files and a text file, then checks the list count, the search
 * and the tap that opens a viewer. A second test blocks the HTTP service from binding, submits a
 * ticked file and requires the progress dialog to close. A third test leaves storage unmounted and
 * expects an empty screen.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.ElectronicInvoiceInfo;
import com.norviza.pushchat.net.utils.HttpConnectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Electronic invoice files received through WeChat: listed, searched, opened. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceFileManagerTest {

    @Test
    public void receivedInvoiceFilesAreListedSearchedAndOpened() throws Exception {
        signedIn();
        // The storage state is set to mounted, so the screen can read the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/WeiXin");
        folder.mkdirs();
        // Of these three files, only the .ofd and .pdf files must be listed.
        for (String name : new String[]{"hotel-invoice.ofd", "taxi-invoice.pdf", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        // as the invoice home opens it once a unit is chosen
        Intent intent = new Intent().setClassName("com.norviza.pushchat", InvoiceFileManagerActivity.class.getName())
                .putExtra("orgCode", "0101");
        InvoiceFileManagerActivity activity = Robolectric.buildActivity(InvoiceFileManagerActivity.class, intent).setup().get();
        RecyclerView files = activity.findViewById(R.id.recyclerView);
        assertEquals(2, files.getAdapter().getItemCount());

        // A search with the filter still empty is refused with a toast.
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.filter_edit)).setText("hotel");
        activity.findViewById(R.id.btnSearch).performClick();
        // Searching "hotel" leaves only the hotel file.
        assertEquals(1, files.getAdapter().getItemCount());
        // Laying the list out creates the row's view holder and gives it a size, which touch
        // needs.
        FinanceTestSupport.drawn(activity);
        View row = files.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("hotel-invoice.ofd", ((TextView) row.findViewById(R.id.tv_filename)).getText().toString());

        // a tap on the file's name opens it
        FinanceTestSupport.touch(row.findViewById(R.id.tv_filename));
        // The viewer receives the file's details as a serializable ElectronicInvoiceInfo.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenOfdFileNewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("hotel-invoice.ofd", ((ElectronicInvoiceInfo) viewer.getSerializableExtra("electronicInvoiceInfo")).getFileName());
    }

    @Test
    public void aSubmitBeforeTheServiceIsBoundLetsTheUserTapAgain() throws Exception {
        signedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/WeiXin");
        folder.mkdirs();
        new File(folder, "taxi-invoice.pdf").createNewFile();
        // the HTTP service has not connected when the user taps
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the HTTP service fails from here on, so the service never connects.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, HttpConnectionService.class));
        InvoiceFileManagerActivity activity = Robolectric.buildActivity(InvoiceFileManagerActivity.class).setup().get();
        FinanceTestSupport.drawn(activity);
        RecyclerView files = activity.findViewById(R.id.recyclerView);
        // Ticks the first file, which must be the single .pdf in the folder.
        FinanceTestSupport.touch(files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox));

        activity.findViewById(R.id.nav_title_btn_right).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Passes only once the progress dialog is dismissed even though no service is bound.
        // Otherwise waitFor throws after 10 s.
        FinanceTestSupport.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void withoutMountedStorageTheScreenOpensAndRefreshesEmpty() throws Exception {
        signedIn();
        // No files can be read. onRefresh is called directly, as a pull to refresh would call it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        InvoiceFileManagerActivity activity = Robolectric.buildActivity(InvoiceFileManagerActivity.class).setup().get();
        activity.onRefresh();
        // An empty result shows the no-data view and leaves the adapter with no items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
