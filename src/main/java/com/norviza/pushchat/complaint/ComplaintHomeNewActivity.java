/*
 * Runs the complaint workspace: a four-page ViewPager (sign for, pending handling, pending
 * approval, order query) and a four-tab bottom bar, kept in step in both directions. A tab
 * selection moves the pager, and a page change updates the header title and the selected tab.
 * Drawer entries call changeTab to move both at once and close the drawer. At start-up the "tab"
 * extra picks the first page, and two async requests load order totals and user info into the
 * drawer. The totals also reach the bottom bar as badges, through a Handler on the main thread.
 */
package com.norviza.pushchat.complaint;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.complaint.adapter.ComplaintHomeViewPagerAdapter;
import com.norviza.pushchat.complaint.fragment.QueryOrderFragment;
import com.norviza.pushchat.complaint.fragment.UnreceiptedFragment;
import com.norviza.pushchat.complaint.model.ComplainUserInfo;
import com.norviza.pushchat.complaint.model.OrderCountResult;
import com.norviza.pushchat.complaint.view.MyDrawerLayout;
import com.norviza.pushchat.complaint.view.TabEntity;
import com.norviza.pushchat.finance.InvoiceQRcodeActivity;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.ToastUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ComplaintHomeNewActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * Same lifecycle rule as in ComplaintHomeActivity: set after initView and cleared on destroy
     * only if it still refers to this object.
     */
    public static ComplaintHomeNewActivity instance;


    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private ViewPager invoice_viewpager;
    private ComplaintHomeViewPagerAdapter pagerAdapter;


    /**
     * Page order 0–3 must match the bottom-tab order and the entries of titles, since the same
     * position indexes all three.
     */
    private Fragment[] mFragmentArrays = new Fragment[4];
    private String[] mTabTitles = new String[2];
    private PopupWindow mPopupWindow;
    private CustomPopupWindow mPop;
    private ImageView iv_add;

    private DrawerLayout drawer_layout;
    private MyDrawerLayout myDrawerLayout;
    private ArrayList<String> list;
    private String ysCode, ysName;
    private DataBean orgSub;

    private Gson gson;
    private OrderCountResult orderCountResult;
    private int[] nums;
    private CommonTabLayout bottom_menu;


    private String[] titles;
    /**
     * Starting page index from the launching intent, default 0.
     */
    private int tab;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final int[][] ICONS_RES = new int[][]{{R.drawable.home_qr, R.drawable.scan_dir_sel}, {R.drawable.home_qr, R.drawable.scan_dir_sel}, {R.drawable.home_qr, R.drawable.scan_dir_sel}, {R.drawable.home_qr, R.drawable.scan_dir_sel}};
    private final int[] TAB_COLORS = new int[]{R.color.ua_dark_gray_text_color, R.color.ua_main_theme_color};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_home_new);
        initView();

        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * Sets the bottom tab directly as well as the pager. If i is already the current page,
     * ViewPager fires no onPageSelected, and the tab would otherwise stay unsynced.
     */
    private void changeTab(int i) {
        invoice_viewpager.setCurrentItem(i);
        bottom_menu.setCurrentTab(i);

        drawer_layout.closeDrawer(Gravity.START);
    }

    /**
     * GET request. On code 200 the parsed user info goes to the drawer; other codes are ignored
     * without a message.
     */
    private void getUserInfo() {
        HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/user/getUserInfo", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                complainUserInfo = gson.fromJson(result, ComplainUserInfo.class);

                if (complainUserInfo.getCode() == 200) {
                    myDrawerLayout.setUserinfo(complainUserInfo);
                }


            }

            @Override
            public void onError(String error) {
                super.onError(error);
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * Written only by the getUserInfo callback; read nowhere else in this class.
     */
    private ComplainUserInfo complainUserInfo;


    /**
     * Posts an empty JSON object and, on code 200, fills nums in the same slot order as
     * ComplaintHomeActivity and updates the drawer. A background thread then posts message 1 to
     * handler, which sets the bottom badges; other codes show the server message.
     */
    private void getOrderCount() {
        Map<String, Object> params = new HashMap<>();
        HttpUtils_cookie.client.postWeiJsonJS("https://complaints.example/complaints/subcenter/getOrderCount", gson.toJson(params), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                orderCountResult = gson.fromJson(result, OrderCountResult.class);
                if (orderCountResult.getCode() == 200) {

                    nums[0] = orderCountResult.getData().getBeSignedTotal();
                    nums[1] = orderCountResult.getData().getPendingProcessingTotal();
                    nums[2] = orderCountResult.getData().getPendingApprovalTotal();
                    nums[3] = orderCountResult.getData().getBeSignedTotal();
                    nums[4] = orderCountResult.getData().getNoNotIncludedPendingAccounts();
                    nums[5] = orderCountResult.getData().getNotIncludedPendingAccounts();
                    nums[6] = orderCountResult.getData().getRepeatRelationNoticeTotal();
                    myDrawerLayout.setOrderCount(nums);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The message is sent before the one-second sleep, so the badge update
                            // is queued at once and the sleep only holds this worker thread.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    UAApplication.showToast(orderCountResult.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    // Shows the order counts as badges on the four bottom tabs
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only the first four of the seven counts are shown, one per bottom tab; for example
            // nums[1], the pending-processing total, becomes the badge on tab 1. The margin call
            // shifts each badge 15 left and 5 down.
            for (int i = 0; i < 4; i++) {

                bottom_menu.showMsg(i, nums[i]);
                bottom_menu.setMsgMargin(i, -15, 5);

            }
        }
    };

    /**
     * gson, tab, titles and nums are set before any view work. The two requests start last because
     * their callbacks use nums, myDrawerLayout and bottom_menu.
     */
    private void initView() {
        gson = new Gson();

        tab = getIntent().getIntExtra("tab", 0);
        titles = getResources().getStringArray(R.array.tab_main_title_complaint);
        nums = new int[]{0, 0, 0, 0, 0, 0, 0};

        invoice_viewpager = (ViewPager) findViewById(R.id.invoice_viewpager);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        myDrawerLayout = (MyDrawerLayout) findViewById(R.id.myDrawerlayout);
        myDrawerLayout.setOrderType(1);
        // Opens the repeat-notice screen as a new activity; its drawer entries start this activity
        // again rather than returning to this one.
        myDrawerLayout.setRepeatRelationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ComplaintHomeNewActivity.this, ComplaintHomeActivity.class);
                startActivity(intent);

            }
        });
        // Drawer entries switch pages inside this screen: sign → 0, handle → 1, approval → 2,
        // search → 3.
        myDrawerLayout.setSignClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(0);
            }
        });
        myDrawerLayout.setApprovalClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                changeTab(2);
            }
        });
        myDrawerLayout.setHandleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeTab(1);
            }
        });
        myDrawerLayout.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeTab(3);
            }
        });

        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("接诉即办");

        nav_title_imagebtn_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);


        mFragmentArrays[0] = new UnreceiptedFragment();
        mFragmentArrays[1] = new HandleHomeActivity();
        mFragmentArrays[2] = new ApproveHomeActivity();
        mFragmentArrays[3] = new QueryOrderFragment();

        pagerAdapter = new ComplaintHomeViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(pagerAdapter);
        // Swiping pages goes through onPageSelected, which keeps the title and the bottom tab
        // current.
        invoice_viewpager.addOnPageChangeListener(this);


        // Labels in page order: sign for orders, pending handling, pending approval, order query.
        // Each tab uses the same icon pair.
        mTabEntities.add(new TabEntity("工单签收", R.drawable.scan_dir_sel, R.drawable.home_qr));
        mTabEntities.add(new TabEntity("待处理", R.drawable.scan_dir_sel, R.drawable.home_qr));
        mTabEntities.add(new TabEntity("待审批", R.drawable.scan_dir_sel, R.drawable.home_qr));
        mTabEntities.add(new TabEntity("工单查询", R.drawable.scan_dir_sel, R.drawable.home_qr));

        bottom_menu = (CommonTabLayout) findViewById(R.id.bottom_menu);
        bottom_menu.setTabData(mTabEntities);
        // Selecting a tab moves the pager. Reselecting the current tab does nothing.
        bottom_menu.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                invoice_viewpager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {


            }
        });
        // Falls back to tab, which already holds the same extra. For index 0 the pager is already
        // on that page and onPageSelected does not fire, so the header keeps "接诉即办". Any other
        // index fires it and sets titles[index].
        invoice_viewpager.setCurrentItem(getIntent().getIntExtra("tab", tab));


        mPop = new CustomPopupWindow(this, "add");
        mPop.setOnItemClickListener(this);


        // Both requests are async, and their replies may arrive in either order.
        getOrderCount();
        getUserInfo();
    }


    //弹出窗口
    private void showpopwindow() {
        mPopupWindow = new PopupWindow(this);

        View view = LayoutInflater.from(this).inflate(R.layout.pop_add_invoice, null);
        LinearLayout linear_photo = (LinearLayout) view.findViewById(R.id.linear_photo);
        LinearLayout linear_file = (LinearLayout) view.findViewById(R.id.linear_file);
        LinearLayout linear_file_weChar = (LinearLayout) view.findViewById(R.id.linear_file_weChar);


        linear_photo.setOnClickListener(this);
        linear_file.setOnClickListener(this);
        linear_file_weChar.setOnClickListener(this);

        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(360);
        mPopupWindow.setHeight(400);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);
        // Anchored under the add icon and shifted 280 px to the left.
        mPopupWindow.showAsDropDown(iv_add, -280, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.iv_add:
                drawer_layout.openDrawer(Gravity.START);
                break;

        }
    }

    //弹出界面点击时间
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                ToastUtil.showToast(this, "取消");
                mPop.dismiss();
                break;
            case R.id.btn_select:
                ToastUtil.showToast(this, "取消");

                mPop.dismiss();
                break;
            case R.id.btn_scan:              //扫码添加

                Intent intent = new Intent(this, InvoiceQRcodeActivity.class);
                intent.putExtra("type", "home");
                intent.putExtra("orgSub", orgSub);
                startActivity(intent);

                mPop.dismiss();
                break;

            case R.id.btn_cancel:            //取消
                ToastUtil.showToast(this, "取消");
                mPop.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        nav_title_title_text.setText(titles[position]);
        bottom_menu.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
