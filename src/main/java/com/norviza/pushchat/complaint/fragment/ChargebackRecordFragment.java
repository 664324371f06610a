/*
 * Shows a paged list of complaint records from a JSON POST endpoint in a pull-to-refresh list,
 * where a refresh reloads page one and load-more appends the next page. onCreateView inflates the
 * layout and initView wires both listeners and starts the first refresh. getData posts the page
 * request and, on code 200, passes the raw response to setData, which works out the page count,
 * switches between the list and the no-data text, and merges the page into compalints. The fields
 * page, allPages and compalints carry paging state between these callbacks, and the adapter's
 * click handler reads compalints by position.
 */
package com.norviza.pushchat.complaint.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.complaint.adapter.ComplaintDetailDialog;
import com.norviza.pushchat.complaint.adapter.ComplaintListAdapter;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.InvoiceListBean;
import com.norviza.pushchat.finance.model.InvoiceListResultBean;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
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

public class ChargebackRecordFragment extends MyBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private Activity mActivity;
    private String accesstoken, usercode;
    private Gson gson;
    private List<InvoiceInfo> invoiceInfos;

    /**
     * Rows from every loaded page; the click handler looks rows up here by adapter position, so it
     * has to hold the same rows the adapter shows.
     */
    private ArrayList<ComplaintListResult.DataBean.ListBean> compalints;

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number sent to the server, starting at 1; onLoadMore raises it before the request and
     * onRefresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; while it is 0, onLoadMore skips its last-page
     * check and always sends a request.
     */
    private int allPages = 0;
    private int pageNum = 10;//一页显示多少条
    private TextView tv_nodata;
    private ComplaintListAdapter invoiceListAdapter;
    private InvoiceListBean invoiceListBean;
    private InvoiceListResultBean invoiceListResultBean;

    private ComplaintListResult complaintListResult;

    private ComplaintDetailDialog complaintDetailDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint_chargeback_recored, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mActivity = getActivity();
        gson = new Gson();
        compalints = new ArrayList<>();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        invoiceInfos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gives the RecyclerView an adapter before any data arrives; setData replaces it once the
        // first successful response comes back.
        invoiceListAdapter = new ComplaintListAdapter(getActivity(), R.layout.invoice_list_item, "reimbfinishinv");
        recyclerView.setAdapter(invoiceListAdapter);
        // Starts the first load as a refresh, so the first page replaces the empty list.
        getData("refresh");
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised first and checked after: with 23 records and 10 per page allPages is
        // 3, so the call after page 3 sets page to 4, shows the toast, stops both spinners and
        // sends nothing.
        page++;
        if (page > allPages && (allPages != 0)) {
            ToastUtil.showToast(mActivity, "没有更多数据了");
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            getData("loadMore");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh also makes setData replace compalints with the new page instead of appending
        // to it.
        page = 1;
        getData("refresh");
    }

    private void getData(final String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", pageNum);
        map.put("type", 5);
        // The body is the JSON of page, size and type; the type string passed into the callback
        // tells setData whether to replace or append.
        HttpUtils_cookie.client.postWeiJsonJS("https://api.pushchat.example/complaints/subcenter/getOrderSignList", gson.toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String responseInfo) {
                // Both spinners are stopped whatever gesture started the request, so neither keeps
                // spinning.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                complaintListResult = gson.fromJson(responseInfo, ComplaintListResult.class);
                // Only code 200 reaches setData; otherwise the server message is toasted and the
                // shown list stays as it was.
                if (complaintListResult.getCode() == 200) {
                    setData(responseInfo, type);
                } else {
                    UAApplication.showToast(complaintListResult.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                if (type.equals("loadMore")) {
                    // Undoing the raise from onLoadMore makes the next load-more ask for the same
                    // page again.
                    page--;
                }
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void setData(String responseInfo, final String type) {
        complaintListResult = gson.fromJson(responseInfo, ComplaintListResult.class);
        int allCount = complaintListResult.getData().getTotal();
        // round up to whole pages
        allPages = (allCount + pageNum - 1) / pageNum;
        if (complaintListResult.getCode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on refresh, or when nothing is shown yet. Its click listener indexes compalints,
            // the accumulated list, not just this page.
            if (type.equals("refresh") || compalints.isEmpty()) {
            invoiceListAdapter = new ComplaintListAdapter(mActivity, R.layout.complaint_list_item, "reimbfinishinv", (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList());
            invoiceListAdapter.setOnItemClickListener(new ComplaintListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String action) {
                    // Checkbox toggles the row's clicked flag and redraws only that row; detail
                    // opens a dialog built from the same row.
                    if (action.equals("checkbox")) {
                        if (!compalints.get(position).isClicked()) {
                            compalints.get(position).setClicked(true);
                        } else {
                            compalints.get(position).setClicked(false);
                        }
                        invoiceListAdapter.notifyItemChanged(position);
                    } else if (action.equals("detail")) {
                        complaintDetailDialog = new ComplaintDetailDialog(mActivity, compalints.get(position));
                        complaintDetailDialog.show();
                    }
                }
            });
            recyclerView.setAdapter(invoiceListAdapter);
            }
            // An empty page switches to the no-data text on refresh, or on load-more when nothing is shown.
            if ((complaintListResult.getData().getList() == null || complaintListResult.getData().getList().size() == 0) && (type.equals("refresh") || compalints.isEmpty())) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // A refresh takes the new page as the whole list; an empty or null page leaves none.
            if (type.equals("refresh")) {
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0) {
                    // On refresh the page's own list object becomes compalints, the same object
                    // handed to the new adapter above.
                    compalints = (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList();
                } else {
                    compalints = new ArrayList<>();
                }
            } else if (type.equals("loadMore")) {
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0) {
                    // An empty or null load-more page adds nothing, so the rows already shown are
                    // kept.
                    compalints.addAll(complaintListResult.getData().getList());
                }
            }

            // Gives the merged list to the adapter after every successful response, including
            // right after a new adapter was built.
            invoiceListAdapter.setNewData(compalints);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
