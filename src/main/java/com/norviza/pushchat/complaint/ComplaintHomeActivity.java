/*
 * Shows the repeat-reminder notice query screen: a two-page ViewPager (unsigned and signed
 * notices) tied to a TabLayout, plus a side drawer. The drawer also shows order totals fetched
 * from the server. initView builds the views, registers the drawer listeners, requests the camera
 * permission and then starts the count request, which fills the drawer when the reply arrives.
 * Each drawer entry opens ComplaintHomeNewActivity with a "tab" extra that selects its starting
 * page. The static instance field points at the live activity from the end of onCreate until
 * onDestroy.
 */
package com.norviza.pushchat.complaint;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.complaint.adapter.ComplaintViewPagerAdapter;
import com.norviza.pushchat.complaint.fragment.RepeatSignedFragment;
import com.norviza.pushchat.complaint.fragment.RepeatUnsignedFragment;
import com.norviza.pushchat.complaint.model.OrderCountResult;
import com.norviza.pushchat.complaint.view.MyDrawerLayout;
import com.norviza.pushchat.finance.InvoiceQRcodeActivity;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ComplaintHomeActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {

    /**
     * Assigned only after initView returns, and cleared in onDestroy only while it still refers to
     * this object, so destroying an older instance never wipes a newer one's reference.
     */
    public static ComplaintHomeActivity instance;
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private ViewPager invoice_viewpager;
    private ComplaintViewPagerAdapter pagerAdapter;
    private TabLayout invoice_tab_layout;
    /**
     * Index 0 holds the unsigned fragment and index 1 the signed one; both arrays go to the
     * adapter together, so the slots of mTabTitles must line up with these.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];
    private PopupWindow mPopupWindow;
    private CustomPopupWindow mPop;
    private ImageView iv_add;

    private DrawerLayout drawer_layout;
    private MyDrawerLayout myDrawerLayout;
    private ArrayList<String> list;
    private String ysCode, ysName;
    private DataBean orgSub;
    private Activity mActivity;
    private Gson gson;
    private OrderCountResult orderCountResult;
    /**
     * Seven counters in the fixed slot order written by getOrderCount; the whole array is handed
     * to the drawer in one call.
     */
    private int[] nums;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_home);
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
     * Posts an empty JSON object ("{}" from the empty map) to the count endpoint. On code 200 it
     * copies seven totals into nums (slots 0 and 3 both take getBeSignedTotal) and passes them to
     * the drawer; any other code shows the server's message. It relies on gson, nums and
     * myDrawerLayout, all set in initView before this call.
     */
    private void getOrderCount() {
        Map<String, Object> params = new HashMap<>();
        HttpUtils_cookie.client.postWeiJsonJS("https://complaints.example/complaints/subcenter/getOrderCount", gson.toJson(params),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        // The reply is parsed before the code is checked, so the result object is
                        // stored even when the request is refused.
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

                        } else {
                            UAApplication.showToast(orderCountResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On a transport error nums keeps its earlier values, which are all zeros
                        // on the first load.
                        UAApplication.showToast("网络请求错误！");
                    }
                });
    }

    /**
     * Steps must run in this order: gson and nums are created first, and getOrderCount comes last
     * because its callback writes into nums and myDrawerLayout.
     */
    private void initView() {
        mActivity = this;
        gson= new Gson();
        nums = new int[]{0,0,0,0,0,0,0};

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        myDrawerLayout = (MyDrawerLayout) findViewById(R.id.myDrawerlayout);
        myDrawerLayout.setOrderType(1);
        // The four drawer entries map to starting pages of ComplaintHomeNewActivity: approval → 2,
        // handle → 1, sign → 0, search → 3. That activity reads "tab" and moves its pager to that
        // index. Each click starts a new activity instance.
        myDrawerLayout.setApprovalClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintHomeActivity.this, ComplaintHomeNewActivity.class);
                intent.putExtra("tab", 2);

                startActivity(intent);

            }
        });
        myDrawerLayout.setHandleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ComplaintHomeActivity.this, ComplaintHomeNewActivity.class);
                intent.putExtra("tab", 1);

                startActivity(intent);

            }
        });
        myDrawerLayout.setSignClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ComplaintHomeActivity.this, ComplaintHomeNewActivity.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
            }
        });
        myDrawerLayout.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ComplaintHomeActivity.this, ComplaintHomeNewActivity.class);
                intent.putExtra("tab", 3);
                startActivity(intent);
            }
        });
        // Asks for the camera permission with request code 1, with this activity as the callback
        // target. When the library supplies a rationale, it is shown in its own dialog.
        AndPermission.with(this)
                .requestCode(1)
                .permission(Manifest.permission.CAMERA)
                .callback(this)
                .rationale((requestCode, rationale) ->
                        AndPermission.rationaleDialog(mActivity, rationale).show())
                .start();

        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        // The add icon is made visible here. A click on it opens the drawer, handled in onClick.
        iv_add.setVisibility(View.VISIBLE);
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("重复反映催办告知单查询");
        nav_title_imagebtn_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);


        invoice_tab_layout = (TabLayout) findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = (ViewPager) findViewById(R.id.invoice_viewpager);

        // The titles must stay in the same order as the fragments in mFragmentArrays.
        mTabTitles[0] = "未签收";
        mTabTitles[1] = "已签收";


        //利用TabLayout控制Tab的显示
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        //初始化Fragment
        mFragmentArrays[0] = new RepeatUnsignedFragment();
        mFragmentArrays[1] = new RepeatSignedFragment();


        pagerAdapter =
                new ComplaintViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(pagerAdapter);
        // TabLayout builds its tabs from the pager's adapter, so setAdapter has to come first.
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);


        getOrderCount();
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
                ToastUtil.showToast(mActivity, "取消");
                mPop.dismiss();
                break;
            case R.id.btn_select:
                ToastUtil.showToast(mActivity, "取消");

                mPop.dismiss();
                break;
            case R.id.btn_scan:              //扫码添加

                Intent intent = new Intent(mActivity, InvoiceQRcodeActivity.class);
                intent.putExtra("type", "home");
                intent.putExtra("orgSub", orgSub);
                startActivity(intent);

                mPop.dismiss();
                break;

            case R.id.btn_cancel:            //取消
                ToastUtil.showToast(mActivity, "取消");
                mPop.dismiss();
                break;
            default:
                break;
        }
    }

}
