/*
 * Exercises the shop car screen. open signs in, builds MTShopCarActivity and waits until either
 * groups of lines or the no-data view appear. item reaches into a group row's nested rcBuyItem
 * list for one material line. Tests follow the total in tvMTPrice as lines are checked, unchecked,
 * increased, deleted and settled, and they check the toasts given at the limits. Quantity and
 * deletion write to the car on the server, and each test signs in with its own user and project
 * pair.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MTShopCarActivityTest {

    private MTShopCarActivity open(String user, String org) throws Exception {
        // Only the user and the project id vary between tests; the project name passed is the same
        // for each.
        MaterialTestSupport.signIn(user, "演示用户", "13800000001", org, "朝阳商务中心项目");
        MTShopCarActivity activity = Robolectric.buildActivity(MTShopCarActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        // Waits for either outcome, groups of lines or the empty view, so an empty car doesn't
        // hold up the test.
        CoreTestSupport.waitFor(() -> groups.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The material row at a position of a group. */
    private static View item(MTShopCarActivity activity, int group, int position) {
        View groupRow = MaterialTestSupport.row(activity.findViewById(R.id.recyclerView), group);
        // Each group row holds its own rcBuyItem list, so row is applied twice: once for the
        // group, then for the line in it.
        return MaterialTestSupport.row(groupRow.findViewById(R.id.rcBuyItem), position);
    }

    private static String total(MTShopCarActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvMTPrice)).getText().toString();
    }

    @Test
    public void carListsGroupsAndSumsTheCheckedLines() throws Exception {
        MTShopCarActivity activity = open("demo", "P101");
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        assertEquals(3, groups.getAdapter().getItemCount());
        // at loading the checked lines count, not the one no longer on sale: 2 x 4 + 2 x 25 + 4 x 2.5
        assertEquals("￥68.00", total(activity));

        // Group 1's second line is the one no longer on sale, marked by its visible rlShiXiao
        // overlay.
        View invalid = item(activity, 1, 1);
        assertEquals("旧钢板", ((TextView) invalid.findViewById(R.id.tvMTName)).getText().toString());
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.rlShiXiao).getVisibility());

        // unchecking the safety nets leaves the checked lines: 2 x 4 + 2 x 25
        View nets = item(activity, 2, 0);
        // ivJin toggles the check. The total drops by 4 x 2.5 = 10, from ￥68.00 to ￥58.00.
        MaterialTestSupport.tap(nets.findViewById(R.id.ivJin));
        assertEquals("￥58.00", total(activity));

        // one more scaffold set: the quantity is saved and the total follows it
        View scaffold = item(activity, 1, 0);
        MaterialTestSupport.tap(scaffold.findViewById(R.id.ivAdd));
        // The quantity shows 3.00 at once, while the total waits for the saved quantity: 3 x 25 +
        // 2 x 4 = 83.
        assertEquals("3.00", ((TextView) scaffold.findViewById(R.id.tvNum)).getText().toString());
        assertTrue(CoreTestSupport.waitFor(() -> "￥83.00".equals(total(activity))));
    }

    @Test
    public void quantityStaysWithinStockAndWholeSales() throws Exception {
        MTShopCarActivity activity = open("u102", "P102");
        // the boards are sold whole only
        MaterialTestSupport.tap(item(activity, 0, 0).findViewById(R.id.ivAdd));
        // The add is refused with a toast and no quantity change is checked.
        assertEquals("该商品为不可拆分销售!", ShadowToast.getTextOfLatestToast());

        // 7 of 8 pipes in the car: one more is the whole stock, then none is left
        View pipes = item(activity, 1, 0);
        MaterialTestSupport.tap(pipes.findViewById(R.id.ivAdd));
        assertEquals("8.00", ((TextView) pipes.findViewById(R.id.tvNum)).getText().toString());
        MaterialTestSupport.tap(pipes.findViewById(R.id.ivAdd));
        // The next add would pass the stock of 8. It is refused with a toast, and the quantity
        // stays at 8.00.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("8.00", ((TextView) pipes.findViewById(R.id.tvNum)).getText().toString());
    }

    @Test
    public void deletingCheckedLinesEmptiesTheCar() throws Exception {
        MTShopCarActivity activity = open("u102", "P201");
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        item(activity, 0, 0);

        // Delete removes the checked lines. The car empties here, so all its lines were checked at
        // loading.
        MaterialTestSupport.tap(activity.findViewById(R.id.delete));
        assertTrue(CoreTestSupport.waitFor(() -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("￥0.00", total(activity));

        // nothing left to delete: the server names what is missing
        MaterialTestSupport.tap(activity.findViewById(R.id.delete));
        // With nothing left to delete, the refusal comes back from the server, so the toast is
        // awaited.
        assertTrue(CoreTestSupport.waitFor(() -> "请选择要删除的商品".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void deleteButtonOfALineRemovesIt() throws Exception {
        MTShopCarActivity activity = open("u101", "P201");
        View row = item(activity, 0, 0);
        // The parent list is taken from the row before the delete, since afterwards no line is
        // left to reach it through.
        RecyclerView lines = (RecyclerView) row.getParent();
        MaterialTestSupport.tap(row.findViewById(R.id.tv_delete));
        assertTrue(CoreTestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, lines.getAdapter().getItemCount());
        // the deleted line no longer counts in the total
        assertEquals("￥0.00", total(activity));
    }

    @Test
    public void settlingSendsTheCheckedIdsToTheConfirmScreen() throws Exception {
        MTShopCarActivity activity = open("demo", "P102");
        item(activity, 0, 0);
        // EndCar settles the car, passing the checked material ids as a JSON array string in the
        // ids extra.
        MaterialTestSupport.tap(activity.findViewById(R.id.EndCar));
        Intent next = CoreTestSupport.nextStarted(activity);
        assertEquals(MTShopConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[\"M007\"]", next.getStringExtra("ids"));
    }
}
