/*
 * Shows the current user's posted commodity records as a paged list, with pull-to-refresh and
 * load-more. getData builds a request for the current page, parses the JSON reply with Gson and
 * appends the records to AllDataList, which is handed whole to the adapter. The page and AllPages
 * fields are shared by the refresh and load-more listeners. Refresh resets page to 1 so the next
 * successful reply clears the list. Load-more reuses whatever page the last success advanced to.
 */
package com.norviza.pushchat.material;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.material.adapter.MTFaBuItemAdapter;
import com.norviza.pushchat.material.bean.MTFaBuListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class FaBuListActivity extends UABaseActivity {
    private TextView tvNoData;
    /**
     * Next page number to request. It advances only after a successful reply, so a failed or
     * rejected load-more retries the same page.
     */
    private int page = 1;
    /**
     * Total page count from the last successful reply. It starts at 1 so the first request is
     * never blocked, and a value of 0 turns off the end-of-list check.
     */
    private int AllPages = 1;
    private SmartRefreshLayout refreshLayout;
    private MTFaBuItemAdapter mtListItemAdapter;
    /**
     * Holds the records of every page loaded since the last refresh. The adapter is always given
     * this whole list.
     */
    private ArrayList<MTFaBuListBean.ResultdataDTO.RecordsDTO> AllDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_fabu);
        initView();
        getData();
    }

    private void initView() {
        TextView title_text = findViewById(R.id.nav_title_title_text);
        ImageButton nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        title_text.setText("我的发布");
        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        tvNoData = findViewById(R.id.tvNoData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mtListItemAdapter = new MTFaBuItemAdapter(this, R.layout.item_mt_mlist));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting only page makes getData request the first page and clear the list on
                // success, while AllPages keeps its last value.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    private void getData() {
        String url = "https://portal.example/materials/commodity/modifiable?pkOrg=" + UAApplication.pkOrg
                + "&userCode=" + UAUser.user().getItem().getUserCode() + "&page=" + page + "&pageSize=10";
        // Stops before any request once every page has been loaded. For example, with 3 pages,
        // loading page 3 leaves page at 4, so the next load-more sees 4 > 3, shows the
        // no-more-data toast and closes both indicators.
        if (page > AllPages && AllPages != 0) {
            ToastUtil.showToast(FaBuListActivity.this, "没有更多数据了");
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        showLoadingDialog();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String arg0) {
                dismissLoadingDialog();
                // Both indicators are finished because this callback cannot tell whether a refresh
                // or a load-more started the call.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A null body only stops the spinners, and the list and page stay as they were.
                if (arg0 != null) {
                    MTFaBuListBean mtPrListBean = new Gson().fromJson(arg0, MTFaBuListBean.class);
                    if (mtPrListBean.getResultcode() == 200) {
                        // Clearing only on page 1 lets a refresh replace the list while load-more
                        // pages append. The empty-state text depends only on the first page's
                        // record count.
                        if (page == 1) {
                            AllDataList.clear();
                            if (mtPrListBean.getResultdata().getRecords().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        AllPages = Integer.parseInt(mtPrListBean.getResultdata().getPages());
                        // page moves past the page just loaded and can reach pages + 1, which is
                        // the value the end-of-list check above compares against.
                        if (page <= Integer.parseInt(mtPrListBean.getResultdata().getPages())) {
                            page++;
                        }
                        AllDataList.addAll(mtPrListBean.getResultdata().getRecords());
                        mtListItemAdapter.setNewData(AllDataList);
                    } else {
                        // On a non-200 result code, the server's message is shown and nothing else
                        // changes.
                        ToastUtil.showToast(FaBuListActivity.this, mtPrListBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String string) {
                super.onError(string);
                // The page number is kept on failure, so the next load-more asks for the same page
                // again.
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(FaBuListActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

}
