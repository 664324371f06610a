/*
 * Builds anchored, dimmed popups for sharing, work-hour details and attachment lists, and also
 * holds a shared fast-click guard. Each show method inflates a layout and fills it, either with
 * click handlers or with a RecyclerView and adapter. It then sizes the window in pixels, lowers
 * the activity window alpha to 0.7 and shows the popup as a drop-down shifted left of the anchor;
 * its dismiss listener restores alpha to 1. The attachment popups pass a tapped row to
 * DownLoadUtils by looking it up in the same list the adapter displays.
 */
package com.norviza.pushchat.utils.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norviza.pushchat.R;
import com.norviza.pushchat.adapter.PopFileListAdapter;
import com.norviza.pushchat.adapter.PopWorkHourAdapter;
import com.norviza.pushchat.model.WorkHourDetailInfo;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.SyLinearLayoutManager;

import java.util.List;

public class PopwindowUtils {
    /**
     * Static, process-wide click throttle: every caller in the app shares one timestamp.
     */
    public static class Check {
        //上次点击的时间
        private static long lastClickTime;
        //设置点击间隔时间
        private static final int MIN_CLICK_DELAY_TIME = 500;

        /**
         * Returns true only when at least 500 ms have passed since the previous call, and records
         * the time on every call, so rejected taps also restart the wait. Example: calls at t,
         * t+300 and t+700 return true, false, false, since 300 and 400 ms are both under 500. The
         * very first call compares against 0 and returns true.
         */
        public static boolean isFastClick() {
            boolean flag = false;
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                flag = true;
            }
            lastClickTime = curClickTime;
            return flag;
        }
    }
    /*
    * 分享到微信
    * */
    public void showPopWindowForShare(final Activity activity ,View parent) {
        final PopupWindow popWindow = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_share_add, null);
        final LinearLayout linear_search = (LinearLayout) view.findViewById(R.id.linear_search);
        final LinearLayout linear_scan = (LinearLayout) view.findViewById(R.id.linear_scan);

        linear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new WXShare bound to this activity is made on each tap with fixed text; the
                // second row only shows a toast.
                WXShare wxShare = new WXShare(activity);
                wxShare.share("你好啊");
            }
        });
        linear_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtil.showToast(activity, "QQ分享");
            }
        });
        popWindow.setContentView(view);
        popWindow.setWidth(360);
        popWindow.setHeight(420);
        // A transparent background plus outside-touchable lets a tap outside close the popup,
        // which triggers the alpha restore in the dismiss listener.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // Offsets are pixels from the anchor's bottom-left corner, so the popup opens 280 px to
        // the left of the anchor.
        popWindow.showAsDropDown(parent,-280,0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });


    }

    /*
    * 展示工时详情
    * */
    public void showWorkHourDetail(final Activity activity ,View parent , List<WorkHourDetailInfo.ResultdataBean> wdb) {
        PopupWindow popWindow = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.file_pop_item, null);

        final RecyclerView lv_file = (RecyclerView) view.findViewById(R.id.lv_file);
        final PopWorkHourAdapter popWorkHourAdapter = new PopWorkHourAdapter(activity ,wdb);
        lv_file.setLayoutManager(new SyLinearLayoutManager(activity));
        lv_file.setAdapter(popWorkHourAdapter);

        popWindow.setContentView(view);
        popWindow.setWidth(600);
        // Height grows by 140 px per row plus 50 px, and is fixed at 650 beyond five rows, so
        // further rows are reached by scrolling the list. Example: 3 rows give 3*140+50 = 470, and
        // 6 rows give 650.
        if (wdb.size()>5){
            popWindow.setHeight(650);
        }else {
            popWindow.setHeight(wdb.size()* 140 + 50);
        }

        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // Shifted 280 px left of and 15 px up from the anchor's bottom-left corner.
        popWindow.showAsDropDown(parent,-280,-15);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });


    }

    /*
    * 展示审批记录附件列表
    * */
    public void showPopWindowForFile(final Activity activity , View parent ,final List<UADetailBillEnclosureItem> billEnclosure) {
        PopupWindow popWindow = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.file_pop_item, null);

        final RecyclerView lv_file = (RecyclerView) view.findViewById(R.id.lv_file);
        final PopFileListAdapter popFileListAdapter = new PopFileListAdapter(activity ,billEnclosure);
        lv_file.setLayoutManager(new SyLinearLayoutManager(activity));
        lv_file.setAdapter(popFileListAdapter);
        // position indexes billEnclosure directly, so the list must not change after the adapter
        // is built, or a tap would download the wrong entry or go out of range.
        popFileListAdapter.setmItemClickListener(new PopFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DownLoadUtils downLoadUtils = new DownLoadUtils();
                // Each tap builds a fresh DownLoadUtils and passes it the entry's file path and
                // display title.
                downLoadUtils.down(activity, billEnclosure.get(position).getFilePath(), billEnclosure.get(position).getShownTitle());
            }

        });
        popWindow.setContentView(view);
        popWindow.setWidth(600);
        // 200 px per attachment up to three (1 gives 200, 3 gives 600); four or more stay at 600
        // and the list scrolls.
        if (billEnclosure.size()>3){
            popWindow.setHeight(600);
        }else {
            popWindow.setHeight(billEnclosure.size()* 200);
        }

        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popWindow.showAsDropDown(parent,-280,-15);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }
    /*
    * 展示审批记录附件列表
    * */
    public void showPopWindowForFile(final Activity activity , View parent ,final List<UADetailBillEnclosureItem> billEnclosure,final int isHui) {
        // Same as the three-argument version, except that isHui is forwarded unchanged to
        // DownLoadUtils.down on each tap.
        PopupWindow popWindow = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.file_pop_item, null);

        final RecyclerView lv_file = (RecyclerView) view.findViewById(R.id.lv_file);
        final PopFileListAdapter popFileListAdapter = new PopFileListAdapter(activity ,billEnclosure);
        lv_file.setLayoutManager(new SyLinearLayoutManager(activity));
        lv_file.setAdapter(popFileListAdapter);
        popFileListAdapter.setmItemClickListener(new PopFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DownLoadUtils downLoadUtils = new DownLoadUtils();
                // The extra isHui argument selects the four-parameter down overload.
                downLoadUtils.down(activity, billEnclosure.get(position).getFilePath(), billEnclosure.get(position).getShownTitle(),isHui);
            }

        });
        popWindow.setContentView(view);
        popWindow.setWidth(600);
        // Same sizing rule as the other attachment popup: 200 px per row, capped at 600 from four
        // rows on.
        if (billEnclosure.size()>3){
            popWindow.setHeight(600);
        }else {
            popWindow.setHeight(billEnclosure.size()* 200);
        }

        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popWindow.showAsDropDown(parent,-280,-15);
        // Restores full opacity; without this listener the activity would stay dimmed after the
        // popup closes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }
}
