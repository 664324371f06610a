/*
 * Lists the user's unpaid reimbursements, lets the user filter them locally, and opens the chosen
 * one in an order screen. initView wires the views, then a Timer fires the first getData.
 * Pull-to-refresh, clearing the search box and a matching EventBus event reload the same way.
 * getData stores the server list in reimbursementInfos, and setData mirrors it into the adapter
 * and shownInfos; doSearch narrows shownInfos from reimbursementInfos. getDataDetail looks up a
 * tapped row index in shownInfos, fetches the full record, and picks the screen from the row's
 * isphone value and the record's approvestatus. Two inner callback classes decode a resultcode and
 * content pair from an XML reply.
 */
package com.norviza.pushchat.finance.fragment;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.finance.adapter.ReimbursementListAdapter;
import com.norviza.pushchat.finance.model.RefWalletListBean;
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
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ReimbursementIngFragment extends UABaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ReimbursementListBean reimbursementListBean;
    /**
     * Holds the last full list from the server. doSearch filters this list rather than shownInfos,
     * so each search starts again from the whole list.
     */
    private List<ReimbursementInfo> reimbursementInfos;
    // the rows the list shows (all, or the search hits): a tapped position indexes these
    private List<ReimbursementInfo> shownInfos = new ArrayList<>();
    private ReimbursementListAdapter reimbursementListAdapter;
    private String usercode;
    private String accesstoken;
    private ReimbursementDetailBean reimbursementDetailBean;
    private Gson gson;
    private TextView tv_nodata;
    private ClearEditText filter_edit;
    private Button brnSearch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimbursement_ing, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // This registration must happen once per view creation, because EventBus rejects
        // registering the same subscriber twice. onDestroyView undoes it.
        EventBus.getDefault().register(this);
        gson = new Gson();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        filter_edit=view.findViewById(R.id.filter_edit);
        brnSearch=view.findViewById(R.id.btnSearch);

           filter_edit.addTextChangedListener(new TextWatcher() {
                   @Override
                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                   @Override
                   public void afterTextChanged(Editable s) {
                       // Only a box that is blank after trimming triggers a reload. For example,
                       // clearing "abc" or leaving "  " reloads the full list, while any other
                       // edit waits for the search button. The spinner is turned on here because
                       // getData does not turn it on itself.
                       if (s.toString().trim().equals("")) {
                           swipeRefreshLayout.setRefreshing(true);
                           getData();
                       }
                    }
                });
           brnSearch.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   doSearch();
               }
           });





        // The spinner stays on until the first getData reply or error turns it off.
        swipeRefreshLayout.setRefreshing(true);
        reimbursementInfos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reimbursementListAdapter = new ReimbursementListAdapter(getActivity(), R.layout.invoice_list_item_new, "reimbfinishinv");

        recyclerView.setAdapter(reimbursementListAdapter);
        reimbursementListAdapter.setOnItemClickListener(new ReimbursementListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String itemflag) {
                // Only the "item" flag opens a record; other flags from the adapter are ignored
                // here.
                if (itemflag.equals("item")) {
                    getDataDetail(pos);
                }
            }
        });
        // The first load runs once, 500 ms after setup, on the Timer's own thread instead of this
        // one; the Timer is cancelled once it has run.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getData();
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 500);

    }

    private void doSearch() {
        // A blank key stops with a toast and leaves the current rows as they are.
        if (filter_edit.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getActivity(), "搜索内容不能为空！");
            return;
        }
        List<ReimbursementInfo> reimbursementinfosnew = new ArrayList<>();
        // Each row is serialized with Gson and matched by plain, case-sensitive substring. The key
        // can therefore hit any field value, and also a field name, since Gson by default writes
        // the name of every non-null field. For example, key "12" keeps any row where some value
        // serializes with "12" in it, such as 120.
        for (int i = 0; i < reimbursementInfos.size(); i++) {
            ReimbursementInfo tem = reimbursementInfos.get(i);
            String jsonrep = gson.toJson(tem);
            String key = filter_edit.getText().toString().trim();
            if (jsonrep.contains(key)) {
                reimbursementinfosnew.add(tem);
            }
        }
        // The match list is set even when empty; the no-data view is only toggled by setData, so
        // it is not changed here.
        reimbursementListAdapter.setNewData(reimbursementinfosnew);
        shownInfos = reimbursementinfosnew;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both onDestroyView and onDestroy check before unregistering. Whichever runs first
        // unregisters, and the other does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {

        // The request id is the user code with the current millisecond time appended. For example,
        // code "U7" at time 123 gives "U7123".
        usercode = UAUser.user().getItem().getUserCode();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", usercode + System.currentTimeMillis());
        data.put("usercode", usercode);
        data.put("pk_expensesreimb", "1001A3100000000SCU5G".trim());
        data.put("def32", "2");
        HttpUtils_cookie.client.postWeiJson("https://ms.example/reimb/queryUnPayReimbData", gson.toJson(data), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.e("data---", data);
                swipeRefreshLayout.setRefreshing(false);
                // Only resultcode 200 replaces the lists; any other code leaves the previous rows
                // shown and displays the server's msg.
                reimbursementListBean = gson.fromJson(data, ReimbursementListBean.class);
                if (reimbursementListBean.getResultcode() == 200) {
                    reimbursementInfos = reimbursementListBean.getResultdata().getData();
                    // setData also resets shownInfos, so an earlier search result is dropped on
                    // every reload.
                    setData(reimbursementInfos);
                } else {
                    UAApplication.showToast(reimbursementListBean.getMsg());
                }
            }

            @Override
            public void onError(String erro) {
                super.onError(erro);
                swipeRefreshLayout.setRefreshing(false);
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void setData(List<ReimbursementInfo> reimbursementInfos) {

        tv_nodata.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        reimbursementListAdapter.setNewData(reimbursementInfos);
        shownInfos = reimbursementInfos;
        // The adapter still receives the empty list before the views swap, so no old rows are left
        // behind.
        if (reimbursementInfos.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * pos indexes the rows shown. Spaces are stripped from the record key before it is sent.
     */
    private void getDataDetail(final int pos) {

        usercode = UAUser.user().getItem().getUserCode();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", usercode + System.currentTimeMillis());
        data.put("usercode", usercode);
        // replace removes every space, then trim removes other leading and trailing whitespace;
        // for example " A 1\t" becomes "A1".
        data.put("pk_expensesreimb", shownInfos.get(pos).getPk_expensesreimb().replace(" ","").trim());
        data.put("def32", "22");
        HttpUtils_cookie.client.postWeiJson("https://ms.example/reimb/queryReimbData", gson.toJson(data), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.e("data---", data);
                // This turns the spinner off even though this request did not turn it on.
                swipeRefreshLayout.setRefreshing(false);
                reimbursementDetailBean = gson.fromJson(data, ReimbursementDetailBean.class);
                if (reimbursementDetailBean.getResultcode() == 200) {
                    ReimbursementInfoItem reimbursementInfoItem = reimbursementDetailBean.getResultdata();
                    String error = reimbursementInfoItem.getApprovestatus();
                    // shownInfos is read again when the reply arrives, so pos indexes whatever
                    // rows are shown at that moment. A row value of "PC" opens the show screen
                    // whatever the status. Otherwise statuses "1", "2" and "3" open the show
                    // screen and any other status opens FCNewOrderActivity. Every branch passes
                    // the same record and type "3".
                    if (shownInfos.get(pos).getIsphone().equals("PC")) {
                        Intent intent = new Intent(getActivity(), FCNewOrderShowActivity.class);
                        intent.putExtra("ReiInfo", reimbursementInfoItem);
                        intent.putExtra("type", "3");
                        startActivity(intent);

                    } else if (error.equals("1") || error.equals("2") || error.equals("3")) {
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
                    UAApplication.showToast(reimbursementDetailBean.getMsg());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventDel(RefWalletListBean scanFlag) {
        Log.i("ewqeqewq", "EventDel: " + scanFlag.getIs_ref());
        // Only is_ref 2 reloads; the annotation delivers the event on the main thread.
        if (scanFlag.getIs_ref() == 2) {
            onRefresh();
        }

    }

    /**
     * 分段输出过长的日志
     */
    public static void logLong(String tag, String longMsg) {
        // Each chunk is 2001 minus the tag length, and the rest is logged by recursion. For
        // example, tag "content1" gives 1993-character chunks, so a 5000-character message logs as
        // 1993, 1993 and 1014 characters.
        int logLimit = 2001 - tag.length();
        if (longMsg.length() > logLimit) {
            Log.i(tag, longMsg.substring(0, logLimit));
            String notLogedString = longMsg.substring(logLimit);
            logLong(tag, notLogedString);
        } else {
            Log.i(tag, longMsg);
        }
    }

    /**
     * Handles an XML reply whose content element carries the record as JSON. A parse failure, a
     * missing element or bad JSON falls to the catch, which shows the same error toast as a
     * resultcode other than "1".
     */
    private class MCallBackForDetail extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStrResult) {

            swipeRefreshLayout.setRefreshing(false);
            Log.e("jsonStrResult", jsonStrResult + "...");

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // With this feature on, a reply that contains a DOCTYPE declaration fails to
                    // parse and ends in the catch below.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // 解析器不支持该特性时保持默认设置
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] bt = jsonStrResult.getBytes();
                ByteArrayInputStream bais = new ByteArrayInputStream(bt);
                Document doc = db.parse(bais);

                // Only the first resultcode and content elements are read. If either is absent,
                // item(0) returns null and this call throws.
                String resultcode = doc.getElementsByTagName("resultcode").item(0).getTextContent();
                String content = doc.getElementsByTagName("content").item(0).getTextContent();
                String contentnew = content;


                if (resultcode.equals("1")) {
                    // getTextContent has already undone one level of XML escaping, so these
                    // replacements decode a second level. For example, "&amp;quot;" in the raw XML
                    // reaches here as "&quot;" and becomes a double quote.
                    if (contentnew.contains("&")) {
                        contentnew = contentnew.replace("&#039;", "'");
                        contentnew = contentnew.replace("&quot;", "\"");
                        contentnew = contentnew.replace("&lt;", "<");
                        contentnew = contentnew.replace("&gt;", ">");
                        // "&amp;" must be replaced last. Then "&amp;lt;" becomes "&lt;" and not
                        // "<".
                        contentnew = contentnew.replace("&amp;", "&");
                    }
                    logLong("content1", contentnew);
                    ReimbursementInfoItem reimInfoItem = gson.fromJson(contentnew, ReimbursementInfoItem.class);
                    String error = reimInfoItem.getApprovestatus();

                    // This follows the same status rule as getDataDetail, but without the "PC"
                    // check.
                    if (error.equals("1") || error.equals("2") || error.equals("3")) {
                        Intent intent = new Intent(getActivity(), FCNewOrderShowActivity.class);
                        intent.putExtra("ReiInfo", reimInfoItem);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), FCNewOrderActivity.class);
                        intent.putExtra("ReiInfo", reimInfoItem);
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
     * Parses the same resultcode and content XML shape, but on "1" it only logs the content; any
     * other code shows the no-data view. Parse exceptions are declared and thrown out of this
     * method instead of being caught.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStrResult) throws ParserConfigurationException, IOException, SAXException {
            // The spinner is stopped before the null check, so a null reply still ends the
            // refresh.
            swipeRefreshLayout.setRefreshing(false);

            Log.e("jsonStrResult", jsonStrResult + "...");
            if (jsonStrResult == null) {
                return;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // 解析器不支持该特性时保持默认设置
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            byte[] bt = jsonStrResult.getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(bt);
            Document doc = db.parse(bais);

            String resultcode = doc.getElementsByTagName("resultcode").item(0).getTextContent();
            Log.i("ewqewq", "onAcceptData: " + resultcode);
            String content = doc.getElementsByTagName("content").item(0).getTextContent();
            if (resultcode.equals("1")) {
                Log.e("content", content);
            } else {
                ToastUtil.showToast(getActivity(), "请求出错");
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
