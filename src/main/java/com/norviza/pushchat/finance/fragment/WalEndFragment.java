/*
 * Shows the reimbursement invoices for one user-chosen year in a pull-to-refresh list. The year
 * lives only as the text of tv_year. initView sets it to the current year, the date picker or the
 * year popup rewrites it, and getData reads it back for each request. getData posts the user code,
 * a fixed bill type and that year, and setData then parses the reply into the adapter. It swaps to
 * the no-data text when the reply fails or the list is empty. Pull-to-refresh reloads the same
 * year.
 */
package com.norviza.pushchat.finance.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.finance.adapter.InvoiceListAdapter;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.InvoiceListBean;
import com.norviza.pushchat.finance.model.InvoiceListResultBean;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.TokenUtils;
import com.norviza.pushchat.utils.selecttime.CustomDatePickerYear;
import com.norviza.pushchat.utils.selecttime.DateFormatUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalEndFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InvoiceListBean invoiceListBean;
    private InvoiceListResultBean invoiceListResultBean;
    private List<InvoiceInfo> invoiceInfos;
    private InvoiceListAdapter invoiceListAdapter;
    private String usercode;
    private String accesstoken;
    private Gson gson;
    private TextView tv_nodata;
    private TextView tv_year;
    private LinearLayout linear_year;
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private CustomDatePickerYear mDatePicker;
    private ArrayList<String> years;
    private int year;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fac_wal_end, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        gson = new Gson();
        mActivity = getActivity();
        linear_year = view.findViewById(R.id.linear_year);
        tv_year = view.findViewById(R.id.tv_year);
        linear_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPop(tv_year);
            }
        });
        years = new ArrayList<>();
        // With current year Y, the loop fills years with Y down to Y-9 (ten entries, newest first)
        // and leaves the field year at Y-10.
        year = Calendar.getInstance().get(Calendar.YEAR);
        tv_year.setText("" + year);
        for (int i = 0; i < 10; i++) {
            years.add("" + year);
            year--;
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        swipeRefreshLayout.setRefreshing(true);
        invoiceInfos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        invoiceListAdapter = new InvoiceListAdapter(getActivity(), R.layout.invoice_list_item, "reimbfinishinv");

        recyclerView.setAdapter(invoiceListAdapter);
        // getData turns the spinner on itself, so the earlier setRefreshing call only covers the
        // moment before this request starts.
        getData();

    }

    /**
     * 选择年份，时间控件
     */
    private void showMonthPop(View view) {
        // These bounds run from the start of "2000-01" to now and are passed to the picker as its
        // selectable range.
        long beginTimestamp = DateFormatUtils.str2Long("2000-01", false);
        long endTimestamp = System.currentTimeMillis();
        mDatePicker = new CustomDatePickerYear(mActivity, new CustomDatePickerYear.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Only the text before the first dash of the formatted pick is kept as the year,
                // and the list reloads at once.
                String selectTime = DateFormatUtils.long2Str(timestamp, false);
                tv_year.setText(selectTime.split("-")[0]);
                getData();
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);

        mDatePicker.setCanShowAnim(false);
        // The picker opens on the first of January of the year currently shown, so reopening
        // starts from the last choice.
        mDatePicker.show(tv_year.getText().toString() + "-01-01");
    }

    /**
     * 选择年，popwindow
     */
    private void showpopwindow() {
        // years is filled in initView, so this guard only matters if the popup is opened before
        // the view is set up.
        if (years == null) {
            ToastUtil.showToast(mActivity, "暂无数据");
            return;
        }
        mPopupWindow = new PopupWindow(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.invoice_type_popitem, null);
        ListView lv_invoice_type = (ListView) view.findViewById(R.id.lv_invoice_type);
        // 设置弹框内的adapter
        ArrayAdapter adapter = new ArrayAdapter<String>(mActivity,
                R.layout.spinner_item, years);
        lv_invoice_type.setAdapter(adapter);
        lv_invoice_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes years in newest-first order; for example, position 2 is two
                // years before the current year.
                tv_year.setText(years.get(position));

                //弹框消失
                mPopupWindow.dismiss();
                getData();
            }
        });
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(500);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(11111111));
        mPopupWindow.setFocusable(true);
        //设置按钮点击的时候可以点击PopupWindow之外的地方退出
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // 设置背景颜色变暗
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
        // This anchors the popup below the year row, offset 1 pixel to the right, with no gravity
        // flag.
        mPopupWindow.showAsDropDown(linear_year, 1, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                // 恢复背景亮度
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        usercode = UAUser.user().getItem().getUserCode();
        accesstoken = TokenUtils.getInstance().getLocalToken(getActivity());
        Map<String, String> data = new HashMap<String, String>();
        data.put("usercode", usercode);
        data.put("billtype", "reimbfinishinv");
        // The year sent is whatever tv_year shows, trimmed, so a picked year reaches the server
        // only through this text.
        data.put("year", tv_year.getText().toString().trim());
        swipeRefreshLayout.setRefreshing(true);

        HttpUtils_cookie.client.postWeiJson("https://ms.example/reimb/queryReimbFinishInv", gson.toJson(data), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.e("data---", data);
                swipeRefreshLayout.setRefreshing(false);
                invoiceListBean = gson.fromJson(data, InvoiceListBean.class);
                // Only resultcode 200 fills the list; any other code, like a network error,
                // switches to the no-data text and shows a toast.
                if (invoiceListBean.getResultcode() == 200) {
                    setData(data);
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    UAApplication.showToast(invoiceListBean.getMsg());
                }
            }

            @Override
            public void onError(String erro) {
                swipeRefreshLayout.setRefreshing(false);
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                UAApplication.showToast("网络请求错误！");
            }
        });

    }

    private void setData(String data) {
        // The reply is parsed again here rather than reusing the bean from getData. The 200 check
        // is repeated, so a caller passing a failed reply gets the no-data view.
        invoiceListBean = gson.fromJson(data, InvoiceListBean.class);
        if (invoiceListBean.getResultcode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            invoiceListResultBean = invoiceListBean.getResultdata();
            invoiceInfos = invoiceListResultBean.getData();
            invoiceListAdapter.setNewData(invoiceInfos);
            // The empty list is still handed to the adapter before the views swap, so no stale
            // rows stay visible.
            if (invoiceInfos.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
