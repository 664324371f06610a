/*
 * Shows the signed-in user's unreimbursed invoices in a pull-to-refresh list. The user can filter
 * them by organisation, tick invoices of one organisation, see their tax-amount total, delete
 * them, or carry them into a reimbursement order. getData posts the user code to a JSON endpoint,
 * setData rebuilds the adapter and the organisation picker lists, and showListforOrg narrows
 * invoiceInfos into invoiceInfos_org, the list every click handler indexes. Deletion goes through
 * a SOAP call whose callback posts RefWalletListBean, which EventDel receives to reload.
 * Continuing fetches each chosen invoice's attachment path first, then opens a new order or hands
 * the invoices to the item screen, depending on the "type" argument read in initView.
 */
package com.norviza.pushchat.finance.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.finance.adapter.InvoiceListAdapter;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.EventAddItemList;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.model.InvoiceDeleteInfo;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.InvoiceListBean;
import com.norviza.pushchat.finance.model.InvoiceListResultBean;
import com.norviza.pushchat.finance.model.RefWalletListBean;
import com.norviza.pushchat.finance.model.WebServiceResultInfo;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderItemActivity;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.TokenUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own swipe-refresh listener and as the click listener for the organisation selector,
 * the continue button and the bulk delete button.
 */
public class WalStartFragment extends UABaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_nodata;
    /**
     * Full invoice list from the last successful load; in entry mode 0, invoices whose ids appear
     * in itemList are removed from it.
     */
    private List<InvoiceInfo> invoiceInfos;
    private InvoiceListAdapter invoiceListAdapter;
    private Gson gson;
    private Activity mActivity;
    private String usercode;
    private InvoiceListBean invoiceListBean;
    private InvoiceListResultBean invoiceListResultBean;
    private LinearLayout linear_org;
    /**
     * Subset currently shown, which adapter positions index. It is the same list object as
     * invoiceInfos when all organisations are shown, and a new list when one organisation is
     * picked. The ticked state lives on the InvoiceInfo objects, so both lists see it.
     */
    private List<InvoiceInfo> invoiceInfos_org = new ArrayList<>();
    /**
     * Picker choices built by setData: index 0 is the "全部" entry with pk_org "00000", then one
     * entry per distinct pk_org in load order.
     */
    private List<DataBean> dataBeans;
    /**
     * Display names kept index-aligned with dataBeans, because the popup adapter shows these
     * strings and its click handler looks up dataBeans by the same position.
     */
    private List<String> databeans;
    private PopupWindow mPopupWindow;
    private Button toNext;
    private TextView tv_sum_num, tv_orgName;
    private List<InvoiceInfo> invoiceInfos_clicked;
    /**
     * Organisation currently filtered on. In mode 1 it stays null until the picker is used, so
     * getData's showListforOrg call shows everything; once chosen, it is reapplied after each
     * reload.
     */
    private DataBean dataBean;
    private String ysCode;
    private String ysName;
    private Button toNextDel;

    /**
     * Runs initView, which also starts the first load, each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fac_wal_start, container, false);
        initView(view);
        return view;
    }

    private int RKType = 1;          // 1、从单据入口进入   0、从item单据入口进入
    private DataBean orgSub;     // orgSub为item从列表进入，需要传过来的集团名称，单据则为null

    /**
     * Reads the launch arguments, registers for events, binds views and starts the first load;
     * getArguments must return a bundle or the first read throws.
     */
    private void initView(View view) {
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when "type" is absent, so a missing key selects the item entry
        // mode, which then needs orgSub and itemList.
        RKType = bundle.getInt("type");        // 1、从单据入口进入   0、从item单据入口进入
        orgSub = (DataBean) bundle.getSerializable("orgSub");     // orgSub为item从列表进入，需要传过来的集团名称
        ysCode = bundle.getString("ysCode");
        ysName = bundle.getString("ysName");
        // Ids of invoices already on the item; mode 0 requires this to be non-null since setData
        // and showListforOrg iterate it directly.
        itemList = bundle.getStringArrayList("itemList");

        // The guard matters because EventBus throws when the same subscriber registers twice,
        // which a recreated view would do; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        invoiceInfos_clicked = new ArrayList<>();
        mActivity = getActivity();
        gson = new Gson();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        linear_org = view.findViewById(R.id.linear_org);
        toNext = view.findViewById(R.id.toNext);
        toNextDel = view.findViewById(R.id.toNextDel);
        tv_orgName = view.findViewById(R.id.tv_orgName);
        linear_org.setOnClickListener(this);
        toNext.setOnClickListener(this);
        toNextDel.setOnClickListener(this);
        // The spinner is set by hand for the first load because the refresh listener fires only on
        // a user swipe; both request callbacks clear it.
        swipeRefreshLayout.setRefreshing(true);
        invoiceInfos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_sum_num = view.findViewById(R.id.tv_sum_num);
        getData();
    }

    @Override
    public void onRefresh() {
        // A swipe, and EventDel after a delete, both reload the whole list from the server.
        getData();
    }

    //刷新列表回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventDel(RefWalletListBean bean) {
        if (bean.getIs_ref() == 1) {
            onRefresh();
        }
    }

    /**
     * Posts the user code and bill type as JSON. On success setData rebuilds the list and
     * organisation choices, then showListforOrg reapplies the current filter and unticks every
     * invoice, so the total reads ¥0.00 after each reload.
     */
    private void getData() {
        usercode = UAUser.user().getItem().getUserCode();
        accesstoken = TokenUtils.getInstance().getLocalToken(mActivity);
        Map<String, String> map = new HashMap<>();
        map.put("usercode", usercode);
        map.put("billtype", "unreimbinv");
        Log.e("data---", usercode);
        HttpUtils_cookie.client.postWeiJson("https://ms.corp.example/reimb/queryUnReimbInv",
                gson.toJson(map), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        swipeRefreshLayout.setRefreshing(false);
                        invoiceListBean = gson.fromJson(data, InvoiceListBean.class);
                        // A non-200 result leaves the previous list and picker on screen and only
                        // toasts the server message.
                        if (invoiceListBean.getResultcode() == 200) {
                            setData(data);
                            // In mode 0, setData has just set dataBean to orgSub, so this call
                            // narrows the list to that organisation after the itemList removal.
                            showListforOrg(dataBean);
                        } else {
                            UAApplication.showToast(invoiceListBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(String e) {
                        swipeRefreshLayout.setRefreshing(false);
                        UAApplication.showToast("网络请求错误！");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private ArrayList<String> itemList;

    /**
     * Parses the reply again and builds a fresh adapter on each load, so click positions refer to
     * invoiceInfos_org as last set by showListforOrg.
     */
    private void setData(String data) {
        invoiceListBean = gson.fromJson(data, InvoiceListBean.class);

        if (invoiceListBean.getResultcode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            invoiceListResultBean = invoiceListBean.getResultdata();
            Log.e("eq111", "setData: " + new Gson().toJson(invoiceListResultBean.getData()));
            invoiceInfos = invoiceListResultBean.getData(); // 未报销发票
            invoiceListAdapter = new InvoiceListAdapter(mActivity, R.layout.invoice_list_item,
                    "unreimbinv", (ArrayList<InvoiceInfo>) invoiceInfos);
            invoiceListAdapter.setOnItemClickListener(new InvoiceListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String type) {
                    // A checkbox tap allows one organisation per selection by comparing org names
                    // with an already ticked invoice. Example: with an org A invoice ticked,
                    // tapping an unticked org B invoice keeps it unticked and toasts, tapping
                    // another A invoice ticks it, and tapping a ticked one unticks it.
                    if (type.equals("checkbox")) {
                        String name = null;
                        // Ticked invoices share one name under the rule below, so keeping the last
                        // match is enough.
                        for (int i = 0; i < invoiceInfos_org.size(); i++) {
                            if (invoiceInfos_org.get(i).isClicked()) {
                                name = invoiceInfos_org.get(i).getOrgname();
                            }
                        }
                        if (!invoiceInfos_org.get(position).isClicked()) {
                            if (name == null) {
                                invoiceInfos_org.get(position).setClicked(true);
                            } else if (invoiceInfos_org.get(position).getOrgname().equals(name)) {
                                invoiceInfos_org.get(position).setClicked(true);
                            } else {
                                invoiceInfos_org.get(position).setClicked(false);
                                ToastUtil.showToast(getActivity(), "不可以选择俩个不同单位的报销单");
                            }
                        } else {
                            invoiceInfos_org.get(position).setClicked(false);
                        }
                        // Only this row is redrawn, then the total is recomputed from all ticked
                        // rows.
                        invoiceListAdapter.notifyItemChanged(position);
                        setSum();
                    } else if (type.equals("delete")) {
                        List<InvoiceInfo> listDel = new ArrayList<>();
                        listDel.add(invoiceInfos_org.get(position));
                        deleteInvoice(listDel);
                    }
                }
            });
            recyclerView.setAdapter(invoiceListAdapter);

            // Mode 1 shows the whole list; mode 0 fixes the organisation to orgSub and hides
            // invoices already on the item.
            if (RKType == 1) {
                invoiceListAdapter.setNewData(invoiceInfos);
            } else {
                // orgSub must be non-null in mode 0.
                tv_orgName.setText(orgSub.getName());
                showListforOrg(orgSub);
                dataBean = orgSub;
                // Each non-empty id in itemList is matched against pk_invoicepool_h, and the
                // matching invoice is removed from invoiceInfos.
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i) != null && !itemList.get(i).equals("")) {
                        for (int j = 0; j < invoiceInfos.size(); j++) {
                            if (itemList.get(i).equals(invoiceInfos.get(j).getPk_invoicepool_h())) {
                                invoiceInfos.remove(j);
                            }
                        }
                    }
                }
                invoiceListAdapter.setNewData(invoiceInfos);

            }
            // Checked after the removal, so mode 0 shows the empty view when every invoice was
            // already on the item.
            if (invoiceInfos.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        } else {
            //无数据
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The organisation lists are rebuilt even on a non-200 result, from whatever invoiceInfos
        // then holds.
        dataBeans = new ArrayList<>();
        databeans = new ArrayList<>();
        DataBean dataBean = new DataBean();
        dataBean.setPk_org("00000");
        dataBean.setName("全部");
        dataBeans.add(dataBean);
        databeans.add("全部");
        // The first invoice's organisation is added directly; the loop below then finds it present
        // and skips it.
        if (invoiceInfos.size() > 0) {
            DataBean dataBean_item = new DataBean();
            dataBean_item.setPk_org(invoiceInfos.get(0).getPk_org());
            dataBean_item.setName(invoiceInfos.get(0).getOrgname());
            dataBeans.add(dataBean_item);
            databeans.add(invoiceInfos.get(0).getOrgname());
        }

        // Entries are deduplicated by pk_org, not by name, so two organisations with equal names
        // and different pk_org both appear. Example: invoices of orgs X, Y, X give the picker
        // entries 全部, X, Y.
        for (int i = 0; i < invoiceInfos.size(); i++) {
            String flag = null;
            for (int j = 0; j < dataBeans.size(); j++) {
                if (dataBeans.get(j).getPk_org().equals(invoiceInfos.get(i).getPk_org())) {
                    flag = dataBeans.get(j).getPk_org();
                }
            }
            if (flag == null) {
                DataBean dataBean_ = new DataBean();
                dataBean_.setPk_org(invoiceInfos.get(i).getPk_org());
                dataBean_.setName(invoiceInfos.get(i).getOrgname());
                dataBeans.add(dataBean_);
                databeans.add(invoiceInfos.get(i).getOrgname());
            }
        }
        // Totals over invoiceInfos_org as it stands before getData's following showListforOrg call
        // replaces it.
        setSum();
    }

    String MyPk_org = "";
    String MyPk_orgNum = "";

    private String accesstoken;
    /**
     * One progress dialog shared by the delete and attachment requests; each new request dismisses
     * the previous dialog before replacing it.
     */
    private ProgressDialog pd;
    /**
     * Reused as the attachment request body and overwritten by the parsed reply in both callbacks.
     */
    private WebServiceResultInfo webServiceResultInfo;

    /**
     * Sends the ids of the given invoices in one request. The non-cancelable dialog stays up until
     * MCallBackDetele dismisses it.
     */
    private void deleteInvoice(List<InvoiceInfo> list) {
        List<String> listDel = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listDel.add(list.get(i).getPk_invoicepool_h());
        }
        InvoiceDeleteInfo invoiceDeleteInfo = new InvoiceDeleteInfo();
        invoiceDeleteInfo.setPk_invoice(listDel);
        // The JSON of the id list goes through UASoapHelper to build the message sent to the
        // service path below.
        String sendInfo = UASoapHelper.getSoapMessage_ForITaxWebServiceDelete(gson.toJson(invoiceDeleteInfo));
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(mActivity, "删除中。。");
        pd.setCancelable(false);
        pd.show();
        mService.doConnSoapServerWei("/uapws/service/ITaxWebService", sendInfo, new MCallBackDetele());
    }

    //删除发票回调
    private class MCallBackDetele extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStrResult) {
            if (pd != null) {
                pd.dismiss();
            }
            if (jsonStrResult == null) {
                UAApplication.showToast("网络错误请稍后重试！");
            } else {
                Log.e("jsonStrResult", jsonStrResult + "...");
                webServiceResultInfo = gson.fromJson(jsonStrResult, WebServiceResultInfo.class);
                if (webServiceResultInfo.getResultcode().equals("200")) {
                    UAApplication.showToast(webServiceResultInfo.getMsg());
                    EventBus.getDefault().post(new RefWalletListBean(1));
                } else {
                    UAApplication.showToast(webServiceResultInfo.getMsg());
                    EventBus.getDefault().post(new RefWalletListBean(1));
                }
            }
        }
    }

    /**
     * Totals taxamount over the checked invoices in the list currently shown. Before the first
     * load invoiceInfos_org is empty, so the total shows ¥0.00. Each taxamount must parse as a
     * number, or Double.parseDouble throws. Adding doubles can leave trailing noise, such as 12.5
     * + 0.1; setPriceText rounds it to two places.
     */
    private void setSum() {
        List<InvoiceInfo> list = new ArrayList<>();
        if (invoiceInfos_org == null) {
            tv_sum_num.setText("¥0.00");
            return;
        }
        double sum = 0.0;
        for (int i = 0; i < invoiceInfos_org.size(); i++) {
            if (invoiceInfos_org.get(i).isClicked()) {
                list.add(invoiceInfos_org.get(i));
                sum += Double.parseDouble(invoiceInfos_org.get(i).getTaxamount());
            }
        }
        if (list.size() == 0) {
            tv_sum_num.setText("¥0.00");
        } else {
            // Example: ticked amounts "0.1" and "0.2" add to 0.30000000000000004 as a double, and
            // setPriceText shows that as "0.30".
            tv_sum_num.setText("¥" + setPriceText(sum + ""));
        }

    }

    /**
     * Formats a numeric string to exactly two decimals; null, empty or "null" give an empty
     * string. BigDecimal keeps the text's digits exact, and DecimalFormat rounds half-even by
     * default, so "2.345" becomes "2.34", "2.355" becomes "2.36" and "7" becomes "7.00".
     */
    private String setPriceText(String s) {
        if (s == null || s.equals("") || s.equals("null")) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        BigDecimal bigDecimal = new BigDecimal(s);
        String price = "" + df.format(bigDecimal);
        return price;
    }

    /**
     * Selection held between getInvoicePic's request and its reply, which writes file paths onto
     * these same objects before passing them on.
     */
    private ArrayList<InvoiceInfo> chooseed;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_org:
                // The organisation picker opens only in mode 1; in mode 0 the organisation stays
                // orgSub.
                if (RKType == 1) {
                    showpopwindow();
                }

                break;
            // In both entry modes the ticked invoices of the shown list are gathered, and at least
            // one is needed before getInvoicePic runs, which then routes by mode.
            case R.id.toNext:
                if (RKType == 1) {
                    ArrayList<InvoiceInfo> choose = new ArrayList<>();
                    for (int i = 0; i < invoiceInfos_org.size(); i++) {
                        if (invoiceInfos_org.get(i).isClicked()) {
                            Log.e("eee1--", "onClick: " + new Gson().toJson(invoiceInfos_org.get(i)));
                            choose.add(invoiceInfos_org.get(i));
                        }
                    }
                    if (choose.size() == 0) {
                        ToastUtil.showToast(getActivity(), "请选择报销发票！");
                    } else {
                        getInvoicePic(choose);
                    }
                } else {
                    ArrayList<InvoiceInfo> choose = new ArrayList<>();
                    for (int i = 0; i < invoiceInfos_org.size(); i++) {
                        if (invoiceInfos_org.get(i).isClicked()) {
                            choose.add(invoiceInfos_org.get(i));
                        }
                    }
                    if (choose.size() == 0) {
                        ToastUtil.showToast(getActivity(), "请选择报销发票！");
                    } else {
                        getInvoicePic(choose);

                    }

                }
                break;
            case R.id.toNextDel:
                //  删除
                int num = 0;
                ArrayList<InvoiceInfo> listDel = new ArrayList<>();
                for (int i = 0; i < invoiceInfos_org.size(); i++) {
                    if (invoiceInfos_org.get(i).isClicked()) {
                        listDel.add(invoiceInfos_org.get(i));
                        num++;
                    }
                }
                if (num == 0) {
                    ToastUtil.showToast(getActivity(), "请选择需要删除的发票");
                    return;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle("提示信息");
                builder.setMessage("确认要删除所选发票么？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listDel is captured by the listener, so the invoices sent are those
                        // ticked when the button was pressed.
                        deleteInvoice(listDel);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStrResult) {
            Log.e("jsonStrResult", jsonStrResult + "...");
            if (pd != null) {
                pd.dismiss();
            }
            if (jsonStrResult == null || jsonStrResult.equals("null")) {
                //加载失败
                UAApplication.showToast("您所选的发票没有附件，请检查！");
            } else {
                //json转化为对象
                webServiceResultInfo = gson.fromJson(jsonStrResult, WebServiceResultInfo.class);
                if (webServiceResultInfo.getResultcode().equals("200")) {
                    if (webServiceResultInfo.getData() != null) {
                        for (int i = 0; i < chooseed.size(); i++) {
                            if (webServiceResultInfo.getData().get(chooseed.get(i).getPk_invoicepool_h()) == null) {
                                UAApplication.showToast("您所选的发票没有附件，请检查！");
                                return;
                            }
                            chooseed.get(i).setFilepath(webServiceResultInfo.getData().get(chooseed.get(i).getPk_invoicepool_h()));
                        }
                        //新建报销单
                        Log.e("chooseed", gson.toJson(chooseed));
                        if (RKType == 1) {
                            Intent chooseIntent = new Intent(mActivity, FCNewOrderActivity.class);
                            chooseIntent.putExtra("itemList", chooseed);
                            chooseIntent.putExtra("type", "2");
                            chooseIntent.putExtra("isNew", "0");
                            startActivity(chooseIntent);
                        } else {
                            if (chooseed.size() == 1) {
                                InvoiceInfo bean = new InvoiceInfo();
                                bean = chooseed.get(0);

                                Log.e("chooseedinfo", gson.toJson(bean));
                                if (bean != null) {
                                    Intent it = new Intent(mActivity, FCNewOrderItemActivity.class);
                                    it.putExtra("invoiceStates", "0");
                                    it.putExtra("ysCode", ysCode);
                                    EventOrderItemBean eventOrderItemBean = new EventOrderItemBean();
                                    eventOrderItemBean.setInvoiceInfo(bean);
                                    it.putExtra("itemBean", new Gson().toJson(eventOrderItemBean));
                                    mActivity.startActivity(it);
                                }
                            } else if (chooseed.size() > 1) {
                                EventBus.getDefault().postSticky(new EventAddItemList("1", chooseed));
                                mActivity.finish();
                            } else {
                                ToastUtil.showToast(mActivity, "请选择报销的发票");
                            }
                        }

                    }
                } else {
                    UAApplication.showToast(webServiceResultInfo.getMsg());
                }
            }
        }
    }


    /**
     * Asks the file service for each chosen invoice's attachment path. The request maps each
     * pk_invoicepool_h to its bill date, and the reply's resultdata map uses the same keys.
     */
    private void getInvoicePic(ArrayList<InvoiceInfo> choosed) {

        chooseed = choosed;
        if (pd != null) {
            pd.dismiss();
        }
        // Non-cancelable, so the dialog stays until a callback dismisses it.
        pd = DialogUtils.getProgressDialogWithMessage(mActivity, "");
        pd.setCancelable(false);
        pd.show();
        webServiceResultInfo = new WebServiceResultInfo();
        webServiceResultInfo.setBusinesstype("query");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < choosed.size(); i++) {
            map.put(choosed.get(i).getPk_invoicepool_h(), choosed.get(i).getBilldate());
        }
        webServiceResultInfo.setData(map);
        webServiceResultInfo.setAttchstype("invoice");
        Log.e("-jsonStrResult", gson.toJson(webServiceResultInfo));
        HttpUtils_cookie.client.postWeiJson("https://ms.corp.example/file/expenses/queryInvoiceFolderPicInfos",
                new Gson().toJson(webServiceResultInfo), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        Log.e("-jsonStrResult", data + "...");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // A null body and the literal text "null" both count as no reply.
                        if (data != null && !data.equals("null")) {
                            //json转化为对象
                            webServiceResultInfo = gson.fromJson(data, WebServiceResultInfo.class);
                            if (webServiceResultInfo.getResultcode().equals("200")) {
                                if (webServiceResultInfo.getResultdata() != null) {
                                    for (int i = 0; i < chooseed.size(); i++) {
                                        // Invoices whose type contains 电子 (electronic) may have no
                                        // attachment. Any other invoice without one stops the
                                        // whole hand-off with a toast, and the paths already set
                                        // on earlier invoices stay in place.
                                        if (!chooseed.get(i).getInvoicetype().contains("电子")) {
                                            if (webServiceResultInfo.getResultdata().get(chooseed.get(i).getPk_invoicepool_h()) == null) {
                                                UAApplication.showToast("您所选的发票没有附件，请检查！");
                                                return;
                                            }
                                        }
                                        chooseed.get(i).setFilepath(webServiceResultInfo.getResultdata().get(chooseed.get(i).getPk_invoicepool_h()));
                                    }
                                    //新建报销单
                                    Log.e("chooseed", gson.toJson(chooseed));
                                    // Mode 1 opens a new reimbursement order with the invoices as
                                    // a Serializable ArrayList extra, type "2" and isNew "0".
                                    if (RKType == 1) {
                                        Intent chooseIntent = new Intent(mActivity, FCNewOrderActivity.class);
                                        chooseIntent.putExtra("itemList", chooseed);
                                        chooseIntent.putExtra("type", "2");
                                        chooseIntent.putExtra("isNew", "0");
                                        startActivity(chooseIntent);
                                    } else {
                                        // In mode 0, one invoice opens the item screen with it
                                        // wrapped in EventOrderItemBean as JSON. Several are
                                        // posted as a sticky EventAddItemList, which a subscriber
                                        // that registers later still receives, and the host
                                        // activity finishes. onClick never passes an empty list
                                        // here.
                                        if (chooseed.size() == 1) {
                                            InvoiceInfo bean = new InvoiceInfo();
                                            bean = chooseed.get(0);

                                            Log.e("chooseedinfo", gson.toJson(bean));
                                            if (bean != null) {
                                                Intent it = new Intent(mActivity, FCNewOrderItemActivity.class);
                                                it.putExtra("invoiceStates", "0");
                                                it.putExtra("ysCode", ysCode);
                                                EventOrderItemBean eventOrderItemBean = new EventOrderItemBean();
                                                eventOrderItemBean.setInvoiceInfo(bean);
                                                it.putExtra("itemBean", new Gson().toJson(eventOrderItemBean));
                                                mActivity.startActivity(it);
                                            }
                                        } else if (chooseed.size() > 1) {
                                            EventBus.getDefault().postSticky(new EventAddItemList("1", chooseed));
                                            mActivity.finish();
                                        } else {
                                            ToastUtil.showToast(mActivity, "请选择报销的发票");
                                        }
                                    }

                                }
                            } else {
                                // A non-200 code shows the server message and opens nothing.
                                UAApplication.showToast(webServiceResultInfo.getMsg());
                            }
                        } else {
                            UAApplication.showToast("返回结果为null");
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // Dismissed here too, since the dialog is not cancelable and would
                        // otherwise stay up after a failed request.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        super.onError(e);
                    }
                });
    }


    /**
     * Rebuilds invoiceInfos_org for the given organisation and unticks every invoice in the full
     * list in all branches, so switching organisation or reloading clears the selection and the
     * total. A null choice and the 全部 entry both show the full list object itself and return at
     * once.
     */
    private void showListforOrg(DataBean dataBean) {
        Log.e("databean", gson.toJson(dataBean));
        if (dataBean == null) {

            for (int i = 0; i < invoiceInfos.size(); i++) {
                Log.e("databean", gson.toJson(invoiceInfos.get(i)));
                invoiceInfos.get(i).setClicked(false);
            }
            invoiceInfos_org = invoiceInfos;
            invoiceListAdapter.setNewData(invoiceInfos_org);
            setSum();
            return;
        } else {
            // The 全部 entry is recognised by its display name, while the branch below matches
            // organisations by pk_org.
            if (dataBean.getName().equals("全部")) {
                for (int i = 0; i < invoiceInfos.size(); i++) {
                    invoiceInfos.get(i).setClicked(false);
                }
                invoiceInfos_org = invoiceInfos;
                invoiceListAdapter.setNewData(invoiceInfos_org);
                setSum();
                return;
            } else {
                // A specific organisation gets a new list of the invoices whose pk_org equals the
                // chosen one; only this branch reaches the mode check below.
                invoiceInfos_org = new ArrayList<>();
                for (int i = 0; i < invoiceInfos.size(); i++) {
                    invoiceInfos.get(i).setClicked(false);
                    InvoiceInfo item = invoiceInfos.get(i);
                    if (item.getPk_org().equals(dataBean.getPk_org())) {
                        invoiceInfos_org.add(item);
                    }
                }
                invoiceListAdapter.setNewData(invoiceInfos_org);
                setSum();
            }
        }

        if (RKType == 1) {
            invoiceListAdapter.setNewData(invoiceInfos_org);
        } else {
            // Mode 0 also removes invoices already listed in itemList from the filtered list, then
            // shows it again.
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i) != null && !itemList.get(i).equals("")) {
                    for (int j = 0; j < invoiceInfos_org.size(); j++) {
                        if (itemList.get(i).equals(invoiceInfos_org.get(j).getPk_invoicepool_h())) {
                            invoiceInfos_org.remove(j);
                        }
                    }
                }
            }
            invoiceListAdapter.setNewData(invoiceInfos_org);

        }
    }


    /**
     * Lists the organisation names built by setData in a dropdown under the selector; before the
     * first successful load dataBeans is null and only a toast appears.
     */
    private void showpopwindow() {
        if (dataBeans == null) {
            ToastUtil.showToast(mActivity, "暂无数据");
        } else {
            mPopupWindow = new PopupWindow(mActivity);
            // 将布局文件转换为View对象，添加到PopuWindow中
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View contentView = inflater.inflate(R.layout.invoice_type_popitem, null);
            ListView listView = contentView.findViewById(R.id.lv_invoice_type);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,
                    R.layout.spinner_item, databeans);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    tv_orgName.setText(databeans.get(position));
                    // Kept in the field so that getData reapplies this filter after every reload.
                    dataBean = dataBeans.get(position);
                    showListforOrg(dataBean);
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow.setContentView(contentView);
            // PopupWindow widths are in pixels.
            mPopupWindow.setWidth(700);
            // PopupWindow needs a background drawable for outside touches to dismiss it on older
            // Android versions.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(11111111));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            //设置透明度
            final WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // Dims the host window while the popup is open; the dismiss listener below restores
            // alpha to 1.
            params.alpha = 0.7f;
            mActivity.getWindow().setAttributes(params);

            // Drops down under the organisation selector, offset one pixel to the right, with no
            // gravity flags.
            mPopupWindow.showAsDropDown(linear_org, 1, 0, 0);
            //设置监听，当popupwindow消失时,改变背景恢复透明度
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                //当popupwindow消失时候调用
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    mActivity.getWindow().setAttributes(lp);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this fragment or delivers refresh events to it
        // after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
