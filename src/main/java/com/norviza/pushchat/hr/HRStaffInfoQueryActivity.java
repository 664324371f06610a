/*
 * Screen that shows the headcount summary and organisation tree for a company, plus a paged staff
 * search by name. initView binds the views, wires the click handlers and calls getDate. getDate
 * fetches a flat list of units, links them into a tree by innercode prefix in sortData, shows the
 * root's totals, and flattens the tree into treeNodeList through getListDate for TreeListView. The
 * search button starts getSearchDate at page 1, and the more link asks for the page held in
 * pageNum. The counter labels are read back by their click handlers to decide whether to navigate
 * and to build the next screen's titles.
 */
package com.norviza.pushchat.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HrStaffSearchListAdapter;
import com.norviza.pushchat.hr.model.EmployeeInfo;
import com.norviza.pushchat.hr.model.EmployeeResultData;
import com.norviza.pushchat.hr.model.HrStaffSearchBean;
import com.norviza.pushchat.hr.tree.TreeAdapter;
import com.norviza.pushchat.hr.tree.TreeListView;
import com.norviza.pushchat.hr.tree.TreeNode;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HRStaffInfoQueryActivity extends UABaseActivity {

    /**
     * The counter labels always hold "prefix: value" text, because the click handlers split that
     * text on ": " to recover the number.
     */
    private TextView tv_staff_name, tv_staff_out, tv_staff_all_number, tv_staff_in, tv_more;
    private TreeListView mTreeListView;
    /**
     * Flat list of tree nodes handed to TreeListView; getDate only appends to it and nothing here
     * clears it.
     */
    private List<TreeNode> treeNodeList = new ArrayList<>();
    private LinearLayout ll_people;
    private EmployeeResultData employeeResultData;
    private List<EmployeeInfo> employeeInfos;
    /**
     * Root unit chosen by sortData; null until getDate succeeds, and the "all" click handler reads
     * its name.
     */
    private EmployeeInfo employeeInfo;
    private RecyclerView rc_people;
    /**
     * Accumulated search results: replaced when page 1 arrives and appended to for later pages.
     */
    private List<HrStaffSearchBean.DataBean> staffList = new ArrayList<>();
    private HrStaffSearchListAdapter hrStaffSearchListAdapter;
    private RelativeLayout rl_people, rl_staff_all, rl_staff_in, rl_staff_out;
    /**
     * Last parsed search page; the more link uses its size to decide whether another page may
     * exist, so it stays null until a search succeeds.
     */
    private HrStaffSearchBean staffSearchBean;
    private MyCleanEditText et_filter;
    private ImageView iv_staff_all, iv_staff_in, iv_staff_out;
    private ScrollView sc_staff;
    /**
     * Current search keyword, set by the search button before each new search.
     */
    private String etName = "";
    /**
     * Key of the root unit, passed to the headcount screens opened from the counters.
     */
    private String pk_org = "";
    /**
     * Next page to request: reset to 1 by a new search and advanced only after a page loads, so a
     * failed request is retried with the same page.
     */
    int pageNum = 1;
    /**
     * Counter for tree node ids; each non-root node takes ++idw, so the first gets 1001, and the
     * root uses the fixed id 999.
     */
    private int idw = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_h_r_staff_list);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.nav_title_title_text);
        ImageButton btn_back_container = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        tv_staff_name = (TextView) findViewById(R.id.tv_staff_name);
        tv_staff_out = (TextView) findViewById(R.id.tv_staff_out);
        sc_staff = (ScrollView) findViewById(R.id.sc_staff);
        tv_staff_all_number = (TextView) findViewById(R.id.tv_staff_all_number);
        tv_staff_in = (TextView) findViewById(R.id.tv_staff_in);
        mTreeListView = (TreeListView) findViewById(R.id.tree_list_view);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        rc_people = (RecyclerView) findViewById(R.id.rc_people);
        tv_more = (TextView) findViewById(R.id.tv_more);
        rl_people = (RelativeLayout) findViewById(R.id.rl_people);
        rl_staff_all = (RelativeLayout) findViewById(R.id.rl_staff_all);
        rl_staff_in = (RelativeLayout) findViewById(R.id.rl_staff_in);
        rl_staff_out = (RelativeLayout) findViewById(R.id.rl_staff_out);
        iv_staff_all = (ImageView) findViewById(R.id.iv_staff_all);
        iv_staff_in = (ImageView) findViewById(R.id.iv_staff_in);
        iv_staff_out = (ImageView) findViewById(R.id.iv_staff_out);

        // Setting a listener makes this bar clickable, so taps on it are consumed and not passed
        // to views beneath it.
        LinearLayout llBomDown = (LinearLayout) findViewById(R.id.llBomDown);
        llBomDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置item的高度自适应
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure together with disabled nested scrolling lets the list take its full content
        // height and scroll with the enclosing ScrollView instead of scrolling on its own.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rc_people.setLayoutManager(linearLayoutManager);
        hrStaffSearchListAdapter = new HrStaffSearchListAdapter(this, R.layout.item_hr_search_people);
        rc_people.setHasFixedSize(true);
        rc_people.setNestedScrollingEnabled(false);
        rc_people.setAdapter(hrStaffSearchListAdapter);

        //返回
        btn_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_title.setText("员工信息查询");
        et_filter = (MyCleanEditText) findViewById(R.id.et_search);
        final MyCleanEditText filter_edit = (MyCleanEditText) findViewById(R.id.filter_edit);
        Button btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty keyword sends no request; it shows the tree panel again, hides the
                // result list and clears etName.
                if ("".equals(filter_edit.getText().toString())) {
                    rl_people.setVisibility(View.VISIBLE);
                    ll_people.setVisibility(View.GONE);
                    etName = "";
                } else {
                    etName = filter_edit.getText().toString();
                    //点击搜索  进行查询人员
                    pageNum = 1;
                    getSearchDate(pageNum);
                }
            }

        });

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages hold 5 rows, so only a full last page suggests more data; e.g. a last page
                // of 3 rows shows the "no more data" toast and sends no request. pageNum has
                // already been advanced by the previous success.
                if (staffSearchBean.getData().size() == 5) {
                    getSearchDate(pageNum);
                } else {
                    ToastUtil.showToast(HRStaffInfoQueryActivity.this, "没有更多数据了");
                }
            }
        });
        //跳往全部界面
        rl_staff_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDate writes exactly "总数: 0" when the count is empty or zero, so only that
                // case blocks navigation.
                if (!tv_staff_all_number.getText().toString().trim().equals("总数: 0")) {
                    Intent intent = new Intent(HRStaffInfoQueryActivity.this, HRStaffTabActivity.class);
                    intent.putExtra("pk_org", pk_org);
                    intent.putExtra("titleName", employeeInfo.getName());
                    // Splitting "总数: 120" on ": " gives "120", so the tab title becomes "全部(120)";
                    // the same is done for the in and out counts.
                    intent.putExtra("AllName", "全部(" + tv_staff_all_number.getText().toString().split(": ")[1] + ")");
                    intent.putExtra("InName", "当年入(" + tv_staff_in.getText().toString().split(": ")[1] + ")");
                    intent.putExtra("OutName", "当年出(" + tv_staff_out.getText().toString().split(": ")[1] + ")");
                    HRStaffInfoQueryActivity.this.startActivity(intent);
                }
            }
        });
        //跳往当年出界面
        rl_staff_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tv_staff_out.getText().toString().trim().equals("当年出: 0")) {
                    Intent intent = new Intent(HRStaffInfoQueryActivity.this, HRStaffPeopleInOutActivity.class);
                    intent.putExtra("pk_org", pk_org);
                    // "N" opens the list of people who left this year; the in-counter handler
                    // passes "Y" for people who joined.
                    intent.putExtra("in_out", "N");
                    HRStaffInfoQueryActivity.this.startActivity(intent);
                }
            }
        });
        //跳往当年入界面
        rl_staff_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked only when getDate normalised the in-count to "当年入: 0".
                if (!tv_staff_in.getText().toString().trim().equals("当年入: 0")) {
                    Intent intent = new Intent(HRStaffInfoQueryActivity.this, HRStaffPeopleInOutActivity.class);
                    intent.putExtra("pk_org", pk_org);
                    intent.putExtra("in_out", "Y");
                    HRStaffInfoQueryActivity.this.startActivity(intent);
                }
            }
        });
        // Loading starts only after every view and listener above is ready, because the response
        // callback fills them.
        getDate();
    }

    private void getDate() {
        // The loading dialog is dismissed in both the success and the error callbacks.
        showLoadingDialog();
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        Map<String, String> map = new HashMap<>();
        HttpUtils_cookie.client.getWeiJson("https://ms.staffportal.example/busi/hr/getcompanylistinfo", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String body) {
                dismissLoadingDialog();
                // With a null body the dialog is gone and no message is shown.
                if (body != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        // getString throws JSONException when a key is missing; the catch below
                        // turns that into a retry toast.
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        if (TextUtils.equals("200", resultcode)) {
                            // resultdata is itself JSON text, parsed by Gson into the unit list.
                            employeeResultData = new Gson().fromJson(resultdata, EmployeeResultData.class);
                            employeeInfos = employeeResultData.getData();
                            // 取第一个作为基于数据
                            employeeInfo = new EmployeeInfo();
                            employeeInfo.setInnercode(employeeInfos.get(0).getInnercode());
                            employeeInfo.setName(employeeInfos.get(0).getName());
                            // 对员工数据进行排序
                            employeeInfo = sortData(employeeInfo, employeeInfos);
                            // 设置数据
                            tv_staff_name.setText("名称: " + employeeInfo.getName());
                            //设置总数
                            tv_staff_all_number.setText("总数: " + employeeInfo.getNum());
                            //设置当年入
                            tv_staff_in.setText("当年入: " + employeeInfo.getInnum());
                            //设置当年出
                            tv_staff_out.setText("当年出: " + employeeInfo.getOutnum());
                            //设置pk_org
                            pk_org = employeeInfo.getPk_org();
                            // An empty or "0" count is rewritten to ": 0" and its arrow hidden,
                            // which is the text the counter click handlers test to ignore taps.
                            if (employeeInfo.getNum().equals("") || employeeInfo.getNum().equals("0")) {
                                // 总数  没得数据  不让跳转
                                iv_staff_all.setVisibility(View.GONE);
                                tv_staff_all_number.setText("总数: 0");
                            }

                            if (employeeInfo.getInnum().equals("") || employeeInfo.getInnum().equals("0")) {
                                iv_staff_in.setVisibility(View.GONE);
                                tv_staff_in.setText("当年入: 0");

                            }
                            if (employeeInfo.getOutnum().equals("") || employeeInfo.getOutnum().equals("0")) {
                                iv_staff_out.setVisibility(View.GONE);
                                tv_staff_out.setText("当年出: 0");
                            }

                            //得到子节点
                            List<EmployeeInfo> children = employeeInfo.getChildren();
                            // Root node with id "999" and parent "0"; getListDate links the second
                            // level to this id.
                            TreeNode treeNode = new TreeNode("999", "0", employeeInfo.getName(), 0, employeeInfo);
                            treeNodeList.add(treeNode);
                            if (children != null) {
                                getListDate(children, 999);
                            }
                            // 打乱元素节点
                            Collections.shuffle(treeNodeList);
                            mTreeListView.init(treeNodeList, new TreeAdapter.OnNodeClickListener() {
                                @Override
                                public void onNodeClicked(TreeNode treeNode, String content) {
                                }
                            });

                            // Only tree rows reach this callback; the parameter shadows the root
                            // field, so every value used here comes from the tapped unit.
                            mTreeListView.setOnStaffAdapterClickListener(new TreeListView.OnStaffAdapterClickListener() {
                                @Override
                                public void onItemShow(EmployeeInfo employeeInfo) {
                                    //跳转员工信息的查询
                                    if (employeeInfo.getDef7().equals("Y")) {
                                        return;
                                    } else {
                                        String AllName = "";
                                        String InName = "";
                                        String OutName = "";

                                        // The same empty-or-"0" rule as the root counters turns a
                                        // missing count into "(0)" in each tab title.
                                        if (employeeInfo.getNum().equals("") || employeeInfo.getNum().equals("0")) {
                                            AllName = "全部(0)";
                                        } else {
                                            AllName = "全部(" + employeeInfo.getNum() + ")";
                                        }
                                        if (employeeInfo.getInnum().equals("") || employeeInfo.getInnum().equals("0")) {
                                            InName = "当年入(0)";
                                        } else {
                                            InName = "当年入(" + employeeInfo.getInnum() + ")";
                                        }
                                        if (employeeInfo.getOutnum().equals("") || employeeInfo.getOutnum().equals("0")) {
                                            OutName = "当年出(0)";
                                        } else {
                                            OutName = "当年出(" + employeeInfo.getOutnum() + ")";
                                        }
                                        Intent intent = new Intent(HRStaffInfoQueryActivity.this, HRStaffTabActivity.class);
                                        intent.putExtra("pk_org", employeeInfo.getPk_org());
                                        intent.putExtra("titleName", employeeInfo.getName());
                                        intent.putExtra("AllName", AllName);
                                        intent.putExtra("InName", InName);
                                        intent.putExtra("OutName", OutName);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onItemClick(EmployeeInfo employeeInfo) {

                                }
                            });
                        } else {
                            ToastUtil.showToast(HRStaffInfoQueryActivity.this, "暂无数据！");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key lands here, after the dialog is already
                        // dismissed.
                        e.printStackTrace();
                        ToastUtil.showToast(HRStaffInfoQueryActivity.this, "请稍后重试！");
                    }
                }
            }

            @Override
            public void onError(String error) {
                // The dialog is dismissed here as well, so a failed request never leaves it
                // showing.
                super.onError(error);
                dismissLoadingDialog();
                ToastUtil.showToast(HRStaffInfoQueryActivity.this, "请稍后重试！");
            }
        });


    }


    /**
     * The parameter decides the page put in the URL, while the callback reads and advances the
     * field of the same name.
     */
    private void getSearchDate(int pageNum) {
        showLoadingDialog();
        String psname;
        try {
            // The keyword is URL-encoded as UTF-8 so names with spaces or non-ASCII characters
            // stay one query value; the catch keeps the raw text.
            psname = URLEncoder.encode(etName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            psname = etName;
        }
        // pageSize=5 matches the size test in the more-link handler; changing one without the
        // other breaks "load more".
        HttpUtils_cookie.client.getWeiJson("https://ms.staffportal.example/busi/hr/personallcorpserach?pageNum=" + pageNum + "&pageSize=5" + "&psname=" + psname, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String body) {
                dismissLoadingDialog();
                if (body != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        if (TextUtils.equals("200", resultcode)) {
                            // This raw text test uses "resultCode", a different key from the
                            // "resultcode" read above; a match means no person was found, so the
                            // tree panel and the more link are hidden.
                            if (body.contains("\"resultCode\":\"0\"")) {
                                // 没有查到人员
                                ToastUtil.showToast(HRStaffInfoQueryActivity.this, "暂无数据");
                                rl_people.setVisibility(View.GONE);
                                ll_people.setVisibility(View.VISIBLE);
                                tv_more.setVisibility(View.GONE);
                            } else {
                                //搜索人员
                                staffSearchBean = new Gson().fromJson(resultdata, HrStaffSearchBean.class);
                                if (staffSearchBean == null) {
                                    ToastUtil.showToast(HRStaffInfoQueryActivity.this, "暂无数据");
                                } else {
                                    // 第一页则替换列表，否则追加
                                    if (HRStaffInfoQueryActivity.this.pageNum == 1) {
                                        staffList.clear();
                                        staffList.addAll(staffSearchBean.getData());
                                        hrStaffSearchListAdapter.setNewData(staffList);
                                        sc_staff.scrollTo(0, 0);
                                    } else {
                                        staffList.addAll(staffSearchBean.getData());
                                        hrStaffSearchListAdapter.setNewData(staffList);
                                        // Notifying after setNewData makes the appended rows
                                        // appear.
                                        hrStaffSearchListAdapter.notifyDataSetChanged();

                                    }
                                    // Advanced only after a successful page, so the more link
                                    // always asks for the page after the last one shown.
                                    HRStaffInfoQueryActivity.this.pageNum = HRStaffInfoQueryActivity.this.pageNum + 1;
                                    // A successful page swaps the tree panel for the result list
                                    // and shows the more link.
                                    rl_people.setVisibility(View.GONE);
                                    ll_people.setVisibility(View.VISIBLE);
                                    tv_more.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ToastUtil.showToast(HRStaffInfoQueryActivity.this, "暂无数据！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(HRStaffInfoQueryActivity.this, "请稍后重试");
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                ToastUtil.showToast(HRStaffInfoQueryActivity.this, "请稍后重试");
            }
        });
    }

    // 遍历所有节点到treenode中
    private void getListDate(List<EmployeeInfo> list, int pNum) {
        for (int i = 1; i < list.size() + 1; i++) {
            int id = ++idw;
            // An 8-character innercode marks a direct child of the root, so its parent becomes 999
            // whatever was passed; pNum is a local, so later siblings in this loop keep 999.
            if (list.get(i - 1).getInnercode().length() == 8) {
                pNum = 999;
            }
            // i runs from 1, so i - 1 is both the list index and the sibling index stored in the
            // node.
            TreeNode treeNode = new TreeNode(id + "", pNum + "", list.get(i - 1).getName(), i - 1,
                    list.get(i - 1));
            treeNodeList.add(treeNode);
            // Only non-empty child lists recurse; null and empty lists end the branch.
            if (list.get(i - 1).getChildren() != null) {
                if (list.get(i - 1).getChildren().size() > 0) {
                    getListDate(list.get(i - 1).getChildren(), id);
                }
            }

        }


    }

    /**
     * Links the flat list into a tree in place, checking every pair, so the cost is n squared.
     * Record i becomes the parent of record j when j's innercode is i's plus exactly four more
     * characters; e.g. "0001" takes "00010002", which takes "000100020003". Children are added in
     * list order, to the existing children list when there is one.
     */
    private EmployeeInfo sortData(EmployeeInfo employeeInfo, List<EmployeeInfo> employeeInfos) {
        for (int i = 0; i < employeeInfos.size(); i++) {
            for (int j = 0; j < employeeInfos.size(); j++) {
                if (employeeInfos.get(i).getInnercode().length() == employeeInfos.get(j).getInnercode().length() - 4
                        && employeeInfos.get(i).getInnercode().equals(
                        employeeInfos.get(j).getInnercode()
                                .substring(0, employeeInfos.get(j).getInnercode().length() - 4))) {
                    if (employeeInfos.get(i).getChildren() == null) {
                        List<EmployeeInfo> children = new ArrayList<>();
                        children.add(employeeInfos.get(j));
                        employeeInfos.get(i).setChildren(children);
                    } else {
                        employeeInfos.get(i).getChildren().add(employeeInfos.get(j));
                    }
                }
            }
        }
        // 找出没有连接到的父节点
        for (int i = 0; i < employeeInfos.size(); i++) {
            if (employeeInfos.get(i).getInnercode().length() == 4) {
                employeeInfo = employeeInfos.get(i);
            }
        }
        return employeeInfo;
    }
}
