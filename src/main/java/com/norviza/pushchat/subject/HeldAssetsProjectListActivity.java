/*
 * Shows a list of BTextBean project items taken from the DTextBean passed in the launching intent.
 * The list covers either one company (the CTextBean at "index") or every company combined (index
 * -1). Tapping the title opens a centered popup that lists the company names plus a trailing "全部"
 * entry. Picking an entry swaps the adapter's data and the title text. While the popup is open,
 * the activity's own window is dimmed, and it is restored when the popup is dismissed.
 */
package com.norviza.pushchat.subject;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.subject.adapter.CompanyListDialogAdapter;
import com.norviza.pushchat.subject.adapter.HeldAssetsProjectListAdapter;
import com.norviza.pushchat.subject.model.BTextBean;
import com.norviza.pushchat.subject.model.CTextBean;
import com.norviza.pushchat.subject.model.CompanyBean;
import com.norviza.pushchat.subject.model.DTextBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HeldAssetsProjectListActivity extends UABaseActivity implements View.OnClickListener {
    private PullToRefreshListView mPullRefreshListView;
    private HeldAssetsProjectListAdapter mAdapter;

    private ImageButton imgBack;
    private TextView tvTitle;

    private FrameLayout frameLayoutNoDataTip;
    private TextView tvNoDataTip;

    /**
     * Position in cList of the company whose items are shown, or -1 for the combined view; later
     * overwritten with the position picked in the popup.
     */
    private int index;
    private DTextBean dTextBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_held_assets_project_list);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

        // Defaults to 0 when the extra is absent, so the first company is shown.
        index = getIntent().getIntExtra("index", 0);
        dTextBean = (DTextBean) getIntent().getSerializableExtra("dTextBean");
        // Must run before getAllWidgets, which reads cList to build the title, the company list
        // and the adapter.
        cList = dTextBean.getcList();
        getAllWidgets();
    }

    private void getAllWidgets() {
        imgBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.nav_title_title_text);
        // An index of -1 selects the combined view; any other value is used directly as a position
        // in cList.
        if (index == -1) {
            tvTitle.setText("全部");
        } else {
            tvTitle.setText(cList.get(index).getCompanyName());
        }
        tvTitle.setOnClickListener(this);

        frameLayoutNoDataTip = (FrameLayout) findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView) findViewById(R.id.listview_no_data_textview_tip);
        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);

        // Both callbacks end the refresh at once, so pulling in either direction only closes the
        // indicator and never reloads the list.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullRefreshListView.onRefreshComplete();
            }
        });
        mPullRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                    }

                });
        // The adapter is set on the inner ListView from getRefreshableView rather than on the
        // pull-to-refresh wrapper.
        ListView mListView = mPullRefreshListView.getRefreshableView();
        // Need to use the Actual ListView when registering for ContextMenu
        registerForContextMenu(mListView);
        companyBeans = new ArrayList<>();
        bTextBeans = new ArrayList<>();
        // Builds one CompanyBean per CTextBean in cList order and appends each company's
        // BTextBeans to bTextBeans. For example, company A with 2 items and company B with 3 give
        // companyBeans [A, B] and five bTextBeans, with A's items first.
        for (int i = 0; i < cList.size(); i++) {
            CompanyBean companyBean = new CompanyBean();
            companyBean.setCompanyName(cList.get(i).getCompanyName());
            companyBeans.add(companyBean);
            for (int j = 0; j < cList.get(i).getBTextBeanList().size(); j++) {
                bTextBeans.add(cList.get(i).getBTextBeanList().get(j));
            }
        }
        // The "全部" entry is appended last, so its popup position equals cList.size(); the popup
        // click handler relies on that position to tell it apart from a company.
        CompanyBean companyBean = new CompanyBean();
        companyBean.setCompanyName("全部");
        companyBeans.add(companyBean);
        if (index == -1) {
            mAdapter = new HeldAssetsProjectListAdapter(this, bTextBeans, index);
        } else {
            mAdapter = new HeldAssetsProjectListAdapter(this, cList.get(index).getBTextBeanList(), index);
        }
        mListView.setAdapter(mAdapter);
    }

    private PopupWindow mPopupWindow;
    private List<BTextBean> bTextBeans;
    private List<CompanyBean> companyBeans;
    private List<CTextBean> cList;

    //公司列表
    private void showChooseCompanyDialog() {
        // A new PopupWindow and adapter are built each time the title is tapped.
        mPopupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_company_list, null);
        RecyclerView recyclerCompany = (RecyclerView) view.findViewById(R.id.recyclerCompany);
        recyclerCompany.setLayoutManager(new LinearLayoutManager(this));
        CompanyListDialogAdapter companyListDialogAdapter = new CompanyListDialogAdapter(this, R.layout.company_dialog_item);
        companyListDialogAdapter.setNewData(companyBeans);

        recyclerCompany.setAdapter(companyListDialogAdapter);
        companyListDialogAdapter.setOnItemClickListener(new CompanyListDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions below cList.size() map to the same company in cList because
                // companyBeans was built in the same order. With two companies, position 2 is "全部"
                // and takes the else branch, which passes -1 to the adapter.
                index = position;
                if (index < cList.size()) {
                    mAdapter.updateDate(cList.get(index).getBTextBeanList(), index);
                    tvTitle.setText(cList.get(index).getCompanyName());
                    mPopupWindow.dismiss();
                } else {
                    mAdapter.updateDate(bTextBeans, -1);
                    tvTitle.setText("全部");
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);// 设置允许在外点击消失
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Lowers the activity window's alpha to 0.7 while the popup is shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(mPullRefreshListView, Gravity.CENTER, 0, 0);
        // Restores full alpha however the popup closes, whether through an item pick or a touch
        // outside it.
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
        // The back button finishes the activity; tapping the title opens the company chooser.
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.nav_title_title_text:
                showChooseCompanyDialog();
                break;
        }
    }
}
