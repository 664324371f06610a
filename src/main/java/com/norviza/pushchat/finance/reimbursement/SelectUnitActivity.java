/*
 * Lets the user pick an organisational unit, either a cost-bearing unit when the "type" extra is
 * "1" or a reimbursement unit otherwise, and returns the chosen DataBean to the caller as the
 * "name" extra with RESULT_OK. Units are fetched from one of two endpoints, arranged under a
 * synthetic root by sortData, and flattened into TreeNodeOrg rows by getListDate before
 * dataSuccess hands them to the tree view. A search box filters the last fetched list. Each pick
 * also updates a persisted list of up to five recent choices, which is shown newest first when the
 * screen next opens.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.FJSelectItemAdapter;
import com.norviza.pushchat.finance.adapter.SearchUnitListAdapter;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.OrgSuborgBean;
import com.norviza.pushchat.finance.view.TreeAdapterOrg;
import com.norviza.pushchat.finance.view.TreeListViewOrg;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ObjectSaveUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级单位/二级单位
 */
public class SelectUnitActivity extends UABaseActivity {
    /**
     * Synthetic root built by dataSuccess. Its children become the top-level rows of the tree.
     */
    private DataBean employeeInfo;
    /**
     * Holds "1" for cost-bearing mode; any other value selects reimbursement mode. It must be
     * present, because type.equals is called on it in several places.
     */
    private String type;
    /**
     * Sent with the cost-bearing request, and used by sortData to choose the top level by code
     * length. It must be non-null in that mode.
     */
    private String orgcode;
    private String accesstoken;
    /**
     * Flat list of rows for the tree view, cleared and rebuilt by each dataSuccess call.
     */
    private List<TreeNodeOrg> treeNodeList = new ArrayList<>();
    /**
     * Counter for generated node ids. It is only ever incremented, so the first node gets 1001 and
     * a later rebuild continues from where the previous one stopped.
     */
    private int idw = 1000;
    private TreeListViewOrg mTreeListView;
    private ClearEditText filter_edit;
    private Button brnSearch;
    private SearchUnitListAdapter searchUnitListAdapter;
    private LinearLayout searchLayout;
    private RecyclerView searchview;
    /**
     * Results of the latest doSearch. The search click handler indexes into it by adapter
     * position, so it must be the same list given to the adapter.
     */
    private ArrayList<DataBean> employeeSearch;
    private ScrollView scroll_layout;
    private Gson gson;
    /**
     * The latest fetched unit list and the source for searching. In cost-bearing mode the list
     * stays flat even after sortData attaches children, so nested units remain searchable.
     */
    private ArrayList<DataBean> employeeInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_selelct_unit);
        // All setup happens in initView, which also starts the network request for the current
        // mode.
        initView();
    }

    private void initView() {
        gson = new Gson();
        searchLayout = findViewById(R.id.searchLayout);
        searchview = findViewById(R.id.searchview);
        scroll_layout = findViewById(R.id.scroll_layout);
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        brnSearch = (Button) findViewById(R.id.btnSearch);

        // Typing does not search by itself; only the button triggers doSearch.
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box switches back from the results list to the tree.
                if (s.toString().trim().equals("")) {
                    scroll_layout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        brnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });
        // Both extras must be read before the type-dependent setup below and before getOrgDate
        // uses orgcode.
        type = getIntent().getStringExtra("type");
        orgcode = getIntent().getStringExtra("orgCode");
        TextView tv = (TextView) findViewById(R.id.nav_title_title_text);
        ImageButton backBtn = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        LinearLayout llOnly = findViewById(R.id.llOnly);
        mTreeListView = (TreeListViewOrg) findViewById(R.id.tree_list_view);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchview.setLayoutManager(new LinearLayoutManager(this));
        searchUnitListAdapter = new SearchUnitListAdapter(this, R.layout.item_fc_search_unit_text);
        searchview.setAdapter(searchUnitListAdapter);
        searchUnitListAdapter.setOnItemClickListener(new SearchUnitListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                // Wraps the hit in a temporary node so that addFy and addBx can take it. Only its
                // DataBean is used.
                TreeNodeOrg treeNodeOrg = new TreeNodeOrg("999", "0", "", 0, employeeSearch.get(position));
                if (type.equals("1")) {
                    addFy(treeNodeOrg);
                } else {
                    addBx(treeNodeOrg);
                }
                Intent intent = new Intent();
                intent.putExtra("name", employeeSearch.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        RecyclerView RcOnly = findViewById(R.id.RcOnly);
        RcOnly.setLayoutManager(new LinearLayoutManager(this));
        FJSelectItemAdapter fjSelectItemAdapter = new FJSelectItemAdapter(this, R.layout.item_fc_select_text, this);
        RcOnly.setAdapter(fjSelectItemAdapter);
        // Cost-bearing mode uses the "selectUnitList1" recent list; the other mode uses
        // "selectUnitList2".
        if (type.equals("1")) {
            tv.setText("费用承担单位");
            getOrgDate();

            // Recent lists are stored oldest first, because new entries are appended and the
            // oldest is dropped from index 0. Reversing the list puts the newest choice at the
            // top.
            if (ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList1") != null) {
                ArrayList<DataBean> selectBean = (ArrayList<DataBean>) ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList1");
                Collections.reverse(selectBean);
                // If the stored list exists but is empty, the visibility of the recent-choices
                // section is left as the layout sets it.
                if (selectBean.size() > 0) {
                    fjSelectItemAdapter.setNewData(selectBean);
                    llOnly.setVisibility(View.VISIBLE);
                }
            } else {
                llOnly.setVisibility(View.GONE);

            }
        } else {
            tv.setText("报销单位");
            String userCode = UAUser.user().getItem().getUserCode();
            if (ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList2") != null) {
                ArrayList<DataBean> selectBean = (ArrayList<DataBean>) ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList2");
                Collections.reverse(selectBean);
                if (selectBean.size() > 0) {
                    fjSelectItemAdapter.setNewData(selectBean);
                    llOnly.setVisibility(View.VISIBLE);
                }
            } else {
                llOnly.setVisibility(View.GONE);

            }
            // Request body for the reimbursement units. The node code and bill type are sent as
            // fixed values.
            Map<String, String> map = new HashMap<>();
            map.put("usercode", userCode);
            map.put("nodecode", "H6H50804");
            map.put("billtype", "usernodeorg");
            showLoadingDialog();
            HttpUtils_cookie.client.postWeiJson("https://portal.example/reimb/queryUserNodeOrg", new Gson().toJson(map), new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                    SelectUnitActivity.this.dismissLoadingDialog();
                    Log.i("ewqewq", "onSusscess: " + result);
                    // A null result only closes the dialog, because the dismissal has already
                    // happened and nothing else runs.
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.getString("resultcode");
                            String resultmsg = jsonObject.getString("resultmsg");
                            // Any resultcode other than "1" shows the server message and stops. A
                            // JSON parse failure is only logged and falls through to the Gson
                            // parse below.
                            if (!resultCode.equals("1")) {
                                ToastUtil.showToast(SelectUnitActivity.this, resultmsg);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Reimbursement data is passed to dataSuccess unchanged, and sortData then
                        // uses the flat list as the root's children.
                        OrgSuborgBean notice = new Gson().fromJson(result, OrgSuborgBean.class);
                        employeeInfos = notice.getResultdata().getData();
                        dataSuccess(employeeInfos);
                    }

                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    SelectUnitActivity.this.dismissLoadingDialog();
                    ToastUtil.showToast(SelectUnitActivity.this, "网络请求错误！");
                }
            });
        }

    }

    /**
     * Builds a new result list from employeeInfos each time it runs. A unit matches when its name
     * contains the trimmed text, using case-sensitive String.contains, and its isselect flag is
     * exactly "Y". For example, with the text "Branch", a unit named "North Branch" with flag "Y"
     * is kept, while the same name with flag "N" or null is dropped. Before any data has arrived,
     * the result is an empty list.
     */
    private void doSearch() {
        if (filter_edit.getText().toString().trim().equals("")) {
            ToastUtil.showToast(SelectUnitActivity.this, "搜索内容不能为空！");
            return;
        }
        scroll_layout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        employeeSearch = new ArrayList<>();

        // The null check in the loop condition makes a search before the fetch completes yield no
        // results instead of failing.
        for (int i = 0; employeeInfos != null && i < employeeInfos.size(); i++) {
            DataBean bena = employeeInfos.get(i);
            String filterStr = filter_edit.getText().toString().trim();
            if (bena.getName().contains(filterStr) && "Y".equals(bena.getIsselect())) {
                employeeSearch.add(bena);
            }
        }
        Log.e("employeeInfos1", gson.toJson(employeeSearch));
        searchUnitListAdapter.setNewData(employeeSearch);
    }

    /**
     * Fetches the cost-bearing units for the current user and orgcode, then builds the tree
     * through dataSuccess.
     */
    private void getOrgDate() {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("usercode", UAUser.user().getItem().getUserCode());
        map.put("billtype", "orgsuborg");
        map.put("orgcode", orgcode);
        showLoadingDialog();
        HttpUtils_cookie.client.postWeiJson("https://portal.example/reimb/queryOrgSubOrg", gson.toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.i("ewqewq", "onSusscess: " + result);
                SelectUnitActivity.this.dismissLoadingDialog();
                // Matches the literal text "resultCode":"0" in the raw response, so any other
                // spacing or key case falls through to parsing.
                if (result.contains("\"resultCode\":\"0\"")) {
                    ToastUtil.showToast(SelectUnitActivity.this, "暂无数据，请稍后重试！");

                    return;
                }
                OrgSuborgBean notice = new Gson().fromJson(result, OrgSuborgBean.class);
                employeeInfos = notice.getResultdata().getData();
                dataSuccess(employeeInfos);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                SelectUnitActivity.this.dismissLoadingDialog();
                ToastUtil.showToast(SelectUnitActivity.this, "网络请求错误！");
            }
        });
    }

    /**
     * Records a reimbursement pick. It first records the same unit in the cost-bearing list
     * through addFy, then applies the same merge to "selectUnitList2". An entry with the same
     * pk_org is overwritten in place and keeps its position. Otherwise the oldest entry is removed
     * once five are held, and the pick is appended. For example, [A,B,C,D,E] plus F gives
     * [B,C,D,E,F], while picking C again keeps the order and refreshes C's data.
     */
    private void addBx(TreeNodeOrg df) {
        addFy(df);
        ArrayList<DataBean> justList = new ArrayList<>();
        if (ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList2") != null) {
            ArrayList<DataBean> selectBean = (ArrayList<DataBean>) ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList2");
            if (selectBean != null) {
                Boolean replace = false;
                for (int i = 0; i < selectBean.size(); i++) {
                    if (selectBean.get(i).getPk_org().equals(df.getEmployeeInfo().getPk_org())) {
                        selectBean.set(i, df.getEmployeeInfo());
                        replace = true;
                    }
                }
                if (!replace) {
                    if (selectBean.size() >= 5) {
                        selectBean.remove(0);
                    }
                    selectBean.add(df.getEmployeeInfo());
                }
            }
            for (int i = 0; i < selectBean.size(); i++) {
                Log.e("saveList", selectBean.get(i).getName());
            }

            // Saved even when nothing was replaced or added, so the stored list always reflects
            // the merge above.
            ObjectSaveUtils.saveObject(SelectUnitActivity.this, "selectUnitList2", selectBean);
        } else {
            // First use: the list starts with this single pick.
            justList.add(df.getEmployeeInfo());
            ObjectSaveUtils.saveObject(SelectUnitActivity.this, "selectUnitList2", justList);
        }

    }

    /**
     * Records a pick in "selectUnitList1" using the same merge as addBx: replace by pk_org,
     * otherwise drop index 0 at five entries and append.
     */
    private void addFy(TreeNodeOrg df) {
        ArrayList<DataBean> justList = new ArrayList<>();
        if (ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList1") != null) {
            ArrayList<DataBean> selectBean = (ArrayList<DataBean>) ObjectSaveUtils.getObject(SelectUnitActivity.this, "selectUnitList1");
            Log.e("saveList!!11",new Gson().toJson(selectBean));
            if (selectBean != null) {
                Boolean replace = false;
                for (int i = 0; i < selectBean.size(); i++) {
                    // When the stored list is non-empty and the node carries no DataBean, the
                    // method returns without saving, so the stored list is left unchanged.
                    if (df.getEmployeeInfo() != null){
                        Log.e("saveList", selectBean.get(i).getPk_org());
                        Log.e("saveList+++", df.getEmployeeInfo().getPk_org());
                        if (selectBean.get(i).getPk_org().equals(df.getEmployeeInfo().getPk_org())) {
                            selectBean.set(i, df.getEmployeeInfo());
                            replace = true;
                        }
                    }else {
                        return;
                    }

                }

                if (!replace) {
                    if (selectBean.size() >= 5) {
                        selectBean.remove(0);
                    }
                    selectBean.add(df.getEmployeeInfo());
                }
            }

            ObjectSaveUtils.saveObject(SelectUnitActivity.this, "selectUnitList1", selectBean);
        } else {
            // No stored list yet, so a new one-element list is saved. This happens even if the
            // node's DataBean is null.
            justList.add(df.getEmployeeInfo());
            ObjectSaveUtils.saveObject(SelectUnitActivity.this, "selectUnitList1", justList);
        }
    }


    /**
     * Rebuilds the tree rows. It adds a root row with id "999" and parent "0" titled for the
     * current mode. It then attaches the fetched units to a new root bean through sortData and
     * flattens that root's children depth-first with 999 as their parent id.
     */
    private void dataSuccess(ArrayList<DataBean> employeeInfos) {
        treeNodeList.clear();
        //初始化部门数据
        employeeInfo = new DataBean();

        if (type.equals("1")) {
            treeNodeList.add(new TreeNodeOrg("999", "0", "费用承担单位", 0, employeeInfo));
        } else {
            treeNodeList.add(new TreeNodeOrg("999", "0", "报销单位", 0, employeeInfo));
        }

        employeeInfo = sortData(employeeInfo, employeeInfos);
        // sortData returns null only when the fetched list is null. In that case the tree view is
        // not initialised, and only the root row remains in treeNodeList.
        if (employeeInfo == null) {
            return;
        }
        Log.e("employeeInfo2", gson.toJson(employeeInfo));
        List<DataBean> employees = employeeInfo.getChildren();
        Log.e("employeeInfo3", gson.toJson(employees));
        getListDate(employees, 999);
        // Randomises the order of the flat list. The hierarchy is carried only by each row's id
        // and parent id.
        Collections.shuffle(treeNodeList);

        /**
         * 为treeview添加数据，左侧的点击事件暂不做处理
         */
        mTreeListView.init(treeNodeList, new TreeAdapterOrg.OnNodeClickListener() {
                    @Override
                    public void onNodeClicked(TreeNodeOrg node, String stuaffId) {

                    }
                }
        );

        /**
         * item见着，添加回调接口，实现无科室直接返回
         */
        mTreeListView.setOnStaffAdapterClickListener(new TreeListViewOrg.OnStaffAdapterClickListener() {
            // Leaf rows are accepted when isselect is non-null, whatever its value. Non-leaf rows
            // are accepted only when isselect is "Y". Every other case shows a prompt to pick a
            // specific unit. An accepted row is recorded in the recent list for the mode and
            // returned to the caller.
            @Override
            public void onItemShow(TreeNodeOrg staffList) {
                if (staffList.isLeaf() == true) {
                    Intent intent = new Intent();
                    intent.putExtra("name", staffList.getEmployeeInfo());
                    ArrayList<HashMap<String, String>> currList = new ArrayList<HashMap<String, String>>();
                    if (staffList.getEmployeeInfo() != null && staffList.getEmployeeInfo().getIsselect() != null) {
                        if (type.equals("1")) {
                            addFy(staffList);
                        } else {
                            addBx(staffList);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(SelectUnitActivity.this, "请选择具体的单位");
                    }
                } else {
                    if (staffList.getEmployeeInfo() != null && staffList.getEmployeeInfo().getIsselect() != null) {
                        // A parent unit can itself be chosen, but only when it is flagged as
                        // selectable.
                        if (staffList.getEmployeeInfo().getIsselect().equals("Y")) {
                            Intent intent = new Intent();
                            intent.putExtra("name", staffList.getEmployeeInfo());
                            ArrayList<HashMap<String, String>> currList = new ArrayList<HashMap<String, String>>();
                            if (type.equals("1")) {
                                addFy(staffList);
                            } else {
                                addBx(staffList);
                            }
                            setResult(RESULT_OK, intent);
                            finish();

                        } else {
                            ToastUtil.showToast(SelectUnitActivity.this, "请选择具体的单位");
                        }
                    } else {
                        ToastUtil.showToast(SelectUnitActivity.this, "请选择具体的单位");
                    }

                }


            }

            @Override
            public void onItemClick(DataBean employeeInfo) {
            }
        });
    }


    /**
     * Walks the units depth-first and adds one row per unit. Each row gets the next idw value as
     * its id, szj as its parent, and its index among its siblings. A unit whose code is "" is
     * attached to the root, 999, instead. Starting from idw 1000 with root children [A with child
     * A1, B], the rows are A 1001 under 999, A1 1002 under 1001, and B 1003 under 999. Every code
     * must be non-null.
     */
    private void getListDate(List<DataBean> employees, int szj) {
        int employeeSize = employees.size();
        for (int j = 1; j < employeeSize + 1; j++) {
            idw++;
            int pid = szj;
            if (employees.get(j - 1).getCode().equals("")) {
                pid = 999;
            }
            treeNodeList.add(new TreeNodeOrg("" + idw, pid + "", employees.get(j - 1).getName(), j - 1, employees.get(j - 1)));
            // Recurse only into non-empty child lists, passing the id just given to this unit as
            // the children's parent.
            if (employees.get(j - 1).getChildren() != null && employees.get(j - 1).getChildren().size() > 0) {
                getListDate(employees.get(j - 1).getChildren(), idw);
            }
        }


    }

    /**
     * Attaches the fetched units to the given root and returns it, or returns null when the list
     * is null. In cost-bearing mode every unit is appended to the children of each unit whose
     * pk_org equals its pk_fatherorg, and the fetched beans are changed in place. The top level is
     * then chosen by code length: an orgcode shorter than 6 characters keeps codes of length 4,
     * exactly 6 keeps length 6, and longer keeps length 8. Other modes use the flat list as the
     * root's children.
     */
    private DataBean sortData(DataBean employeeInfo, List<DataBean> employeeInfos) {
        if (employeeInfos == null) {
            return null;
        }
        if (type.equals("1")) {
            // Compares every pair of units, which is quadratic in the list size. A unit can
            // therefore appear both under its parent and at the top level if its code length
            // matches.
            for (int i = 0; i < employeeInfos.size(); i++) {
                for (int j = 0; j < employeeInfos.size(); j++) {
                    if (employeeInfos.get(i).getPk_org().equals(employeeInfos.get(j).getPk_fatherorg())) {
                        if (employeeInfos.get(i).getChildren() == null) {
                            List<DataBean> hh = new ArrayList<>();
                            hh.add(employeeInfos.get(j));
                            employeeInfos.get(i).setChildren(hh);
                        } else {
                            employeeInfos.get(i).getChildren().add(employeeInfos.get(j));
                        }
                    }
                }
            }
        }


        if (type.equals("1")) {
            List<DataBean> hh = new ArrayList<>();
            if (orgcode.length() < 6) {
                for (int i = 0; i < employeeInfos.size(); i++) {
                    if (employeeInfos.get(i).getCode().length() == 4) {
                        hh.add(employeeInfos.get(i));
                    }
                }
            } else if (orgcode.length() == 6) {
                for (int i = 0; i < employeeInfos.size(); i++) {
                    if (employeeInfos.get(i).getCode().length() == 6) {
                        hh.add(employeeInfos.get(i));
                    }
                }
            } else {
                for (int i = 0; i < employeeInfos.size(); i++) {
                    if (employeeInfos.get(i).getCode().length() == 8) {
                        hh.add(employeeInfos.get(i));
                    }
                }
            }

            employeeInfo.setChildren(hh);
        } else {
            employeeInfo.setChildren(employeeInfos);
        }


        return employeeInfo;
    }

    /**
     * Builds a tree recursively from a flat list. It returns fresh copies of the nodes whose
     * pk_fatherorg equals pid, carrying only pk_org, name and pk_fatherorg. Each copy gets
     * children only when its own subtree is non-empty. The whole list is rescanned for every node,
     * and parent links must contain no cycle, or the recursion never ends.
     */
    public static List<DataBean> getDeptTree(List<DataBean> treeNodes, String pid) {

        List<DataBean> child = new ArrayList<>();

        List<DataBean> childNodes = new ArrayList<>();

        for (DataBean node : treeNodes) {
            if (node.getPk_fatherorg().equals(pid)) {
                DataBean n = new DataBean();
                n.setPk_org(node.getPk_org());
                n.setName(node.getName());
                n.setPk_fatherorg(node.getPk_fatherorg());
                childNodes = getDeptTree(treeNodes, node.getPk_org());
                if (childNodes.size() > 0) {
                    n.setChildren(childNodes);
                }

                child.add(n);
            }
        }
        return child;
    }
}
