/*
 * Drives the funds table screen through MarketingTestBase against the StubServer's marketing data.
 * The screen shows the funds of the first unit in a vertical list, which can be narrowed by a kind
 * toggle or a name search. A turn button switches it to a wide table whose cells line up under
 * column headers that sort when tapped. A record without its 付款总额 field must show that amount
 * blank in the list, the table and the unit's dialog.
 */
package com.norviza.pushchat.tableshow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norviza.pushchat.R;
import com.norviza.pushchat.marketing.MarketingTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Extends MarketingTestBase for start, waitFor, tap, rows, row, text, dialogView and
 * assertOnScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class TableShowActivityTest extends MarketingTestBase {

    /**
     * The title extra names the screen; the screen is ready once the vertical list has its two
     * fund rows.
     */
    private static TableShowActivity open() {
        TableShowActivity a = start(TableShowActivity.class, new Intent().putExtra("title", "资金"));
        waitFor(() -> rows(a.findViewById(R.id.rcShowTableShu)) == 2);
        return a;
    }

    @Test
    public void theFirstUnitsFundsAreShownAndNarrowedByKindAndName() {
        TableShowActivity a = open();
        View root = a.getWindow().getDecorView();
        assertOnScreen(root.findViewById(R.id.rcShowTableShu));
        // The first unit is selected on opening.
        assertEquals("土木工程总承包部", text(root, R.id.tvSelectDan));
        View second = row(root.findViewById(R.id.rcShowTableShu), 1);
        assertEquals("土木二公司", text(second, R.id.tvDanWei));
        assertEquals("受限制资金", text(second, R.id.tvXingZhi));
        // The negative balance is shown with a thousands separator and two decimals, in the colour
        // #F76567.
        assertEquals("-15,000.00", text(second, R.id.tvYuE));
        assertEquals(Color.parseColor("#F76567"), ((TextView) second.findViewById(R.id.tvYuE)).getCurrentTextColor());
        // The second record has no financial organisation, so that block is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.rlCaiWu).getVisibility());

        // The kind toggle narrows the list to one row; tapping it again brings back both.
        tap(root.findViewById(R.id.ivZhiJin));
        waitFor(() -> rows(root.findViewById(R.id.rcShowTableShu)) == 1);
        assertEquals("土木一公司", text(row(root.findViewById(R.id.rcShowTableShu), 0), R.id.tvDanWei));

        tap(root.findViewById(R.id.ivZhiJin));
        waitFor(() -> rows(root.findViewById(R.id.rcShowTableShu)) == 2);
        ((EditText) root.findViewById(R.id.Mysearch)).setText("二");
        // The name search applies on the button tap; "二" leaves only the second unit.
        tap(root.findViewById(R.id.btnSearch));
        waitFor(() -> rows(root.findViewById(R.id.rcShowTableShu)) == 1
                && "土木二公司".equals(text(row(root.findViewById(R.id.rcShowTableShu), 0), R.id.tvDanWei)));
    }

    /** The table (the turn button) lies on screen, each cell under its column's header; a header sorts. */
    @Test
    public void aColumnHeaderSortsAscendingThenDescending() {
        TableShowActivity a = open();
        View root = a.getWindow().getDecorView();
        // The turn button switches to the wide table, rcShowTable.
        tap(root.findViewById(R.id.ivZhuan));
        ViewGroup table = root.findViewById(R.id.rcShowTable);
        assertOnScreen(table);
        int[] header = new int[2];
        int[] cell = new int[2];
        root.findViewById(R.id.tXingZhi).getLocationInWindow(header);
        table.getChildAt(0).findViewById(R.id.tZiXing1).getLocationInWindow(cell);
        // The cell's left edge must match its header's, with both read as window coordinates.
        assertEquals(header[0], cell[0]);
        // 土木二公司 has no 财务组织: its cell stays, blank, and the row keeps under the headers
        table.getChildAt(1).findViewById(R.id.tZiXing1).getLocationInWindow(cell);
        // The blank cell keeps its width, so the row stays aligned.
        assertEquals(header[0], cell[0]);
        a.findViewById(R.id.tYuE).performClick();
        // The first tap sorts by balance ascending, so the unit with -15,000.00 comes first; the
        // second tap reverses the order.
        waitFor(() -> "土木二公司".equals(text(row(root.findViewById(R.id.rcShowTableShu), 0), R.id.tvDanWei)));
        a.findViewById(R.id.tYuE).performClick();
        waitFor(() -> "土木一公司".equals(text(row(root.findViewById(R.id.rcShowTableShu), 0), R.id.tvDanWei)));
    }

    /** A unit's record without 付款总额 shows that amount blank, in the list, the table and the unit's dialog. */
    @Test
    public void aMissingAmountIsShownBlank() throws Exception {
        // The server's store is changed in place for this test only; fund 1 is the second unit's
        // record.
        StubServer server = StubServer.startForTest();
        JsonObject fund = server.store.data("marketing").getAsJsonArray("funds").get(1).getAsJsonObject();
        JsonElement outmoney;
        synchronized (server.store) {
            // remove returns the old value, which finally puts back so other tests see the full
            // data; both edits hold the store's lock.
            outmoney = fund.remove("outmoney");
        }
        try {
            TableShowActivity a = open();
            View root = a.getWindow().getDecorView();
            // The missing amount shows as an empty string, not as a zero.
            assertEquals("", text(row(root.findViewById(R.id.rcShowTableShu), 1), R.id.tvFuZong));
            tap(root.findViewById(R.id.ivZhuan));
            View tableRow = row(root.findViewById(R.id.rcShowTable), 1);
            assertEquals("", text(tableRow, R.id.tFuZong1));

            // Tapping the row's financial cell opens the unit's dialog, read through dialogView.
            tap(tableRow.findViewById(R.id.tCaiWu1));

            assertEquals("土木二公司", text(dialogView(), R.id.tvDanWei));
            assertEquals("", text(dialogView(), R.id.tvFuZong));
        } finally {
            synchronized (server.store) {
                fund.add("outmoney", outmoney);
            }
        }
    }
}
