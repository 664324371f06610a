/*
 * Lists the current user's finished reimbursement forms for one year, with a year picker, a text
 * filter, pull-to-refresh and tap-to-open. initView wires the views and schedules the first
 * getData, which posts the year shown in tv_year and hands the reply to setData. The full reply
 * stays in reimbursementInfos, while shownInfos tracks the rows the adapter currently shows,
 * either all of them or doSearch's matches. A tap reads the tapped row's key from shownInfos,
 * getDataDetail fetches that form, and the form's approval status chooses which activity opens.
 * The XML callbacks and logLong are separate pieces that read replies and split long log text.
 */
package com.norviza.pushchat.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.finance.adapter.ReimbursementListAdapter;
import com.norviza.pushchat.finance.model.ReimbursementDetailBean;
import com.norviza.pushchat.finance.model.ReimbursementInfo;
import com.norviza.pushchat.finance.model.ReimbursementInfoItem;
import com.norviza.pushchat.finance.model.ReimbursementListBean;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderShowActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.selecttime.CustomDatePickerYear;
import com.norviza.pushchat.utils.selecttime.DateFormatUtils;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ReimbursementEndFragment extends UABaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout linear_year;
    /**
     * Its text is the year that every getData request sends; initView, the date picker or the
     * popup list sets it.
     */
    private TextView tv_year;
    private CustomDatePickerYear mDatePicker;
    private Activity mActivity;
    private RecyclerView recyclerView;
    private String accesstoken, usercode;
    private Gson gson;
    private ReimbursementListBean reimbursementListBean;
    private ReimbursementDetailBean reimbursementDetailBean;
    /**
     * Ten year strings, newest first, offered by showpopwindow's list.
     */
    private ArrayList<String> years;
    /**
     * Starts as the current year, but the loop below counts it down, so afterwards it holds the
     * current year minus ten and is not the chosen year.
     */
    private int year;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_nodata;
    private List<ReimbursementInfo> reimbursementInfos;
    // the rows the list shows (all, or the search hits): a tapped position indexes these
    private List<ReimbursementInfo> shownInfos = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private Button brnSearch;
    private ClearEditText filter_edit;
    private ReimbursementListAdapter reimbursementListAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimbursement_end, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        gson = new Gson();
        mActivity = getActivity();

        linear_year = (LinearLayout) view.findViewById(R.id.linear_year);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        linear_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPop(tv_year);
            }
        });
        years = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Set before the loop, while year still holds the current year.
        tv_year.setText(year + "");
        // For a current year Y this adds Y, Y-1 and so on down to Y-9.
        for (int i = 0; i < 10; i++) {
            years.add(year + "");
            year--;
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        filter_edit = (ClearEditText) view.findViewById(R.id.filter_edit);
        brnSearch = (Button) view.findViewById(R.id.btnSearch);
        brnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        filter_edit.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, or leaving only spaces, reloads from the server instead of
                // restoring the cached list; each edit that leaves the box blank sends another
                // request.
                if (s.toString().trim().equals("")) {
                    swipeRefreshLayout.setRefreshing(true);
                    getData();
                }
            }
        }));

        // Shows the spinner right away, since the first request only starts after the delay below.
        swipeRefreshLayout.setRefreshing(true);
        // Starts empty so doSearch has a list to read before the first reply arrives.
        reimbursementInfos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reimbursementListAdapter = new ReimbursementListAdapter(getActivity(), R.layout.invoice_list_item_new, "reimbfinishinv");
        recyclerView.setAdapter(reimbursementListAdapter);
        reimbursementListAdapter.setOnItemClickListener(new ReimbursementListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String tag) {
                // Only the "item" tag opens a form; pos indexes shownInfos, so it still points at
                // the right row while a filter is active.
                if(tag.equals("item"))getDataDetail(pos);
            }
        });
        // The first load runs once, 500 ms after setup, on the main thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getData();
            }
        };
        view.postDelayed(task, 500);
    }

    //选择年份
    private void showMonthPop(final TextView v) {

        // The bounds run from the fixed start string to the current time, so no future year can be
        // picked.
        long minDate = DateFormatUtils.str2Long("2000-01", false);
        long maxDate = System.currentTimeMillis();


        mDatePicker = new CustomDatePickerYear(mActivity, new CustomDatePickerYear.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String text = DateFormatUtils.long2Str(timestamp, false);
                // Keeps only the text before the first dash, which is the year, and the getData
                // call below then sends it.
                v.setText(text.split("-")[0]);
                //查询数据
                getData();
            }
        }, minDate, maxDate);


        mDatePicker.setCancelable(false);

        //不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        //不允许循环滚动
        mDatePicker.setScrollLoop(false);
        //不允许滚动动画
        mDatePicker.setCanShowAnim(false);
        // The picker opens on the first day of the year currently shown.
        mDatePicker.show(tv_year.getText().toString() + "-01-01");
    }

    /**
     * Offers the ten years as a dropdown list; years is filled in initView, so the null check only
     * guards a call made before that.
     */
    private void showpopwindow() {
        //是否有数据
        if (years == null) {
            ToastUtil.showToast(mActivity, "暂无数据");
            return;
        }

        mPopupWindow = new PopupWindow(mActivity);


        View view = LayoutInflater.from(mActivity).inflate(R.layout.invoice_type_popitem, null);
        ListView lvInvoiceType = (ListView) view.findViewById(R.id.lv_invoice_type);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, years);
        lvInvoiceType.setAdapter(arrayAdapter);
        lvInvoiceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the chosen year into tv_year is what makes getData below send it.
                tv_year.setText(years.get(position));
                mPopupWindow.dismiss();
                getData();
            }
        });
        mPopupWindow.setContentView(view);
        // Width is in pixels, not dp, so the popup looks narrower on denser screens.
        mPopupWindow.setWidth(500);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(11111111));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        //设置PoPup的显示透明度
        final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the whole activity window while the list is open; the dismiss listener below sets
        // alpha back to 1.
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
        // Drops the list below the year row, shifted one pixel right, with gravity 0.
        mPopupWindow.showAsDropDown(linear_year, 1, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//退出时改变透明度
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);  //PoPup退出时,Fragment始终全亮
            }
        });
    }

    //搜索
    private void doSearch() {
        // A blank filter restores the cached full list locally, with no request.
        if (filter_edit.getText().toString().trim().equals("")) {
            reimbursementListAdapter.setNewData(reimbursementInfos);
            shownInfos = reimbursementInfos;
            return;
        }
        List<ReimbursementInfo> list = new ArrayList<>();
        for (int i = 0; i < reimbursementInfos.size(); i++) {
            ReimbursementInfo reimbursementInfo = reimbursementInfos.get(i);
            String str = filter_edit.getText().toString().trim();
            // Matches against the row's whole Gson JSON, so keys as well as values are searched
            // and the test is case-sensitive; a term found in a field name matches every row that
            // contains that field.
            String s = gson.toJson(reimbursementInfo);
            if (s.contains(str)) {
                list.add(reimbursementInfo);
            }
        }
        reimbursementListAdapter.setNewData(list);
        // Taps after a search index the filtered list, so shownInfos must change along with the
        // adapter.
        shownInfos = list;
    }

    @Override
    public void onRefresh() {
        getData();
    }

    //获取已完成的报销单
    private void getData() {
        // Read on every request, so a change of signed-in user applies to the next load.
        usercode = UAUser.user().getItem().getUserCode();
        HashMap<String, String> dataString = new HashMap<>();
        // The id is the user code with the current millisecond count appended, e.g. code "u1" with
        // count 123 gives "u1123", so ids differ between requests.
        dataString.put("id", usercode + System.currentTimeMillis());
        dataString.put("usercode", usercode);
        // The key is left empty here; getDataDetail fills it with the tapped row's key and sends
        // def32 22 instead of 21.
        dataString.put("pk_expensesreimb", "");
        dataString.put("def32", 21 + "");
        dataString.put("year", tv_year.getText().toString().trim());
        // Turns the spinner on for loads started from the picker or popup too, since those don't
        // turn it on themselves.
        swipeRefreshLayout.setRefreshing(true);
        HttpUtils_cookie.client.postWeiJson("https://api.example/reimb/queryPayReimbData", gson.toJson(dataString), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.e("data---", data);
                swipeRefreshLayout.setRefreshing(false);
                reimbursementListBean = gson.fromJson(data, ReimbursementListBean.class);
                // Only resultcode 200 counts as success; any other code shows the server's message
                // and the empty state, while the earlier rows stay in reimbursementInfos and the
                // adapter.
                if (reimbursementListBean.getResultcode() == 200) {

                    // Replaces the cache and shows all rows, even if a filter is still typed in
                    // the box; the filter applies again only on the next search.
                    reimbursementInfos = reimbursementListBean.getResultdata().getData();
                    setData(reimbursementInfos);
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    UAApplication.showToast(reimbursementListBean.getMsg());
                }
            }

            @Override
            public void onError(String exception) {
                super.onError(exception);
                // On a network error the list is hidden and the empty message shown, but the
                // cached rows are kept for later searches.
                swipeRefreshLayout.setRefreshing(false);
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * Shows the list first, then switches to the empty message when there are no rows, and points
     * shownInfos at the same list the adapter got.
     */
    private void setData(List<ReimbursementInfo> data) {
        tv_nodata.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        reimbursementListAdapter.setNewData(data);
        shownInfos = data;

        if (data.size() == 0){
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    //点击详情数据

    private void getDataDetail(final int position) {
        // The key comes from shownInfos at the tapped position with every space removed, so a tap
        // maps to the visible row whether or not a filter is on.
        usercode = UAUser.user().getItem().getUserCode();
        HashMap<String, String> dataString = new HashMap<>();
        dataString.put("id", usercode + System.currentTimeMillis());
        dataString.put("usercode", usercode);
        dataString.put("pk_expensesreimb", shownInfos.get(position).getPk_expensesreimb().replace(" ", "").trim());
        dataString.put("def32", 22 + "");
        HttpUtils_cookie.client.postWeiJson("https://api.example/reimb/queryReimbData", gson.toJson(dataString), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.e("data---", data);
                // Stops any spinner still running from a list load; this request does not start
                // one.
                swipeRefreshLayout.setRefreshing(false);
                reimbursementDetailBean = gson.fromJson(data, ReimbursementDetailBean.class);
                if (reimbursementDetailBean.getResultcode() == 200) {
                    ReimbursementInfoItem reimbursementInfoItem = reimbursementDetailBean.getResultdata();
                    String status = reimbursementInfoItem.getApprovestatus() + "";
                    // Approval status 1, 2 or 3 opens FCNewOrderShowActivity and any other value
                    // opens FCNewOrderActivity; both get the item and type "3".
                    if (status.equals("1") || status.equals("2") || status.equals("3")) {
                        Intent intent = new Intent(getActivity(), FCNewOrderShowActivity.class);
                        intent.putExtra("ReiInfo", reimbursementInfoItem);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), FCNewOrderActivity.class);
                        intent.putExtra("ReiInfo", reimbursementInfoItem);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    }
                } else UAApplication.showToast(reimbursementDetailBean.getMsg());
            }

            @Override
            public void onError(String exception) {
                super.onError(exception);
                UAApplication.showToast("请求出错");
            }
        });

    }

    /**
     * Reads an XML reply whose resultcode and content elements carry the outcome; resultcode "1"
     * only logs the content, and anything else shows the error toast and the empty state.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String argJsonStrResult) {
            swipeRefreshLayout.setRefreshing(false);
            Log.e("jsonStrResult", argJsonStrResult + "...");
            try {
                byte[] bt = argJsonStrResult.getBytes();
                InputStream ip = new ByteArrayInputStream(bt);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(ip);
                // item(0) is null when the element is absent, and the resulting exception lands in
                // the catch below, which shows the same error as a bad code.
                String resultcode = doc.getElementsByTagName("resultcode").item(0).getTextContent();
                String content = doc.getElementsByTagName("content").item(0).getTextContent();

                if (resultcode.equals("1")) {
                    Log.e("content", content);
                } else {
                    ToastUtil.showToast(getActivity(), "请求出错");
                    tv_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ToastUtil.showToast(getActivity(), "请求出错");
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    //点击详情数据
    private class MCallBackForDetail extends HttpAcceptCallBack {
        /**
         * Parses the same XML shape, decodes HTML entities in content, reads it as a
         * ReimbursementInfoItem with Gson and routes on approval status as getDataDetail does; a
         * bad code or any exception shows a single toast.
         */
        @Override
        public void onAcceptData(String argJsonStrResult) {
            swipeRefreshLayout.setRefreshing(false);
            Log.e("jsonStrResult", argJsonStrResult + "...");
            try {
                byte[] bt = argJsonStrResult.getBytes();
                InputStream ip = new ByteArrayInputStream(bt);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(ip);
                String resultcode = doc.getElementsByTagName("resultcode").item(0).getTextContent();
                String content = doc.getElementsByTagName("content").item(0).getTextContent();
                if (resultcode.equals("1")) {
                    // Decoding is skipped when no '&' is present, since every one of these
                    // entities starts with one.
                    if (content.contains("&")) {
                        content = content.replace("&#039;", "\'");
                        content = content.replace("&quot;", "\"");
                        content = content.replace("&lt;", "<");
                        content = content.replace("&gt;", ">");
                        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
                        content = content.replace("&amp;", "&");
                    }
                    ReimbursementInfoItem reimbursementInfoItem = gson.fromJson(content, ReimbursementInfoItem.class);
                    String status = reimbursementInfoItem.getApprovestatus() + "";
                    if (status.equals("1") || status.equals("2") || status.equals("3")) {
                        Intent intent = new Intent(getActivity(), FCNewOrderShowActivity.class);
                        intent.putExtra("ReiInfo", reimbursementInfoItem);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), FCNewOrderActivity.class);
                        intent.putExtra("ReiInfo", reimbursementInfoItem);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "请求出错");
                }
            } catch (Exception e) {
                ToastUtil.showToast(getActivity(), "请求出错");
            }
        }
    }

    /**
     * Log打印日志过长，做了换行
     */
    public static void logLong(String tag, String msg) {
        // Each piece is at most 2001 characters minus the tag length; with tag "data" (4
        // characters) that is 1997, so a 5000-character message logs as 1997, 1997 and 1006
        // characters.
        int segmentSize = 3 * 667;
        int length = tag.length();
        int maxLength = segmentSize - length;
        // Text at or under the limit, including an empty string, skips the loop and logs once.
        while (msg.length() > maxLength) {
            Log.i(tag, msg.substring(0, maxLength));
            msg = msg.substring(maxLength);
        }
        Log.i(tag, msg);
    }
}
