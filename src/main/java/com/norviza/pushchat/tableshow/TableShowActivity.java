/*
 * Shows a paged, sortable table of per-unit fund figures loaded from a server, with the same rows
 * drawn by three adapters over one shared list. On creation it builds the column choices and
 * requests the units the current user code may see. It preselects the first unit and then triggers
 * the first data request. Every later reload goes through ProjectData, which reads the shared
 * page, sort, search, date and selection fields to build the query URL. These reloads come from
 * the fund-type toggles, the search button, pull-to-refresh, load-more, the unit picker or a tap
 * on a sort header. Results are appended to AllDataList and passed to all three adapters, while
 * two bottom dialogs edit the column and unit selections that drive header visibility and the
 * pk_org parameter.
 */
package com.norviza.pushchat.tableshow;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.marketing.CustomDatePickerMK;
import com.norviza.pushchat.marketing.DateFormatUtilsMK;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.tableshow.adapter.DanSelectZuAdapter;
import com.norviza.pushchat.tableshow.adapter.HengItemAdapter;
import com.norviza.pushchat.tableshow.adapter.HengItemTitleAdapter;
import com.norviza.pushchat.tableshow.adapter.ShuItemAdapter;
import com.norviza.pushchat.tableshow.adapter.TableSelectZuAdapter;
import com.norviza.pushchat.tableshow.bean.DanWeiBean;
import com.norviza.pushchat.tableshow.bean.TableItemBean;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.TimeUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the six sortable header TextViews registered in initView
 * share the single onClick switch at the end of the class; this activity is also passed to each of
 * the three table adapters.
 */
public class TableShowActivity extends UABaseActivity implements View.OnClickListener {
    private LinearLayout mainLinerLayout;
    /**
     * Date string sent as the buzidate query parameter; set from TimeUtils.getDateByDay(1) in
     * onCreate and otherwise changed only by the picker callback in showMonthPop.
     */
    private String JieZhiDate = "";
    /**
     * Holds the pk_org argument of the last ProjectData call, which handlers pass back in, but the
     * URL always uses IDs rebuilt from the checked entries of dataStateListDan instead.
     */
    private String pk_org = "";
    private RelativeLayout relativeLayout;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView rcShowTableHeng, rcShowTableZuzhi;
    private ShuItemAdapter shuItemAdapter;
    private HengItemTitleAdapter hengTitleAdapter;
    private HengItemAdapter hengItemAdapter;
    private TextView tFuZong, tShouJingE, tYuE, tRongZi, tShouKuan, tTiChu, tZuzhi, tXingZhi;
    private ImageView ivZhuan, ivJin, ivZhiJin;
    private HorizontalScrollView HrShow;

    private RelativeLayout rlDanWeiSelect;//所属单位选择

    private TextView tvNoData, tvSelectDan;//暂无数据 //所属单位选择

    /**
     * On/off state of the two fund-type toggles; both start true to match the initial fundtypeid
     * holding both IDs, and ProjectData re-derives them from fundtypeid on every call.
     */
    private Boolean puZi = true, xianZi = true;
    private MyCleanEditText Mysearch;
    /**
     * Trimmed search text, copied from Mysearch only when the search button is tapped and sent
     * URL-encoded as orgname; typing alone does not change the query.
     */
    public String MysearchContent = "";

    /**
     * The ivZhuan handler hides rcShowTableShu and shows HrShow when this is 0 and then sets it to
     * 1, and does the reverse when it is 1.
     */
    private int isShu = 0;
    /**
     * page is the next page to request and starts at 1; AllPages is the page count from the last
     * successful response, and a value of 0 disables the end-of-data check in ProjectData.
     */
    private int page = 1, AllPages = 1;
    private int ShowType = 1, OneType = 1;//显示条件

    /**
     * Receives the orgid of the first unit returned by initDanWei.
     */
    private List<String> danWei = new ArrayList<>();//单位ID

    /**
     * One list instance handed to all three adapters through setNewData so they show the same
     * rows; it is cleared only when page 1 is loaded.
     */
    private ArrayList<TableItemBean.ResultdataDTO.ListDTO> AllDataList = new ArrayList<>();

    private List<String> QuanXianlist = new ArrayList<>();
    /**
     * Comma-joined fund type IDs sent as fundtypeid: both IDs while both toggles are on, otherwise
     * only the ID of the toggle that is on.
     */
    private String fundtypeid = "1001A3100000009T401A,1001A3100000009T401B";//普资现资

    /**
     * Shared by all six sort headers and cycled 0, 1, 2, 0 by onClick; ProjectData maps 1 to
     * ordertype asc, 2 to desc, and 0 to no ordering with SortContent cleared.
     */
    private int Sort = 0;//判断当前排序的状态，升降序
    /**
     * Server column name sent as ordercolumn, set per header in onClick, for example inmoney for
     * tShouKuan.
     */
    private String SortContent = "";//判断当前排序的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_show);
        mainLinerLayout = findViewById(R.id.MyTable);
        Mysearch = findViewById(R.id.Mysearch);
        relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_table_show_item, null);

        TextView title = findViewById(R.id.nav_title_title_text);
        ImageView ivSelect = findViewById(R.id.ivSelect);//显示列选择
        TextView jieZhiDate = findViewById(R.id.jieZhiDate);
        ivJin = findViewById(R.id.ivJin);
        tvNoData = findViewById(R.id.tvNoData);

        rlDanWeiSelect = findViewById(R.id.rlDanWeiSelect);
        tvSelectDan = findViewById(R.id.tvSelectDan);//单位选择
        ivZhiJin = findViewById(R.id.ivZhiJin);
        Button btnSearch = findViewById(R.id.btnSearch);//搜索

        // Reads the title from the launching Intent's extras, so this screen must be started with
        // a non-null extras Bundle; getExtras() returns null when none were supplied.
        title.setText(getIntent().getExtras().getString("title"));
        ImageButton imgBack = findViewById(R.id.nav_title_imagebtn_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The unit dialog is built from dataStateListDan, which stays empty until initDanWei's
        // response arrives, so a tap before that only shows the no-data toast from showStateDown.
        rlDanWeiSelect.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showStateDown(dataStateListDan, tvSelectDan);
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The label and JieZhiDate start from the same TimeUtils.getDateByDay(1) value, so the
        // first request uses the date the user sees.
        jieZhiDate.setText(TimeUtils.getDateByDay(1));
        JieZhiDate = TimeUtils.getDateByDay(1);
        jieZhiDate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        ivSelect.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showStateDown(dataStateList);
            }
        });
        // Flips puZi and its icon, recomputes fundtypeid from both flags and reloads from page 1.
        // When both flags end up false, no branch matches and fundtypeid keeps its old value. For
        // example, with only puZi on, fundtypeid holds the first ID alone. A tap here sets puZi
        // false, but fundtypeid stays the first ID, and ProjectData then sets puZi back to true
        // and the icon back to ic_table_d, so one type stays selected.
        ivJin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (puZi) {
                    ivJin.setImageResource(R.drawable.ic_table_u);
                    puZi = false;
                } else {
                    ivJin.setImageResource(R.drawable.ic_table_d);
                    puZi = true;
                }
                if (puZi && xianZi) {
                    fundtypeid = "1001A3100000009T401A,1001A3100000009T401B";
                } else if (puZi) {
                    fundtypeid = "1001A3100000009T401A";
                } else if (xianZi) {
                    fundtypeid = "1001A3100000009T401B";
                }
                page = 1;
                ProjectData(pk_org, 1, fundtypeid);
            }
        });
        // Same toggle for xianZi with the same fallback when both flags are off; resetting page
        // before recomputing fundtypeid does not change the outcome, because ProjectData reads
        // page only later.
        ivZhiJin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (xianZi) {
                    ivZhiJin.setImageResource(R.drawable.ic_table_u);
                    xianZi = false;
                } else {
                    ivZhiJin.setImageResource(R.drawable.ic_table_d);
                    xianZi = true;
                }
                page = 1;
                if (puZi && xianZi) {
                    fundtypeid = "1001A3100000009T401A,1001A3100000009T401B";
                } else if (puZi) {
                    fundtypeid = "1001A3100000009T401A";
                } else if (xianZi) {
                    fundtypeid = "1001A3100000009T401B";
                }
                ProjectData(pk_org, 1, fundtypeid);
            }
        });
        // Captures the search text only here and restarts paging at 1; passing REFRESH 1 leaves
        // page as just set.
        btnSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                page = 1;
                MysearchContent = Mysearch.getText().toString().trim();
                ProjectData(pk_org, 1, fundtypeid);
            }
        });

        // initView must run before any ProjectData call, because ProjectData uses refreshLayout,
        // tZuzhi and the three adapters that initView creates; setState fills the column options
        // the ivSelect dialog shows.
        initView();
        setState();
        initDanWei();
    }

    private void initView() {
        tXingZhi = findViewById(R.id.tXingZhi);
        tShouKuan = findViewById(R.id.tShouKuan);
        tRongZi = findViewById(R.id.tRongZi);
        tShouJingE = findViewById(R.id.tShouJingE);
        tFuZong = findViewById(R.id.tFuZong);
        tYuE = findViewById(R.id.tYuE);
        tZuzhi = findViewById(R.id.tZuzhi);
        tTiChu = findViewById(R.id.tTiChu);
        HrShow = findViewById(R.id.HrShow);
        ivZhuan = findViewById(R.id.ivZhuan);
        // Two NestedScrollViews kept at the same scroll offset by the listeners registered further
        // down.
        NestedScrollView nCScroll = findViewById(R.id.nCScroll);
        NestedScrollView ncScroll2 = findViewById(R.id.ncScroll2);

        refreshLayout = findViewById(R.id.refreshLayout);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, so the response clears AllDataList before
                // adding rows.
                page = 1;
                ProjectData(pk_org, 1, fundtypeid);

            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps page as the last response left it, already advanced past the
                // loaded page; REFRESH 1 is what stops ProjectData from resetting page to 1.
                ProjectData(pk_org, 1, fundtypeid);
            }
        });
        // Only these six headers sort; tXingZhi and tZuzhi get no click handler.
        tShouKuan.setOnClickListener(this);
        tRongZi.setOnClickListener(this);
        tShouJingE.setOnClickListener(this);
        tFuZong.setOnClickListener(this);
        tYuE.setOnClickListener(this);
        tTiChu.setOnClickListener(this);
        RecyclerView rcShowTableShu = findViewById(R.id.rcShowTableShu);
        //垂直布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcShowTableShu.setLayoutManager(layoutManager);
        // Each adapter receives this activity; the list rcShowTableShu uses ShuItemAdapter, while
        // HengItemTitleAdapter and HengItemAdapter fill the two lists whose scrolling is
        // synchronised below.
        shuItemAdapter = new ShuItemAdapter(this, R.layout.item_table_show_shu, this);
        rcShowTableShu.setAdapter(shuItemAdapter);


        rcShowTableZuzhi = findViewById(R.id.rcShowTableZuzhi);
        //垂直布局
        LinearLayoutManager layoutManagerZu = new LinearLayoutManager(this);
        rcShowTableZuzhi.setLayoutManager(layoutManagerZu);
        hengTitleAdapter = new HengItemTitleAdapter(this, R.layout.item_table_show_heng_title, this);
        // Nested scrolling is off for both Heng lists so their scroll events are not passed up to
        // an enclosing nested-scrolling parent.
        rcShowTableZuzhi.setNestedScrollingEnabled(false);
        rcShowTableZuzhi.setAdapter(hengTitleAdapter);

        rcShowTableHeng = findViewById(R.id.rcShowTable);
        //垂直布局
        LinearLayoutManager layoutManagerR = new LinearLayoutManager(this);
        rcShowTableHeng.setLayoutManager(layoutManagerR);
        hengItemAdapter = new HengItemAdapter(this, R.layout.item_table_show_heng, this);
        rcShowTableHeng.setNestedScrollingEnabled(false);
        rcShowTableHeng.setAdapter(hengItemAdapter);

        // Only visibility changes; both lists keep their adapters and data, so switching views
        // needs no reload.
        ivZhuan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (isShu == 0) {
                    isShu = 1;
                    rcShowTableShu.setVisibility(View.GONE);
                    HrShow.setVisibility(View.VISIBLE);
                } else {
                    isShu = 0;
                    rcShowTableShu.setVisibility(View.VISIBLE);
                    HrShow.setVisibility(View.GONE);
                }
            }
        });


        // View.setOnScrollChangeListener exists only from API 23, so on older devices the two
        // NestedScrollViews scroll independently. Each listener copies its offset to the other,
        // and once both sit at the same offset scrollTo changes nothing and the echo stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nCScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    ncScroll2.scrollTo(scrollX, scrollY);
                }
            });
            ncScroll2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    nCScroll.scrollTo(scrollX, scrollY);
                }
            });
        }

        // Mirrors only user-driven scrolling: scrollBy on the partner list leaves that list's
        // scroll state idle, so the partner's listener skips it and the same delta is not bounced
        // back and forth.
        rcShowTableZuzhi.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.e("测试11", "onScrolled: " + dx + "----" + dy);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcShowTableHeng.scrollBy(dx, dy);
                }
            }
        });
        rcShowTableHeng.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcShowTableZuzhi.scrollBy(dx, dy);
                }
            }
        });
    }

    // 初始化单位选择
    private void initDanWei() {
        // Asks for the first page of at most 50 units for the logged-in user code; later pages are
        // not requested.
        String url = Constants.getFundOrgPower + "?usercode=" + UAUser.user().getItem().getUserCode() + "&page=1&pagesize=50";
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // A null body, a JSONException or an onError callback leaves the screen with no
                // table request and no no-data hint; only a parsed non-200 code or an empty unit
                // list shows tvNoData.
                if (data != null) {
                    JSONObject objectJIE = null;
                    try {
                        objectJIE = new JSONObject(data);
                        String resultcode = objectJIE.getString("resultcode");
                        String msg = objectJIE.getString("msg");
                        if (TextUtils.equals("200", resultcode)) {
                            DanWeiBean bean = new Gson().fromJson(data, DanWeiBean.class);
                            // The first unit becomes the default selection: its orgid goes into
                            // danWei, its name into tvSelectDan, and only its entry is marked
                            // clicked, so the first ProjectData call sends that single ID as
                            // pk_org.
                            if (bean.getResultdata().getList().size() > 0) {
                                danWei.add(bean.getResultdata().getList().get(0).getOrgid());
                                tvSelectDan.setText(bean.getResultdata().getList().get(0).getName());

                                for (int i = 0; i < bean.getResultdata().getList().size(); i++) {
                                    GetConfigReq bean1 = new GetConfigReq(bean.getResultdata().getList().get(i).getOrgid(), bean.getResultdata().getList().get(i).getName());
                                    dataStateListDan.add(bean1);
                                    if (i == 0) {
                                        dataStateListDan.get(i).setClicked(true);
                                    } else {
                                        dataStateListDan.get(i).setClicked(false);
                                    }

                                    // Filled here with list positions as strings ("0", "1", …),
                                    // which the unit dialog's OK handler later replaces with unit
                                    // IDs; this class only reads its size.
                                    aprrovestatusListDan.add(i + "");
                                }
                                // Runs after dataStateListDan is filled, because ProjectData
                                // builds pk_org from the clicked entries of that list.
                                ProjectData("", 0, fundtypeid);
                            } else {
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String string) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //有权限数据时加载
    private void quanXianData() {
        // Reloads from page 1 when QuanXianlist has at least one entry; with an empty list nothing
        // is requested.
        if (QuanXianlist.size() >= 1) {
            ProjectData("", 0, fundtypeid);
        }
    }

    public void ProjectData(String pk_org, final int REFRESH, String fundtypeid) {
        // REFRESH 0 restarts at page 1, while any other value keeps the current page, which is how
        // load-more fetches the next page.
        if (REFRESH == 0) {
            page = 1;
        }
        ShowType = 3;
        this.pk_org = pk_org;

        // The three exact matches mirror the toggle handlers; any other fundtypeid string leaves
        // the flags and icons as they were.
        if (fundtypeid.equals("1001A3100000009T401A,1001A3100000009T401B")) {
            ivJin.setImageResource(R.drawable.ic_table_d);
            ivZhiJin.setImageResource(R.drawable.ic_table_d);
            puZi = true;
            xianZi = true;
        }
        if (fundtypeid.equals("1001A3100000009T401A")) {
            ivJin.setImageResource(R.drawable.ic_table_d);
            ivZhiJin.setImageResource(R.drawable.ic_table_u);
            puZi = true;
            xianZi = false;
        }
        if (fundtypeid.equals("1001A3100000009T401B")) {
            ivJin.setImageResource(R.drawable.ic_table_u);
            ivZhiJin.setImageResource(R.drawable.ic_table_d);
            puZi = false;
            xianZi = true;
        }


        // Joins the clicked unit IDs with commas, e.g. clicked entries with IDs A and C give
        // "A,C"; with nothing clicked the empty string is sent as pk_org.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataStateListDan.size(); i++) {
            if (dataStateListDan.get(i).isClicked()) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(dataStateListDan.get(i).getID());
                } else {
                    sb.append("," + dataStateListDan.get(i).getID());
                }
            }
        }
        pk_org = sb.toString();

        String url;
        String asc = "";

        // Sort 0 clears SortContent here, so a header that has cycled back to 0 drops ordering
        // even though onClick just set its column name, and the URL carries empty ordercolumn and
        // ordertype.
        if (Sort == 1) {
            asc = "asc";
        } else if (Sort == 2) {
            asc = "desc";
        } else {
            SortContent = "";
        }
        // Only the search text is URL-encoded; the date, IDs, sort values and user code are
        // concatenated as they are.
        url = Constants.getOrgFundData + "?buzidate=" + JieZhiDate + "&fundtypeid=" + fundtypeid + "&page=" + page + "&pagesize=50&ordercolumn=" + SortContent + "&ordertype=" + asc + "&orgname=" + Uri.encode(MysearchContent) + "&usercode=" + UAUser.user().getItem().getUserCode() + "&pk_org=" + pk_org;

        // End-of-data guard, checked before any request is sent. With AllPages 3, loading pages 1
        // to 3 leaves page at 4, so the next load-more shows the toast and only stops the refresh
        // animations. An empty result sets AllPages to 0, which disables the guard while page
        // stays 1. A load-more then re-requests page 1, which clears the list first, so no rows
        // are duplicated.
        if (page > AllPages && AllPages != 0) {
            ToastUtil.showToast(TableShowActivity.this, "没有更多数据了");
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // The loading dialog is dismissed in both callbacks; the early return above never shows
        // it.
        showLoadingDialog();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String response) {
                // The dialog and refresh animations are stopped before parsing, so they stop even
                // when the body is null or parsing throws.
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                tZuzhi.setVisibility(View.VISIBLE);
                if (response != null) {
                    JSONObject objectJIE = null;
                    try {
                        objectJIE = new JSONObject(response);
                        String resultcode = objectJIE.getString("resultcode");
                        String msg = objectJIE.getString("msg");
                        if (TextUtils.equals("200", resultcode)) {

                            TableItemBean bean = new Gson().fromJson(response, TableItemBean.class);
                            // Only the first page replaces the list and sets the no-data hint;
                            // later pages append without touching tvNoData.
                            if (page == 1) {
                                AllDataList.clear();
                                if (bean.getResultdata().getList().size() == 0) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                } else {
                                    tvNoData.setVisibility(View.GONE);
                                }
                            }
                            // page advances only while within the reported count: loading page 2
                            // of 3 sets it to 3, and loading page 3 of 3 sets it to 4, which the
                            // guard then rejects on the next call.
                            AllPages = bean.getResultdata().getPages();
                            if (page <= bean.getResultdata().getPages()) {
                                page++;
                            }

                            AllDataList.addAll(bean.getResultdata().getList());
                            // The same AllDataList instance goes to all three adapters, so the
                            // vertical list and both horizontal lists stay row-aligned.
                            shuItemAdapter.setNewData(AllDataList);
                            hengItemAdapter.setNewData(AllDataList);
                            hengTitleAdapter.setNewData(AllDataList);
                        } else {
                            // A non-200 code shows the server msg and leaves the current rows and
                            // page untouched.
                            ToastUtil.showToast(TableShowActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String string) {
                // A failure only stops the animations and the dialog; page and AllDataList stay as
                // they were, so a retry requests the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                dismissLoadingDialog();
            }
        });
    }

    /**
     * Column selection: dataStateList holds the eight options built by setState, and
     * aprrovestatusList collects the checked IDs when the column dialog's OK is tapped.
     */
    List<String> aprrovestatusList = new ArrayList<>();
    private List<GetConfigReq> dataStateList = new ArrayList<>();
    /**
     * Unit selection: dataStateListDan holds the units from initDanWei and is the list ProjectData
     * reads to build pk_org.
     */
    List<String> aprrovestatusListDan = new ArrayList<>();
    private List<GetConfigReq> dataStateListDan = new ArrayList<>();

    //选择表格中显示的列
    public void showStateDown(List<GetConfigReq> list) {
        // Before the dialog opens, showHengGou resets each column's checked flag from whether its
        // header is visible, so ticks left from a cancelled dialog are dropped; the 财务组织 entry has
        // no header and is not touched.
        showHengGou();
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_zu, null);
        RecyclerView rvStaff = view.findViewById(R.id.rc_staff);
        View vClose = view.findViewById(R.id.vClose);
        Button btClose = view.findViewById(R.id.btClose);
        Button btOK = view.findViewById(R.id.btOK);
        // Tapping the dimmed area or the close button dismisses without applying; only OK changes
        // headers and adapters.
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the checked IDs and a comma list of checked column names in the field
                // sb, e.g. "资金性质,收款总额". That same string decides header visibility in showShuTable
                // and is given to both row adapters through showSelect.
                aprrovestatusList.clear();
                sb = new StringBuilder();
                for (int i = 0; i < dataStateList.size(); i++) {
                    if (dataStateList.get(i).isClicked()) {
                        aprrovestatusList.add(dataStateList.get(i).getID());
                        if (TextUtils.isEmpty(sb)) {
                            sb.append(dataStateList.get(i).getCategoryName());
                        } else {
                            sb.append("," + dataStateList.get(i).getCategoryName());
                        }
                    }
                }
                showShuTable(sb);
                String showSelect = String.valueOf(sb);
                shuItemAdapter.showSelect(showSelect);
                shuItemAdapter.notifyDataSetChanged();
                hengItemAdapter.showSelect(showSelect);
                hengItemAdapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //线性显示，垂直
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvStaff.setLayoutManager(linearLayoutManager);
        // setNewData receives the caller's list, while OK reads the clicked flags from
        // dataStateList, so the dialog must be opened with dataStateList, as the ivSelect handler
        // does.
        TableSelectZuAdapter columnAdapter = new TableSelectZuAdapter(this, R.layout.item_select_zu, dialog);

        rvStaff.setHasFixedSize(true);
        rvStaff.setNestedScrollingEnabled(false);
        rvStaff.setAdapter(columnAdapter);
        columnAdapter.setNewData(list);


        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Anchors the dialog to the bottom of the screen, lifted 10 pixels by layoutParams.y.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 10;
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Holds the column-name list built by the last OK in the column dialog; only that handler
     * writes it.
     */
    private StringBuilder sb;

    private void showShuTable(StringBuilder sb) {
        // Shows or hides each data header by whether its label occurs as a substring of the comma
        // list; tZuzhi is not affected by the choice.
        String showSelect = String.valueOf(sb);

        if (showSelect.contains("资金性质")) {
            tXingZhi.setVisibility(View.VISIBLE);
        } else {
            tXingZhi.setVisibility(View.GONE);
        }
        if (showSelect.contains("收款总额")) {
            tShouKuan.setVisibility(View.VISIBLE);
        } else {
            tShouKuan.setVisibility(View.GONE);
        }
        if (showSelect.contains("融资净额")) {
            tRongZi.setVisibility(View.VISIBLE);
        } else {
            tRongZi.setVisibility(View.GONE);
        }
        if (showSelect.contains("收款净额")) {
            tShouJingE.setVisibility(View.VISIBLE);
        } else {
            tShouJingE.setVisibility(View.GONE);
        }
        if (showSelect.contains("付款总额")) {
            tFuZong.setVisibility(View.VISIBLE);
        } else {
            tFuZong.setVisibility(View.GONE);
        }
        if (showSelect.contains("资金余额")) {
            tYuE.setVisibility(View.VISIBLE);
        } else {
            tYuE.setVisibility(View.GONE);
        }
        if (showSelect.contains("剔除融资净余额")) {
            tTiChu.setVisibility(View.VISIBLE);
        } else {
            tTiChu.setVisibility(View.GONE);
        }

    }

    private void showHengGou() {
        // Inverse of showShuTable: marks each column entry clicked exactly when its header is
        // currently visible, matching on the full category name.
        for (int i = 0; i < dataStateList.size(); i++) {
            if (dataStateList.get(i).getCategoryName().equals("资金性质")) {
                if (tXingZhi.getVisibility() == View.VISIBLE) {
                    dataStateList.get(i).setClicked(true);
                } else {
                    dataStateList.get(i).setClicked(false);
                }
            }
            if (dataStateList.get(i).getCategoryName().equals("收款总额")) {
                if (tShouKuan.getVisibility() == View.VISIBLE) {
                    dataStateList.get(i).setClicked(true);
                } else {
                    dataStateList.get(i).setClicked(false);
                }
            }
            if (dataStateList.get(i).getCategoryName().equals("融资净额")) {
                if (tRongZi.getVisibility() == View.VISIBLE) {
                    dataStateList.get(i).setClicked(true);
                } else {
                    dataStateList.get(i).setClicked(false);
                }
            }
            if (dataStateList.get(i).getCategoryName().equals("收款净额")) {
                if (tShouJingE.getVisibility() == View.VISIBLE) {
                    dataStateList.get(i).setClicked(true);
                } else {
                    dataStateList.get(i).setClicked(false);
                }
            }
            if (dataStateList.get(i).getCategoryName().equals("付款总额")) {
                if (tFuZong.getVisibility() == View.VISIBLE) {
                    dataStateList.get(i).setClicked(true);
                } else {
                    dataStateList.get(i).setClicked(false);
                }
            }
            if (dataStateList.get(i).getCategoryName().equals("资金余额")) {
                if (tYuE.getVisibility() == View.VISIBLE) {
                    dataStateList.get(i).setClicked(true);
                } else {
                    dataStateList.get(i).setClicked(false);
                }
            }
            if (dataStateList.get(i).getCategoryName().equals("剔除融资净余额")) {
                if (tTiChu.getVisibility() == View.VISIBLE) {
                    dataStateList.get(i).setClicked(true);
                } else {
                    dataStateList.get(i).setClicked(false);
                }
            }
        }
    }

    //初始化可选的显示列
    private void setState() {
        // Builds the eight column options with IDs -1 to 6, all checked. aprrovestatusList
        // receives each ID once here and once more in the loop below, so it holds sixteen entries
        // until the first OK in the column dialog clears it.
        aprrovestatusList.add("-1");
        GetConfigReq req1 = new GetConfigReq("-1", "财务组织");
        dataStateList.add(req1);
        dataStateList.get(0).setClicked(true);
        aprrovestatusList.add("0");
        GetConfigReq req2 = new GetConfigReq("0", "资金性质");
        dataStateList.add(req2);
        dataStateList.get(1).setClicked(true);
        aprrovestatusList.add("1");
        GetConfigReq req3 = new GetConfigReq("1", "收款总额");
        dataStateList.add(req3);
        dataStateList.get(2).setClicked(true);
        aprrovestatusList.add("2");
        GetConfigReq req4 = new GetConfigReq("2", "融资净额");
        dataStateList.add(req4);
        dataStateList.get(3).setClicked(true);
        aprrovestatusList.add("3");
        GetConfigReq req5 = new GetConfigReq("3", "收款净额");
        dataStateList.add(req5);
        dataStateList.get(4).setClicked(true);
        aprrovestatusList.add("4");
        GetConfigReq req6 = new GetConfigReq("4", "付款总额");
        dataStateList.add(req6);
        dataStateList.get(5).setClicked(true);
        aprrovestatusList.add("5");
        GetConfigReq req7 = new GetConfigReq("5", "资金余额");
        dataStateList.add(req7);
        dataStateList.get(6).setClicked(true);
        aprrovestatusList.add("6");
        GetConfigReq req8 = new GetConfigReq("6", "剔除融资净余额");
        dataStateList.add(req8);
        dataStateList.get(7).setClicked(true);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataStateList.size(); i++) {
            if (dataStateList.get(i).isClicked()) {
                aprrovestatusList.add(dataStateList.get(i).getID());
                if (TextUtils.isEmpty(sb)) {
                    sb.append(dataStateList.get(i).getCategoryName());
                } else {
                    sb.append("," + dataStateList.get(i).getCategoryName());
                }
            }
        }
    }

    //选择日期的弹框
    private void showMonthPop(final TextView textmyTextView, String start) {
        // The picker range runs from the start date string to the current time, and the label's
        // current text is passed to show as the initial value.
        long startMills = DateFormatUtilsMK.str2Long(start, false);
        long endMills = new Date().getTime();
        String myTextViewCurrentTimeStr = textmyTextView.getText().toString().trim();
        CustomDatePickerMK customDatePickerMK = new CustomDatePickerMK(TableShowActivity.this, new CustomDatePickerMK.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // A chosen date updates only the label and JieZhiDate; no request is made, so the
                // new date takes effect on the next reload.
                String time = DateFormatUtilsMK.long2Str(timestamp, true);
                textmyTextView.setText(time);
                JieZhiDate = time;
            }
        }, startMills, endMills);
        customDatePickerMK.setCancelable(false);
        // 不显示时和分
        customDatePickerMK.setCanShowPreciseTime(false);
        // 不允许循环滚动
        customDatePickerMK.setScrollLoop(false);
        // 不显示滚动动画
        customDatePickerMK.setCanShowAnim(false);
        customDatePickerMK.show(myTextViewCurrentTimeStr);
    }

    //所属单位选择
    public void showStateDown(List<GetConfigReq> list, TextView textView) {
        // Re-derives checked flags from the names in tvSelectDan, split on commas, so the dialog
        // opens with the applied selection rather than unsaved ticks; once the label shows the
        // placeholder after an empty selection, no name matches and nothing is checked.
        for (int i = 0; i < list.size(); i++) {
            if (Arrays.asList(tvSelectDan.getText().toString().trim().split(",")).contains(list.get(i).getCategoryName())) {
                list.get(i).setClicked(true);
            } else {
                list.get(i).setClicked(false);
            }
        }
        final Dialog dialogDan = new Dialog(this, R.style.MyDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_zu, null);
        RecyclerView rvStaff = view.findViewById(R.id.rc_staff);
        View vClose = view.findViewById(R.id.vClose);
        Button btClose = view.findViewById(R.id.btClose);
        Button btOK = view.findViewById(R.id.btOK);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDan.dismiss();
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDan.dismiss();
            }
        });
        // OK collects checked IDs and names from the full dataStateListDan rather than the
        // filtered view, so ticks on entries hidden by the search box still count.
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aprrovestatusListDan.clear();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < dataStateListDan.size(); i++) {
                    if (dataStateListDan.get(i).isClicked()) {
                        aprrovestatusListDan.add(dataStateListDan.get(i).getID());
                        if (TextUtils.isEmpty(sb)) {
                            sb.append(dataStateListDan.get(i).getCategoryName());
                        } else {
                            sb.append("," + dataStateListDan.get(i).getCategoryName());
                        }
                    }
                }
                // The order relative to setText does not matter, because ProjectData reads the
                // clicked flags, not the label; REFRESH 0 restarts at page 1.
                ProjectData("", 0, fundtypeid);
                textView.setText(sb);
                // With nothing checked, sb is empty and the placeholder text replaces the blank
                // label set just above.
                if (aprrovestatusListDan.size() == 0) {
                    tvSelectDan.setText("请选择所属单位");
                }
                dialogDan.dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //线性显示，垂直
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvStaff.setLayoutManager(linearLayoutManager);
        DanSelectZuAdapter unitAdapter = new DanSelectZuAdapter(this, R.layout.item_select_zu_dan, dialogDan);


        rvStaff.setHasFixedSize(true);
        rvStaff.setNestedScrollingEnabled(false);
        rvStaff.setAdapter(unitAdapter);
        // An empty unit list returns after the dialog is built but before it is shown, so only the
        // toast appears.
        if (list.size() == 0) {
            ToastUtil.showToast(TableShowActivity.this, "未查询到数据");
            return;
        }
        unitAdapter.setNewData(list);

        MyCleanEditText editText = view.findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                List<GetConfigReq> keywordList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Substring match on the trimmed search text, so an empty box matches every
                    // name and restores the full list; keywordList holds the same GetConfigReq
                    // objects as list, not copies.
                    if (list.get(i).getCategoryName().indexOf(editable.toString().trim()) != -1) {
                        keywordList.add(list.get(i));
                    }
                }
                unitAdapter.setNewData(keywordList);
            }
        });
        dialogDan.setContentView(view);
        Window window = dialogDan.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 10;
        window.setAttributes(layoutParams);
        dialogDan.show();
    }

    @Override
    public void onClick(View v) {
        // Every sortable header follows one pattern: advance the shared Sort through 0, 1, 2, show
        // ic_jiang for 1 and ic_shang for 2 on the tapped header, set its column name, reload from
        // page 1 and clear the other five icons. Because Sort is shared, a different header
        // continues the cycle: after tShouKuan goes to 1, tapping tRongZi moves Sort to 2 and
        // requests balpayrcpt in desc order.
        switch (v.getId()) {
            case R.id.tShouKuan:
                if (Sort == 0) {
                    tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_jiang, 0);
                    Sort = 1;
                } else if (Sort == 1) {
                    tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_shang, 0);
                    Sort = 2;
                } else if (Sort == 2) {
                    tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Sort = 0;
                }
                // SortContent is set after Sort changes but before ProjectData, which clears it
                // again when Sort is back at 0.
                page = 1;
                SortContent = "inmoney";
                ProjectData(pk_org, 1, fundtypeid);
                // The other icons are cleared after the request starts; this only affects the
                // views, since the request already carries the sort values.
                tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.tRongZi:
                if (Sort == 0) {
                    tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_jiang, 0);
                    Sort = 1;
                } else if (Sort == 1) {
                    tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_shang, 0);
                    Sort = 2;
                } else if (Sort == 2) {
                    tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Sort = 0;
                }
                page = 1;
                // balpayrcpt column, following the same cycle as tShouKuan.
                SortContent = "balpayrcpt";
                ProjectData(pk_org, 1, fundtypeid);
                tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.tShouJingE:
                if (Sort == 0) {
                    tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_jiang, 0);
                    Sort = 1;
                } else if (Sort == 1) {
                    tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_shang, 0);
                    Sort = 2;
                } else if (Sort == 2) {
                    tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Sort = 0;
                }
                page = 1;
                // netinmoney column, following the same cycle as tShouKuan.
                SortContent = "netinmoney";
                ProjectData(pk_org, 1, fundtypeid);
                tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.tFuZong:
                if (Sort == 0) {
                    tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_jiang, 0);
                    Sort = 1;
                } else if (Sort == 1) {
                    tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_shang, 0);
                    Sort = 2;
                } else if (Sort == 2) {
                    tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Sort = 0;
                }
                page = 1;
                // outmoney column, following the same cycle as tShouKuan.
                SortContent = "outmoney";
                ProjectData(pk_org, 1, fundtypeid);
                tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.tYuE:
                if (Sort == 0) {
                    tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_jiang, 0);
                    Sort = 1;
                } else if (Sort == 1) {
                    tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_shang, 0);
                    Sort = 2;
                } else if (Sort == 2) {
                    tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Sort = 0;
                }
                page = 1;
                // balmoney column, following the same cycle as tShouKuan.
                SortContent = "balmoney";
                ProjectData(pk_org, 1, fundtypeid);
                tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.tTiChu:
                if (Sort == 0) {
                    tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_jiang, 0);
                    Sort = 1;
                } else if (Sort == 1) {
                    tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_shang, 0);
                    Sort = 2;
                } else if (Sort == 2) {
                    tTiChu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Sort = 0;
                }
                page = 1;
                // netbalmoney column; here the icons of tShouKuan through tYuE are the ones
                // cleared.
                SortContent = "netbalmoney";
                ProjectData(pk_org, 1, fundtypeid);
                tShouKuan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tRongZi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tShouJingE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tFuZong.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tYuE.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            // Any other view id has no sort column and changes nothing.
            default:
                break;
        }
    }
}
