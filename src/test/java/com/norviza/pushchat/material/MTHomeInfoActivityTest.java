/*
 * Drives the goods detail screen, opened with a ShangId and a type extra. Type 0 shows the
 * quantity buttons and the add-to-car button, type 1 lets the publisher change the picture, and
 * type 2 hides the bottom bar. open builds the screen and waits until the goods name is filled in.
 * The quantity and car buttons are pressed through MaterialTestSupport.tap. The photos page is the
 * ViewPager's second fragment, fetched with page. Each test signs in first, with the user and
 * project its data belongs to.
 */
package com.norviza.pushchat.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The goods detail: its data, adding it to the shop car, and its picture. */
@RunWith(RobolectricTestRunner.class)
public class MTHomeInfoActivityTest {

    private static MTHomeInfoActivity open(String id, String type) {
        Intent intent = new Intent().putExtra("ShangId", id).putExtra("type", type);
        MTHomeInfoActivity activity = Robolectric.buildActivity(MTHomeInfoActivity.class, intent).setup().get();
        // The result of this wait is not asserted. The test for an unknown id builds its activity
        // itself and waits for the toast instead.
        CoreTestSupport.waitFor(() -> text(activity, R.id.tvMTName).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment page(MTHomeInfoActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        // Index 1 is the photos page in every test that calls this.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Test
    public void addingToTheCarSavesTheChosenQuantity() throws Exception {
        MaterialTestSupport.signIn("u103", "赵静", "13800000103", "P301", "苏州环路项目");
        MTHomeInfoActivity activity = open("M001", "0");
        assertEquals("￥3.50", text(activity, R.id.ivMTPrice));
        assertEquals("北京市北京市辖区朝阳区项目部仓库", text(activity, R.id.tvAddress));
        // The price is ￥3.50 and the quantity starts at the stock of 20.00, shown with two
        // decimals.
        assertEquals("20.00", text(activity, R.id.tvNum));

        // the quantity starts at the whole stock: one more is refused, one less is taken
        MaterialTestSupport.tap(activity.findViewById(R.id.ivAdd));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        MaterialTestSupport.tap(activity.findViewById(R.id.ivDel));
        assertEquals("19.00", text(activity, R.id.tvNum));

        MaterialTestSupport.tap(activity.findViewById(R.id.addCar));
        assertTrue(CoreTestSupport.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));

        MTShopCarActivity car = Robolectric.buildActivity(MTShopCarActivity.class).setup().get();
        // The car total is 19 × 3.50 = 66.50. This shows the car saved the reduced quantity, not
        // the starting 20.
        assertTrue(CoreTestSupport.waitFor(() -> "￥66.50".equals(text(car, R.id.tvMTPrice))));
    }

    @Test
    public void goodsSoldWholeKeepTheirQuantity() throws Exception {
        MaterialTestSupport.signIn("u103", "赵静", "13800000103", "P301", "苏州环路项目");
        MTHomeInfoActivity activity = open("M003", "0");
        MaterialTestSupport.tap(activity.findViewById(R.id.ivDel));
        // M003 may not be split, so the minus button is refused and the quantity stays at 50.00.
        assertEquals("该商品为不可拆分销售,不可编辑", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", text(activity, R.id.tvNum));
    }

    @Test
    public void goodsTheServerNoLongerHasCannotBeChangedOrAdded() throws Exception {
        MaterialTestSupport.signIn("u103", "赵静", "13800000103", "P301", "苏州环路项目");
        Intent intent = new Intent().putExtra("ShangId", "M099").putExtra("type", "0");
        MTHomeInfoActivity activity = Robolectric.buildActivity(MTHomeInfoActivity.class, intent).setup().get();
        assertTrue(CoreTestSupport.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast())));

        // nothing loaded: plus, minus and the car button do nothing
        MaterialTestSupport.tap(activity.findViewById(R.id.ivAdd));
        MaterialTestSupport.tap(activity.findViewById(R.id.ivDel));
        MaterialTestSupport.tap(activity.findViewById(R.id.addCar));
        // The quantity stays empty and the latest toast is still the not-found one, so none of the
        // three taps produced a message.
        assertEquals("", text(activity, R.id.tvNum));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromTheCarTheDetailIsReadOnly() throws Exception {
        MaterialTestSupport.signIn("u103", "赵静", "13800000103", "P301", "苏州环路项目");
        MTHomeInfoActivity activity = open("M004", "2");
        // Type 2 hides the bottom bar rlBom, which holds the quantity and car controls.
        assertEquals(View.GONE, activity.findViewById(R.id.rlBom).getVisibility());
        assertEquals("第二建设有限公司", text(activity, R.id.tvDanWei));

        View photos = page(activity, 1).getView();
        assertTrue(CoreTestSupport.waitFor(() -> photos.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE));
        // M004 has no photos, and this read-only view also has no add cell, so the count is 0.
        assertEquals(0, ((RecyclerView) photos.findViewById(R.id.rcPhoto)).getAdapter().getItemCount());
    }

    @Test
    public void thePublisherChangesThePicture() throws Exception {
        MaterialTestSupport.signIn("demo", "演示用户", "13800000001", "P102", "海淀科技园项目");
        MTHomeInfoActivity activity = open("M007", "1");
        Fragment photos = page(activity, 1);
        RecyclerView grid = photos.getView().findViewById(R.id.rcPhoto);
        // This wait is not asserted; the next line checks the count.
        CoreTestSupport.waitFor(() -> photos.getView().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        // only the cell that adds a picture
        assertEquals(1, grid.getAdapter().getItemCount());

        MaterialTestSupport.row(grid, 0).findViewById(R.id.defaultimg).performClick();
        // The add cell starts an ACTION_PICK for a result, and the test answers that pick by hand
        // below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // An 8×8 PNG is registered under the content URI so the app can read the picture through
        // its ContentResolver.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // The fragment's onActivityResult is called directly with request code 1 and the picture's
        // URI as the returned data.
        photos.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture));
        // The new picture joins the add cell, making two items.
        assertTrue(CoreTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2));

        // removing it leaves the add cell alone again
        MaterialTestSupport.row(grid, 0).findViewById(R.id.btDelPhoto).performClick();
        // Deleting it brings the count back to 1.
        assertTrue(CoreTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 1));
    }
}
