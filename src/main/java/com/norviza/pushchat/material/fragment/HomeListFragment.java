/*
 * Shows a paged, searchable commodity list in a pull-to-refresh view, which the user can narrow by
 * text, by region, and by company or project. Every filter change ends in getData, which builds
 * the list query from the shared filter fields and the page counter; its callback fills
 * AllDataList and moves page forward. Region picking walks down levels through getAddress and
 * showDown, and each pick raises areaLevel. Company and project picking loads its first page in
 * showDownProject and later pages in getGongSi; both share gongSiPage, SearchGongSi and
 * GongSiDataList. A RefListBean event with flag 1 also reloads the first page.
 */
package com.norviza.pushchat.material.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.material.adapter.MTAddressAdapter;
import com.norviza.pushchat.material.adapter.MTListItemAdapter;
import com.norviza.pushchat.material.adapter.MTSearchGongSiAdapter;
import com.norviza.pushchat.material.bean.MTAddressBean;
import com.norviza.pushchat.material.bean.MTGongSiBean;
import com.norviza.pushchat.material.bean.MTListBean;
import com.norviza.pushchat.material.bean.MTSelectProBean;
import com.norviza.pushchat.material.bean.RefListBean;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.norviza.pushchat.view.MyCleanEditText;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeListFragment extends UABaseFragment {

    private MTListItemAdapter mtListItemAdapter;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;  //第几页的数据
    private int gongSiPage = 1;  //第几页的数据
    private ClearEditText filter_edit;
    private String SearchContent = "";
    private String SearchGongSi = "";
    private String searchCompanyCode = "";
    private String searchOrgCode = "";
    private TextView tvNoData;
    /**
     * Depth of the region picker: -1 before any pick, raised by one per pick in showDown, and sent
     * as it stands in the list query; getAddress stops descending once it reaches 2.
     */
    private int areaLevel = -1;
    private TextView tvAddress;
    private TextView tvGongSi;
    private TextView tvProject;
    /**
     * Starts at 1 so the first getData passes its guard; a response reporting 0 pages sets it to
     * 0, which turns the guard off.
     */
    private int AllPages = 1;  //总页数
    private int gongSiAllPages = 1;  //公司或项目的总页数
    /**
     * Rows of every list page loaded so far; cleared only when a page-1 response arrives, so a
     * failed reload leaves the old rows on screen.
     */
    private ArrayList<MTListBean.ResultdataDTO.RecordsDTO> AllDataList = new ArrayList<>();
    /**
     * Shared by both picker dialogs and by getGongSi; a page-1 response clears it and later pages
     * append to it.
     */
    private ArrayList<MTGongSiBean.ResultdataDTO.RecordsDTO> GongSiDataList = new ArrayList<>();
    private ArrayList<MTSelectProBean.ResultdataDTO> ProjectList = new ArrayList<>();
    /**
     * Id of the last region picked, sent as areaId; the 全部 row sets it back to an empty string.
     */
    private String pk_parent = "";
    private String address = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mt_shangchen, container, false);
        // initView must run first, because getData uses refreshLayout, tvNoData and
        // mtListItemAdapter.
        initView(view);
        getData();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // Registered with the first view and removed in onDestroy. A view made again (pager, back
        // stack) finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayout llAddress = view.findViewById(R.id.llAddress);
        LinearLayout llProject = view.findViewById(R.id.llProject);
        LinearLayout llGongSi = view.findViewById(R.id.llGongSi);
        filter_edit = view.findViewById(R.id.filter_edit);
        tvGongSi = view.findViewById(R.id.tvGongSi);
        tvProject = view.findViewById(R.id.tvProject);
        Button btnSearch = view.findViewById(R.id.btnSearch); //搜索按钮
        btnSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // An empty box does nothing here; clearing the box reloads through the text
                // watcher below instead.
                if (!"".equals(filter_edit.getText().toString())) {
                    SearchContent = filter_edit.getText().toString();
                    // Reset to page 1 so the callback clears AllDataList instead of appending the
                    // new search results to the old ones.
                    page = 1;
                    getData();
                }
            }
        });

        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads only when the text becomes blank (spaces only also counts), which
                // restores the unfiltered list; typing alone never starts a search.
                if (s.toString().trim().equals("")) {
                    SearchContent = filter_edit.getText().toString();
                    page = 1;
                    getData();
                }
                //实时获取输入框内容
            }
        });


        tvNoData = view.findViewById(R.id.tvNoData); //暂无数据
        tvAddress = view.findViewById(R.id.tvAddress);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mtListItemAdapter = new MTListItemAdapter(getActivity(), R.layout.item_mt_mlist);
        recyclerView.setAdapter(mtListItemAdapter);

        /**
         * 刷新模块
         */
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down restarts paging; without this reset the request would ask for the next
                // page and append it.
                page = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps page where the last callback left it, one past the last page
                // loaded; getData refuses once page passes AllPages.
                getData();
            }
        });

        llAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Each opening of the region picker starts again from the top level, so showDown
                // adds the 全部 row and getAddress allows up to three picks.
                areaLevel = -1;
                // An empty pk_parent asks the region service for the top-level regions.
                getAddress("");
            }
        });

        llProject.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Picker paging and the picker search text start fresh on each opening, while the
                // filter already chosen stays until a row is picked.
                gongSiPage = 1;
                SearchGongSi = "";
                showDownProject(0);
            }
        });

        llGongSi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                gongSiPage = 1;
                // Picking the company again clears the project filter and its label, because the
                // project list is queried under searchCompanyCode.
                tvProject.setText("项目");
                searchOrgCode = "";
                SearchGongSi = "";
                showDownProject(1);
            }
        });





    }

    /**
     * Runs on the main thread because it ends in view updates through getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventRef(RefListBean eventBusBean) {
        // Only flag 1 reloads the first page; any other value is ignored.
        if(eventBusBean.getIs_ref()==1) {
            page = 1;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the register in initView, so a destroyed fragment no longer receives
        // RefListBean events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Requests the page held in page with every active filter and a fixed page size of 10; only
     * SearchContent goes through Uri.encode, so spaces and non-ASCII text survive in the query.
     * The callback decides whether to replace or append, and moves page forward.
     */
    private void getData() {
        String url = "https://portal.example/materials/commodity/list?companyCode=" + UAApplication.GongSiID + "&page=" + page + "&areaId=" + pk_parent + "&areaLevel=" + areaLevel + "&inputText=" + Uri.encode(SearchContent) + "&searchCompanyCode=" + searchCompanyCode + "&searchOrgCode=" + searchOrgCode + "&pageSize=" + 10;
        // Stops paging past the end: with AllPages = 3, page climbs 1, 2, 3, 4 over three loads,
        // and the next load-more finds 4 > 3 and only shows the toast. AllPages of 0 (an empty
        // result) turns the check off, so later requests still go out.
        if (page > AllPages && AllPages != 0) {
            ToastUtil.showToast(getActivity(), "没有更多数据了");
            // Either the refresh or the load-more spinner may be running, so both are stopped
            // before returning.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        showLoadingDialog();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                // Spinners stop before parsing, so they end even when the body is null or the
                // result code is not 200.
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (null != s) {
                    MTListBean mtListBean = new Gson().fromJson(s, MTListBean.class);
                    if (200 == mtListBean.getResultcode()) {
                        // Only a page-1 response replaces the list and shows or hides the
                        // empty-result label; appended pages leave the label as it is.
                        if (page == 1) {
                            AllDataList.clear();
                            if (mtListBean.getResultdata().getRecords().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        // pages arrives as a string and is parsed here; a non-numeric value throws
                        // NumberFormatException inside this callback.
                        AllPages = Integer.parseInt(mtListBean.getResultdata().getPages());
                        // page moves forward only while it is at most the page count: with 0 pages
                        // it stays at 1, and with 3 pages it ends at 4, which the guard above then
                        // rejects.
                        if (page <= Integer.parseInt(mtListBean.getResultdata().getPages())) {
                            page++;
                        }
                        AllDataList.addAll(mtListBean.getResultdata().getRecords());
                        // The adapter is handed the same accumulated list each time, holding every
                        // page fetched so far.
                        mtListItemAdapter.setNewData(AllDataList);
                    } else {
                        // Any result code other than 200 keeps the current rows and shows the
                        // server's message.
                        ToastUtil.showToast(getActivity(), mtListBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed request leaves page unchanged, so the next load-more asks for the same
                // page again.
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    //获取地址
    private void getAddress(String pkParent) {
        // Posts pk_parent as a form field; the answer decides whether to open another level of the
        // picker or to reload the list.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("pk_parent", pkParent);
        HttpUtils_cookie.client.postWeiMap("https://portal.example/materials/task/region", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                dismissLoadingDialog();
                if (null != s) {
                    MTAddressBean mtAddressBean = new Gson().fromJson(s, MTAddressBean.class);
                    // A result code other than 200 does nothing beyond closing the loading dialog.
                    if (200 == mtAddressBean.getResultcode()) {
                        // Opens another level while the region has children and areaLevel is below
                        // 2; otherwise it reloads the list with pk_parent and areaLevel as they
                        // stand. Example: picks move areaLevel from -1 to 0, 1 and 2, and after
                        // the third pick the list reloads even if children exist.
                        if(mtAddressBean.getResultdata().size()>0&&areaLevel<2) {
                            showDown(mtAddressBean.getResultdata());
                        }else{
                            page=1;
                            getData();
                        }
                    }
                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    //获取公司
    private void getGongSi(int i, MTSearchGongSiAdapter mtSearchGongSiAdapter, SmartRefreshLayout ref) {
        // Fetches a page for an already open picker: the company list when i is 1, otherwise the
        // project list narrowed by searchCompanyCode. It shares gongSiPage and GongSiDataList with
        // showDownProject and stops the spinners of the ref it is given.
        showLoadingDialog();
        String url = "";
        if (i == 1) {
            url = "https://portal.example/materials/commodity/company/list?companyCode=" + UAApplication.GongSiID + "&pageNum=" + gongSiPage + "&inputText=" + SearchGongSi + "&pageSize=" + 10;
        } else {
            url = "https://portal.example/materials/commodity/org/list?companyCode=" + UAApplication.GongSiID + "&pageNum=" + gongSiPage + "&searchCompanyCode=" + searchCompanyCode + "&inputText=" + SearchGongSi + "&pageSize=" + 10;
        }
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                dismissLoadingDialog();
                ref.finishRefresh();
                ref.finishLoadMore();
                if (null != s) {
                    MTGongSiBean mtGongSiBean = new Gson().fromJson(s, MTGongSiBean.class);
                    if (200 == mtGongSiBean.getResultcode()) {
                        // An empty page keeps the rows already shown and only shows the server
                        // message, so a search with no hits leaves the previous results visible.
                        if (mtGongSiBean.getResultdata().getRecords().size() > 0) {
                            // Unlike the first load in showDownProject, a page-1 response here
                            // does not put the 全部 row back at the top.
                            if (gongSiPage == 1) {
                                GongSiDataList.clear();
                            }
                            gongSiAllPages = Integer.parseInt(mtGongSiBean.getResultdata().getPages());
                            // Same advance rule as in getData, which leaves gongSiPage one past
                            // the last page fetched.
                            if (gongSiPage <= Integer.parseInt(mtGongSiBean.getResultdata().getPages())) {
                                gongSiPage++;
                            }
                            GongSiDataList.addAll(mtGongSiBean.getResultdata().getRecords());
                            mtSearchGongSiAdapter.setNewData(GongSiDataList);
                        } else {
                            ToastUtil.showToast(getActivity(), mtGongSiBean.getMsg());
                        }
                    }
                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
                ref.finishRefresh();
                ref.finishLoadMore();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 显示下拉框
     */
    public void showDown(List<MTAddressBean.ResultdataDTO> sList) {


        // Only the top level gets a 全部 row, with empty id and code, which clears the region filter
        // when picked; it is inserted into the list passed in, so the caller's list changes too.
        if (areaLevel == -1) {
            MTAddressBean.ResultdataDTO mtAddressBean=new MTAddressBean.ResultdataDTO();
            mtAddressBean.setId("");
            mtAddressBean.setCode("");
            mtAddressBean.setName("全部");
            sList.add(0,mtAddressBean);
        }

        // Each call builds a new bottom dialog; picking a region with children calls getAddress,
        // which opens the next level as another dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_mt_search_base, null);
        RecyclerView rc = view.findViewById(R.id.rcAddress);
        View vClose=view.findViewById(R.id.vClose);
        LinearLayout llOPen=view.findViewById(R.id.llOPen);
        vClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        // The empty listener makes the panel clickable, so taps on it are consumed by the panel
        // itself.
        llOPen.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rc.setLayoutManager(linearLayoutManager);
        final MTAddressAdapter mtAddressAdapter = new MTAddressAdapter(getActivity(), R.layout.item_fc_search_text, dialog);
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(mtAddressAdapter);
        mtAddressAdapter.setNewData(sList);
        mtAddressAdapter.setOnMyItemClickListener(new MTAddressAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(MTAddressBean.ResultdataDTO sb) {
                // The label and pk_parent follow every pick, including picks at intermediate
                // levels.
                address=sb.getName();
                tvAddress.setText(address);
                pk_parent=sb.getId();
                // areaLevel rises before getAddress is called, so its depth check sees the new
                // level.
                areaLevel++;
                // The 全部 row stops the descent at once and reloads the list with the now empty
                // pk_parent.
                if(sb.getName().equals("全部")){
                    dialog.dismiss();
                    page=1;
                    getData();
                }else {
                    getAddress(sb.getId());
                }

            }
        });


        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Anchored to the bottom edge; with Gravity.BOTTOM, params.y moves the window 10 pixels up
        // from that edge.
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        dialog.show();

    }



    /**
     * Opens the company picker (i is 1) or the project picker, and loads its first page here with
     * a 全部 row added at the top. Refresh, load-more and typing in the picker's search box then go
     * through getGongSi with the same i, adapter and ref. Callers reset gongSiPage and
     * SearchGongSi before calling.
     */
    public void showDownProject(int i) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_mt_search_project, null);
        final RecyclerView rcProject = view.findViewById(R.id.recyclerView);
        View vClose = view.findViewById(R.id.vClose);
        Button btClose = view.findViewById(R.id.btClose);
        LinearLayout llOPen = view.findViewById(R.id.llOPen);

        vClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        btClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        llOPen.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcProject.setLayoutManager(linearLayoutManager);
        final MTSearchGongSiAdapter mtSearchGongSiAdapter = new MTSearchGongSiAdapter(getActivity(), R.layout.item_fc_search_text, dialog);
        rcProject.setHasFixedSize(true);
        rcProject.setNestedScrollingEnabled(false);
        rcProject.setAdapter(mtSearchGongSiAdapter);
        // The first page is requested before the dialog is shown; its callback fills the adapter
        // whenever it arrives.
        showLoadingDialog();
        String url = "";
        if (i == 1) {
            url = "https://portal.example/materials/commodity/company/list?companyCode=" + UAApplication.GongSiID + "&pageNum=" + gongSiPage + "&inputText=" + SearchGongSi + "&pageSize=" + 10;
        } else {
            url = "https://portal.example/materials/commodity/org/list?companyCode=" + UAApplication.GongSiID + "&pageNum=" + gongSiPage + "&searchCompanyCode=" + searchCompanyCode + "&inputText=" + SearchGongSi + "&pageSize=" + 10;
        }
        // ref is looked up before the request so the callback and the listeners below can stop its
        // spinners.
        SmartRefreshLayout ref=view.findViewById(R.id.refreshLayout);
         HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                dismissLoadingDialog();
                ref.finishRefresh();
                ref.finishLoadMore();
                if (null != s) {
                    MTGongSiBean mtGongSiBean = new Gson().fromJson(s, MTGongSiBean.class);
                    if (200 == mtGongSiBean.getResultcode()) {
                        if (mtGongSiBean.getResultdata().getRecords().size() > 0) {
                            if (gongSiPage == 1) {
                                GongSiDataList.clear();
                            }
                            gongSiAllPages = Integer.parseInt(mtGongSiBean.getResultdata().getPages());
                            // Records are appended first and the 全部 row, with empty code, is then
                            // inserted at index 0, so on page 1 it sits above the first entry.
                            GongSiDataList.addAll(mtGongSiBean.getResultdata().getRecords());
                            if (gongSiPage == 1) {
                                    MTGongSiBean.ResultdataDTO.RecordsDTO records=new MTGongSiBean.ResultdataDTO.RecordsDTO();
                                    records.setCode("");
                                    records.setName("全部");
                                GongSiDataList.add(0, records);
                            }
                            if (gongSiPage <= Integer.parseInt(mtGongSiBean.getResultdata().getPages())) {
                                gongSiPage++;
                            }
                            mtSearchGongSiAdapter.setNewData(GongSiDataList);
                        } else {
                            ToastUtil.showToast(getActivity(), mtGongSiBean.getMsg());
                        }
                    }
                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
                ref.finishRefresh();
                ref.finishLoadMore();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });

        mtSearchGongSiAdapter.setOnMyItemClickListener(new MTSearchGongSiAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(MTGongSiBean.ResultdataDTO.RecordsDTO sb) {
                // The picked code becomes the filter for the kind of list shown, and 全部 (empty
                // code) clears that filter and puts the label back to its default text.
                if (i == 1) {
                    searchCompanyCode = sb.getCode();
                    if (sb.getName().equals("全部")) {
                        tvGongSi.setText("公司");
                    } else {
                        tvGongSi.setText(sb.getName());
                    }
                } else {
                    searchOrgCode = sb.getCode();
                    if (sb.getName().equals("全部")) {
                        tvProject.setText("项目");
                    } else {
                        tvProject.setText(sb.getName());
                    }

                }
                // Any pick restarts the main list at page 1 under the new filter.
                page = 1;
                getData();

            }
        });

        ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down in the picker restarts its own paging at page 1, and the response then
                // clears its list.
                gongSiPage=1;
                getGongSi(i,mtSearchGongSiAdapter,ref);
            }
        });

        ref.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more continues from gongSiPage where the last response left it.
                getGongSi(i,mtSearchGongSiAdapter,ref);
            }
        });

        MyCleanEditText et_search=view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {



            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, clearing the box included, asks again for page 1 with the trimmed
                // text, so each keystroke sends its own request.
                SearchGongSi=editable.toString().trim();
                gongSiPage=1;
                getGongSi(i,mtSearchGongSiAdapter,ref);
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Placed like the region picker: at the bottom edge, 10 pixels up.
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        dialog.show();
    }


}
