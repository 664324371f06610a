/*
 * Shows a paged, pull-to-refresh list of complaint work orders fetched from a server, and lets the
 * user sign for one order or for several checked ones. initView wires the refresh layout and the
 * batch button, then getData posts the page request; on a 200 code setData builds the adapter once
 * and either replaces or appends to compalints, which the adapter callbacks index by position. The
 * page and allPages fields are shared by onLoadMore, getData's error path and setData, so paging
 * stays consistent across requests. Checkbox taps rebuild handIDs through setClicked, and doSign
 * takes either one row's handle id or the joined checked ids, asks for confirmation, then sends a
 * GET. The class also holds an invoice attachment query that routes chosen invoices to order
 * screens, and a popup picker that fills dataBean.
 */
package com.norviza.pushchat.complaint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.norviza.pushchat.complaint.ComplaintDetailActivity;
import com.norviza.pushchat.complaint.adapter.ComplaintListAdapter;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.complaint.model.UpdateOrderResult;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.EventAddItemList;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.WebServiceResultInfo;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderItemActivity;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own refresh, load-more and click listener, so every gesture and the batch
 * sign button come back to the methods below.
 */
public class UnreceiptedFragment extends UABaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_nodata;
    private List<InvoiceInfo> invoiceInfos_clicked;
    private List<DataBean> dataBeans;
    private DataBean orgSub;
    private TextView tv_sum_num;
    private Button toNext, toNextDel, btn_sign_more;
    private LinearLayout linear_org;
    private DataBean dataBean;
    private List<InvoiceInfo> invoiceInfos_org;
    private ComplaintListAdapter invoiceListAdapter;
    private WebServiceResultInfo webServiceResultInfo;
    private Activity mActivity;
    private ProgressDialog pd;
    private ComplaintListResult complaintListResult;
    private List<String> databeans;
    private PopupWindow mPopupWindow;
    private Gson gson;
    private ArrayList<String> itemList;
    private String ysCode;
    private ArrayList<InvoiceInfo> chooseed;
    String MyPk_org = "";
    String MyPk_orgNum = "";
    /**
     * Decides where getInvoicePic sends the chosen invoices: 1 opens the new order screen, and any
     * other value goes through the single-item or EventBus branch.
     */
    private int RKType = 1;
    //默认请求页码
    private int page = 1;
    //默认页数
    private int allPages = 0;
    //默认条数
    private int pageNum = 10;
    /**
     * compalints holds the rows currently displayed, and adapter positions index straight into it;
     * listClicked is the checked subset rebuilt by setClicked.
     */
    private ArrayList<ComplaintListResult.DataBean.ListBean> listClicked, compalints;
    private String ysName;
    /**
     * Null after a refresh and rebuilt on each checkbox tap; doSign(null) treats null or empty as
     * no order chosen.
     */
    private ArrayList<String> handIDs;
    private UpdateOrderResult updateOrderResult;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint_unreceipted, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        invoiceInfos_clicked = new ArrayList<>();
        mActivity = getActivity();
        compalints = new ArrayList<>();
        gson = new Gson();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_nodata = view.findViewById(R.id.tv_nodata);
        btn_sign_more = view.findViewById(R.id.btn_sign_more);
        btn_sign_more.setOnClickListener(this);
        // The first load runs as a refresh with page still at its default of 1, so setData
        // replaces rather than appends.
        getData("refresh");
    }

    // 下拉刷新数据
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the request fetch the first page, and the "refresh" type
        // makes setData replace the whole list.
        page = 1;
        getData("refresh");
    }

    // 上拉加载更多数据
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the check, and allPages of 0 means no total is known yet, so the
        // request still goes out. Example: 25 rows give allPages 3; pulling while on page 3 makes
        // page 4, which is above 3, so only the toast shows.
        if (++page > allPages && allPages != 0) {
            ToastUtil.showToast(mActivity, "没有更多数据了");
            // Both indicators are finished, so whichever gesture started the spinner stops it.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        getData("loadMore");
    }

    private void getData(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageNum);
        // type is sent as a constant 0 on every list request.
        params.put("type", 0);
        // The type string captured by the callback is what later tells setData to replace or
        // append.
        HttpUtils_cookie.client.postWeiJsonJS("https://complaints.example/complaints/subcenter/getOrderSignList",
                gson.toJson(params), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String jsonStrResult) {
                        // The indicators stop before parsing, so the spinner ends even when the
                        // server code is not 200.
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        // This parse only checks the code; setData parses the same text again for
                        // the rows and total.
                        complaintListResult = gson.fromJson(jsonStrResult, ComplaintListResult.class);
                        if (complaintListResult.getCode() == 200) {
                            setData(jsonStrResult, type);
                        } else {
                            UAApplication.showToast(complaintListResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String jsonStrResult) {
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        // A failed load-more rolls page back, so the next pull asks for the same
                        // page again; a failed refresh keeps page at 1.
                        if (type.equals("loadMore")) {
                            page--;
                        }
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


    private void setData(String jsonStrResult, String type) {
        complaintListResult = gson.fromJson(jsonStrResult, ComplaintListResult.class);
        int rows = complaintListResult.getData().getTotal();
        // 总页数向上取整
        allPages = (rows + pageNum - 1) / pageNum;
        if (complaintListResult.getCode() == 200) {

            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created only once, seeded with the first response's list; later
            // responses reach it only through setNewData.
            if (invoiceListAdapter == null) {
            invoiceListAdapter = new ComplaintListAdapter(mActivity, R.layout.complaint_list_item, "unreimbinv",
                    (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList());
            invoiceListAdapter.setOnItemClickListener(new ComplaintListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String type) {
                    // The adapter reports a string: "checkbox" toggles the row's checked flag,
                    // "detail" opens the detail screen and "sign" signs that single row.
                    if (type.equals("checkbox")) {
                        if (!compalints.get(position).isClicked()) {
                            compalints.get(position).setClicked(true);
                        } else {
                            compalints.get(position).setClicked(false);
                        }
                        // Only the tapped row is redrawn, and then the selection lists are rebuilt
                        // from every row's flag.
                        invoiceListAdapter.notifyItemChanged(position);
                        setClicked();
                    } else if (type.equals("detail")) {//详情
                        Intent intent = new Intent(mActivity, ComplaintDetailActivity.class);
                        // The row object itself is put into the intent for the detail screen.
                        intent.putExtra("complaintInfo", compalints.get(position));
                        mActivity.startActivity(intent);
                    } else if (type.equals("sign")) {//签收
                        doSign(compalints.get(position));
                    }
                }
            });
            recyclerView.setAdapter(invoiceListAdapter);
            }
            // The empty view appears when a refresh brings no rows, or when nothing is listed yet
            // and the page is empty; an empty load-more page after earlier rows leaves the list
            // visible.
            if ((type.equals("refresh") || compalints.isEmpty()) && (complaintListResult.getData().getList() == null || complaintListResult.getData().getList().size() == 0)) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (type.equals("refresh")) {//下拉刷新
                // A refresh swaps in new row objects without checked flags, so the old ids are
                // dropped and a batch sign needs a fresh selection.
                handIDs = null;
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0)
                    compalints = (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList();
                else
                    compalints = new ArrayList<>();
            } else if (type.equals("loadMore")) {//上拉加载
                // Load-more only appends, and an empty or missing page leaves the current rows
                // untouched.
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0)
                    compalints.addAll(complaintListResult.getData().getList());
            }
            invoiceListAdapter.setNewData(compalints);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both selection lists from scratch in row order, so they always match the flags.
     * Example: rows 0 and 2 checked give handIDs [id0, id2].
     */
    private void setClicked() {
        listClicked = new ArrayList<>();
        handIDs = new ArrayList<>();
        for (int i = 0; i < compalints.size(); i++) {
            if (compalints.get(i).isClicked()) {
                listClicked.add(compalints.get(i));
                handIDs.add(compalints.get(i).getHandleId());
            }
        }
    }

    private void doSign(ComplaintListResult.DataBean.ListBean listBean) {
        String handleIds = null;
        // A null row means the batch button called this method, so the checked ids are used; a row
        // means a single-order sign.
        if (listBean == null) {
            if (handIDs == null || handIDs.size() == 0) {
                UAApplication.showToast("请先选择工单！");
                return;
            }
            // Ids are joined with commas, for example ["a", "b"] becomes "a,b".
            handleIds = String.join(",", handIDs);
        } else {
            handleIds = listBean.getHandleId();
        }
        Log.e("handleIds", handleIds);
        // The anonymous click listener needs an effectively final copy of the ids.
        String finalHandleIds = handleIds;
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("提示信息");
        builder.setMessage("您确认签收工单吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The ids travel as the handleIds query parameter once the user confirms;
                // cancelling sends nothing.
                HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/subcenter/orderSign?handleIds=" + finalHandleIds,
                        new HttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String s) {
                                Log.e("orderSign", s);
                                updateOrderResult = gson.fromJson(s, UpdateOrderResult.class);
                                // A code of 200 means success; any other code shows the server's
                                // message.
                                if (updateOrderResult.getCode() == 200) {
                                    UAApplication.showToast("签收成功");
                                } else {
                                    UAApplication.showToast(updateOrderResult.getMsg());
                                }
                            }

                            @Override
                            public void onError(String s) {
                                UAApplication.showToast("网络请求错误！");
                            }
                        });
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the batch sign button is handled here, and it passes null so doSign uses the
        // checked ids.
        switch (v.getId()) {
            case R.id.btn_sign_more:
                doSign(null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from being called for a fragment that was never registered as
        // a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps the chosen invoices in a field, replaces any progress dialog still open with a new
     * non-cancelable one, then asks the server for each invoice's attachment info.
     */
    private void getInvoicePic(ArrayList<InvoiceInfo> chooseed) {
        this.chooseed = chooseed;
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(mActivity, "");
        pd.setCancelable(false);
        pd.show();
        webServiceResultInfo = new WebServiceResultInfo();
        webServiceResultInfo.setBusinesstype("query");
        HashMap<String, String> data = new HashMap<>();
        // The request maps each invoice key to its bill date; two invoices with the same key leave
        // only the later date.
        for (int i = 0; i < chooseed.size(); i++) {
            data.put(chooseed.get(i).getPk_invoicepool_h(), chooseed.get(i).getBilldate());
        }
        webServiceResultInfo.setData(data);
        webServiceResultInfo.setAttchstype("invoice");
        Log.e("-jsonStrResult", gson.toJson(webServiceResultInfo));
        HttpUtils_cookie.client.postWeiJson("https://files.example/file/expenses/queryInvoiceFolderPicInfos",
                new Gson().toJson(webServiceResultInfo), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String jsonStrResult) {
                        Log.e("-jsonStrResult", jsonStrResult + "...");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Both a null body and the literal text "null" count as no result.
                        if (jsonStrResult != null
                                && !jsonStrResult.equals("null")) {
                            webServiceResultInfo = gson.fromJson(jsonStrResult, WebServiceResultInfo.class);
                            if (webServiceResultInfo.getResultcode().equals("200")) {
                                if (webServiceResultInfo.getResultdata() != null) {
                                    for (int i = 0; i < chooseed.size(); i++) {
                                        // Invoices whose type does not contain "电子" must have an
                                        // attachment; the first one missing stops all routing with
                                        // a toast, while earlier invoices already have their
                                        // filepath set.
                                        if (!chooseed.get(i).getInvoicetype().contains("电子")) {
                                            if (webServiceResultInfo.getResultdata().get(chooseed.get(i).getPk_invoicepool_h()) == null) {
                                                UAApplication.showToast("您所选的发票没有附件，请检查！");
                                                return;
                                            }
                                        }
                                        // Invoices that skip the check above may get a null
                                        // filepath here.
                                        chooseed.get(i).setFilepath(webServiceResultInfo.getResultdata().get(chooseed.get(i).getPk_invoicepool_h()));
                                    }
                                    Log.e("chooseed", gson.toJson(chooseed));
                                    if (RKType == 1) {
                                        Intent intent = new Intent(mActivity, FCNewOrderActivity.class);
                                        intent.putExtra("itemList", chooseed);
                                        intent.putExtra("type", "2");
                                        intent.putExtra("isNew", "0");
                                        startActivity(intent);
                                    } else {
                                        // One invoice opens the item screen with the invoice
                                        // wrapped in a JSON bean, more than one goes back through
                                        // a sticky event, and none only shows a toast.
                                        if (chooseed.size() == 1) {
                                            InvoiceInfo invoiceInfos_org = new InvoiceInfo();
                                            invoiceInfos_org = chooseed.get(0);
                                            Log.e("chooseedinfo", gson.toJson(invoiceInfos_org));
                                            if (invoiceInfos_org != null) {
                                                Intent intent1 = new Intent(mActivity, FCNewOrderItemActivity.class);
                                                intent1.putExtra("invoiceStates", "0");
                                                intent1.putExtra("ysCode", ysCode);
                                                EventOrderItemBean eventOrderItemBean = new EventOrderItemBean();
                                                eventOrderItemBean.setInvoiceInfo(invoiceInfos_org);
                                                intent1.putExtra("itemBean", new Gson().toJson(eventOrderItemBean));
                                                mActivity.startActivity(intent1);
                                            }
                                        } else if (chooseed.size() > 1) {
                                            // The event is sticky, so a subscriber that registers
                                            // after it is posted still receives the list before
                                            // this activity finishes.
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
                        } else {
                            UAApplication.showToast("返回结果为null");
                        }
                    }

                    @Override
                    public void onError(String jsonStrResult) {
                        super.onError(jsonStrResult);
                    }
                });
    }

    /**
     * Needs dataBeans to be loaded first; the popup shows the databeans strings, but a tap picks
     * from dataBeans by the same position, so both lists must line up.
     */
    private void showpopwindow() {
        if (dataBeans == null) {
            ToastUtil.showToast(mActivity, "暂无数据");
            return;
        }
        mPopupWindow = new PopupWindow(mActivity);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.invoice_type_popitem, null);
        ListView listView = inflate.findViewById(R.id.lv_invoice_type);
        ArrayAdapter<String> consumeType_Item = new ArrayAdapter<>(mActivity, R.layout.spinner_item, databeans);
        listView.setAdapter(consumeType_Item);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dataBean = dataBeans.get(position);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(inflate);
        mPopupWindow.setWidth(700);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(11111111));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // The window is dimmed to 0.7 while the popup is open, and the dismiss listener below sets
        // it back to 1.
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
        mPopupWindow.showAsDropDown(linear_org, 1, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }


}
