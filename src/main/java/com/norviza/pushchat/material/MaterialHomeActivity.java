/*
 * Runs a two-page material turnover screen: a ViewPager holding HomeListFragment and MtMeFragment,
 * kept in step with a bottom CommonTabLayout and the title bar. On creation it posts the user's
 * code to the projects endpoint and keeps the returned projects that have a usable cropid in the
 * static ProjectList. It then makes the first one current through the UAApplication fields and
 * posts RefListBean(2) on EventBus, or closes if no project is usable. showDown lets the user
 * filter and pick another project from ProjectList, which rewrites the same fields and posts
 * RefListBean(1). The static instance points at the live activity from the end of onCreate until
 * onDestroy.
 */
package com.norviza.pushchat.material;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.complaint.adapter.ComplaintHomeViewPagerAdapter;
import com.norviza.pushchat.complaint.model.ComplainUserInfo;
import com.norviza.pushchat.complaint.view.TabEntity;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.material.adapter.MTProjectSearchAdapter;
import com.norviza.pushchat.material.bean.MTSelectProBean;
import com.norviza.pushchat.material.bean.RefListBean;
import com.norviza.pushchat.material.fragment.HomeListFragment;
import com.norviza.pushchat.material.fragment.MtMeFragment;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//物资周转
public class MaterialHomeActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener, ViewPager.OnPageChangeListener {

    private ViewPager invoice_viewpager;
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private ImageView iv_shop;
    private PopupWindow mPopupWindow;
    private ComplainUserInfo complainUserInfo;
    private ComplaintHomeViewPagerAdapter pagerAdapter;
    private DrawerLayout drawer_layout;
    private Gson gson;
    private CommonTabLayout bottom_menu;
    private Fragment[] mFragmentArrays = new Fragment[2];
    public static MaterialHomeActivity instance;//自身实例
    private String[] titles;
    private String[] mTabTitles = new String[2];
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final int[][] ICONS_RES = new int[][]{
            {R.drawable.home_qr, R.drawable.scan_dir_sel},
            {R.drawable.home_qr, R.drawable.scan_dir_sel},
    };

    private final int[] TAB_COLORS = new int[]{
            R.color.ua_dark_gray_text_color,
            R.color.ua_main_theme_color,
    };
    private DataBean orgSub;
    private String ysCode;
    private CustomPopupWindow mPop;
    private String ysName;
    private int tab;

    /**
     * Public and static, so it outlives this activity. getProject refills it only when the server
     * returns a non-empty list, and showDown hands it to the adapter and filters it by name.
     */
    public static ArrayList<MTSelectProBean.ResultdataDTO> ProjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materia_home);
        initView();
        // Only starts the request; the result arrives later through the callback, which may finish
        // this activity when no project is usable.
        getProject();

        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while the field still points at this object, so destroying an older
        // instance after a newer one was created leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void getUserInfo() {
        HttpUtils_cookie.client.getWeiJson("https://ms.materials-portal.example/materials/project/list", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {


            }

            @Override
            public void onError(String error) {
                super.onError(error);
                UAApplication.showToast("网络请求错误！");
            }
        });

    }


    private void initView() {
        gson = new Gson();
        // Starting page index from the caller; it defaults to 0, the first tab.
        tab = getIntent().getIntExtra("tab", 0);
        titles = getResources().getStringArray(R.array.tab_main_title_complaint);
        invoice_viewpager = findViewById(R.id.invoice_viewpager);
        drawer_layout = findViewById(R.id.drawer_layout);
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        iv_shop = findViewById(R.id.iv_shop);
        iv_shop.setVisibility(View.VISIBLE);
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("物资周转");
        nav_title_imagebtn_back.setOnClickListener(this);
        nav_title_title_text.setOnClickListener(this);
        iv_shop.setOnClickListener(this);

        // Index order matters: page 0 is the list fragment and page 1 the me fragment, matching
        // the order of the tab entities added below.
        mFragmentArrays[0] = new HomeListFragment();
        mFragmentArrays[1] = new MtMeFragment();


        pagerAdapter = new ComplaintHomeViewPagerAdapter(getSupportFragmentManager(),
                mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(pagerAdapter);

        // Must keep the same length and order as mFragmentArrays, because onPageSelected reads
        // mTabEntities by page position; a third page without a third entity would make that get
        // call throw.
        mTabEntities.add(new TabEntity("商场", R.drawable.ic_mt_shang0, R.drawable.ic_mt_shang1));
        mTabEntities.add(new TabEntity("我的", R.drawable.ic_me0, R.drawable.ic_me1));

        bottom_menu = findViewById(R.id.bottom_menu);
        bottom_menu.setTabData(mTabEntities);

        // Tapping a tab only moves the pager; the title and the tab highlight are then updated by
        // onPageSelected.
        bottom_menu.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                invoice_viewpager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        invoice_viewpager.addOnPageChangeListener(this);

        // The listener is registered first so that a starting page other than the current one
        // reaches onPageSelected. For example, tab = 1 sets the title to 我的 and highlights tab 1,
        // while tab = 0 changes nothing and the title stays 物资周转.
        invoice_viewpager.setCurrentItem(getIntent().getIntExtra("tab", tab));

        // Created up front; its cancel button is handled in setOnItemClick, which shows a toast
        // and dismisses it.
        mPop = new CustomPopupWindow(this, "add");
        mPop.setOnItemClickListener(this);

    }

    /**
     * Dims the whole activity window to 0.7 alpha while the popup is shown and restores full alpha
     * in the dismiss listener. The popup is 360 by 400 pixels, anchored under iv_shop and shifted
     * 280 pixels left.
     */
    private void showpopwindow() {
        mPopupWindow = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_add_invoice, null);
        LinearLayout ll_photo_add = contentView.findViewById(R.id.linear_photo);
        LinearLayout ll_takeFile = contentView.findViewById(R.id.linear_file);
        LinearLayout ll_findFile = contentView.findViewById(R.id.linear_file_weChar);
        ll_photo_add.setOnClickListener(this);
        ll_takeFile.setOnClickListener(this);
        ll_findFile.setOnClickListener(this);

        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(360);
        mPopupWindow.setHeight(400);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // With a background drawable set, a touch outside the popup dismisses it, and that
        // dismissal runs the listener that resets the alpha.
        mPopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mPopupWindow.showAsDropDown(iv_shop, -280, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back closes this screen; the cart icon opens MTShopCarActivity on top of it.
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.iv_shop:
                Intent intent = new Intent(MaterialHomeActivity.this, MTShopCarActivity.class);
                startActivity(intent);


                break;
        }
    }

    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                ToastUtil.showToast(this, "取消");
                mPop.dismiss();
                break;
        }
    }


    /**
     * Shows the loading dialog, then posts cuserid, the logged-in user's code, to the projects
     * endpoint. Both callbacks dismiss the dialog before doing anything else.
     */
    private void getProject() {
        showLoadingDialog();
        Map<String, String> parames = new HashMap<>();
        parames.put("cuserid", UAUser.user().getItem().getUserCode());
        HttpUtils_cookie.client.postWeiMap("https://ms.materials-portal.example/materials/task/projects", parames, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                // A result code other than 200 leaves ProjectList and the current project
                // unchanged, with no message shown.
                if (result != null) {
                    MTSelectProBean whProBean = new Gson().fromJson(result, MTSelectProBean.class);
                    if (200 == whProBean.getResultcode()) {
                        if (whProBean.getResultdata().size() > 0) {
                            // Cleared only once a non-empty list has arrived, so an error or a
                            // non-200 response keeps the previous contents.
                            ProjectList.clear();
                            for (int i = 0; i < whProBean.getResultdata().size(); i++) {
                                // Keeps an entry only if its cropid is non-null, not the text
                                // "null" and not empty. For example, cropids "A", "null" and ""
                                // leave only the first entry.
                                if (whProBean.getResultdata().get(i).getCropid() != null && !whProBean.getResultdata().get(i).getCropid().equals("null") && !whProBean.getResultdata().get(i).getCropid().equals("")) {
                                    ProjectList.add(whProBean.getResultdata().get(i));
                                }

                            }

                            if (ProjectList.size() > 0) {
                                // The first kept project becomes current. These are the same three
                                // fields that a pick in showDown overwrites, and RefListBean(2) is
                                // then posted for EventBus subscribers.
                                UAApplication.pkOrg = ProjectList.get(0).getId();
                                UAApplication.pkOrgName = ProjectList.get(0).getName();
                                UAApplication.GongSiID = ProjectList.get(0).getCropid();//cropid
                                EventBus.getDefault().post(new RefListBean(2));
                            } else {
                                // Every returned entry failed the cropid check, so the user has no
                                // usable project and the screen closes.
                                ToastUtil.showToast(MaterialHomeActivity.this,"当前用户没有项目权限");

                                finish();
                            }
                        } else {
                            ToastUtil.showToast(MaterialHomeActivity.this,"当前用户没有项目权限");

                            finish();
                        }



                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                // The activity stays open after a network error, with ProjectList as it was
                // before, which may be empty.
                Toast.makeText(MaterialHomeActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Builds a fresh bottom-anchored dialog on each call that lists ProjectList and narrows it as
     * the user types; picking an item switches the current project.
     */
    public void showDown() {
        Dialog bottomDialog = new Dialog(this, R.style.MyDialogTheme);
        //默认使用第一个主题 Theme_Dialog 第二个参数为 自定义的样式
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_fc_search_base, null);
        RecyclerView rc_staff = contentView.findViewById(R.id.rc_staff);
        View vClose = contentView.findViewById(R.id.vClose);
        Button btClose = contentView.findViewById(R.id.btClose);

        vClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomDialog.dismiss();
            }
        });
        btClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomDialog.dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rc_staff.setLayoutManager(layoutManager);
        MTProjectSearchAdapter staffAdapter = new MTProjectSearchAdapter(this, R.layout.item_fc_search_text, bottomDialog);
        rc_staff.setHasFixedSize(true);
        rc_staff.setNestedScrollingEnabled(false);
        rc_staff.setAdapter(staffAdapter);
        // The adapter first receives the shared ProjectList object itself; typing later replaces
        // it with new filtered lists, leaving ProjectList untouched.
        staffAdapter.setNewData(ProjectList);

        staffAdapter.setOnMyItemClickListener(new MTProjectSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(MTSelectProBean.ResultdataDTO item) {
                // The title shows the picked project's name until the next onPageSelected call
                // replaces it with a tab title.
                nav_title_title_text.setText(item.getName());
                UAApplication.GongSiID = item.getCropid();
                UAApplication.pkOrg = item.getId();
              UAApplication.pkOrgName = item.getName();
                EventBus.getDefault().post(new RefListBean(1));//刷新列表


            }
        });


        MyCleanEditText myCleanEditText = contentView.findViewById(R.id.et_search);
        myCleanEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                List<MTSelectProBean.ResultdataDTO> mdatas = new ArrayList<>();
                for (int i = 0; i < ProjectList.size(); i++) {
                    // Case-sensitive substring match on the trimmed text. Empty or all-space input
                    // matches every name, so clearing the box restores the full list, and " 二期 "
                    // is searched as "二期".
                    if (ProjectList.get(i).getName().contains(s.toString().trim())) {
                        mdatas.add(ProjectList.get(i));
                    }
                }
                staffAdapter.setNewData(mdatas);
            }
        });
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        // Anchored to the bottom edge, where y = 10 lifts the dialog 10 pixels above it.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        bottomDialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The title and the bottom tab follow the page shown, whether it was swiped to or its tab
        // tapped. The title is that tab's title.
        nav_title_title_text.setText(mTabEntities.get(position).getTabTitle());
        bottom_menu.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
