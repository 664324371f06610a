/*
 * Lets the user pick an organisation unit from a tree and hands it back to the calling screen.
 * initView shows a loading dialog and requests the organisation list. When resultcode is "1", the
 * body is parsed into OrgZuBean and passed to dataSuccess, which links the flat list into parent
 * and child form with sortData, flattens it into TreeNodeOrg rows with getListDate and gives them
 * to the tree view. Tapping a leaf merges its DataBean into the list saved under "selectUnitList1"
 * and finishes with RESULT_OK. The loading dialog closes after the tree lays out, or when the
 * request or its result code fails.
 */
package com.norviza.pushchat.marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.reimbursement.TreeNodeOrg;
import com.norviza.pushchat.finance.view.TreeAdapterOrg;
import com.norviza.pushchat.finance.view.TreeListViewOrg;
import com.norviza.pushchat.marketing.adapter.MKSelectItemAdapter;
import com.norviza.pushchat.marketing.model.OrgZuBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ObjectSaveUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectZuActivity extends UABaseActivity {
    private List<TreeNodeOrg> treeNodeList;
    private List<DataBean> employeeInfos;
    private DataBean employeeInfo;
    /**
     * Source of generated row ids. getListDate increments it before each row, so the first
     * generated row gets 10001, and nothing in this class resets it.
     */
    private int idw = 10000;
    private TreeListViewOrg mTreeListView;
    private AlertDialog alertDialog;
    private String orgcode;

    public SelectZuActivity() {
        treeNodeList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_selelct_zu);
        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        TextView title = findViewById(R.id.nav_title_title_text);
        ImageButton back = findViewById(R.id.nav_title_imagebtn_back);
        mTreeListView = findViewById(R.id.tree_list_view);

        /*返回*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView RcOnly = (RecyclerView) findViewById(R.id.RcOnly);
        RcOnly.setLayoutManager(new LinearLayoutManager(this));//线形(整条)
        RcOnly.setAdapter(new MKSelectItemAdapter(this, R.layout.item_fc_select_text, this));
        title.setText("选择组织");

        /*加载菊花*/
        showLoadingDialogText();

        String url = "http://org.example/service/getOrgList?usercode=" + UAUser.user().getItem().getUserCode();
        HttpUtils_cookie.client.getJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                if (data != null) {
                    try {
                        JSONObject json = new JSONObject(data);    //总
                        String resultcode = json.getString("resultcode");
                        // Only a resultcode of "1" goes on. Otherwise, or on a JSONException, the
                        // loading dialog is closed and a hint is shown.
                        if (!resultcode.equals("1")) {
                            if (alertDialog != null && alertDialog.isShowing())
                                alertDialog.dismiss();
                            ToastUtil.showToast(SelectZuActivity.this, "请稍后重试!");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (alertDialog != null && alertDialog.isShowing())
                            alertDialog.dismiss();
                        ToastUtil.showToast(SelectZuActivity.this, "请稍后重试!");
                        return;
                    }
                    //数据处理
                    OrgZuBean orgZuBean = new Gson().fromJson(data, OrgZuBean.class);
                    dataSuccess(orgZuBean);
                }
            }

            @Override
            public void onError(String data) {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
                super.onError(data);
                ToastUtil.showToast(SelectZuActivity.this, "请稍后重试!");
            }
        });


    }

    /**
     * Order matters here. The root row with id "999" and parent "0" is added first because
     * getListDate gives top-level rows parent 999. sortData must run before getListDate because it
     * fills the children lists that getListDate walks.
     */
    private void dataSuccess(OrgZuBean projectBean) {
        employeeInfos = projectBean.getData();//全部数据获取完成


        // An empty bean is the root row's payload and also sortData's fallback, which is returned
        // unchanged when no item has the expected name.
        employeeInfo = new DataBean();

        treeNodeList.add(new TreeNodeOrg("999", "0", "示例组织", 0, employeeInfo));

        employeeInfo = sortData(employeeInfo, employeeInfos);

        //遍历（到第几层）
        if (employeeInfo.getChildren() != null)
            getListDate(employeeInfo.getChildren(), 999);
        // Reorders the rows randomly in place. Each row keeps its own id and parent id, which are
        // the first two constructor arguments.
        Collections.shuffle(treeNodeList);

        mTreeListView.init(treeNodeList, new TreeAdapterOrg.OnNodeClickListener() {
            @Override
            public void onNodeClicked(TreeNodeOrg node, String content) {
            }
        });


        /*数据加载完移除加载菊花*/
        mTreeListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener is never removed, so this runs on every layout pass. The
                    // isShowing check turns every pass after the first dismissal into a no-op.
                    @Override
                    public void onGlobalLayout() {
                        //每次
                        Log.i("ewquiouo", "onGlobalLayout: ");
                        if (alertDialog != null && alertDialog.isShowing())
                            alertDialog.dismiss();
                    }
                }
        );


        mTreeListView.setOnStaffAdapterClickListener(new TreeListViewOrg.OnStaffAdapterClickListener() {
            @Override
            public void onItemClick(DataBean employeeInfo) {
            }

            @Override
            public void onItemShow(TreeNodeOrg info) {
                if (info.isLeaf()) {
                    Intent intent = new Intent();
                    intent.putExtra("name", info.getEmployeeInfo());

                    ArrayList<DataBean> selectList = new ArrayList<>();
                    //判断缓存是否存在，给缓存赋值
                    if (ObjectSaveUtils.getObject(SelectZuActivity.this, "selectUnitList1") != null) {
                        selectList = (ArrayList<DataBean>) ObjectSaveUtils.getObject(SelectZuActivity.this, "selectUnitList1");
                        boolean found = false;
                        if (selectList != null) {
                            //判断缓存中是否存在此条数据，如全同，则更新之
                            for (int i = 0; i < selectList.size(); i++) {
                                // Every cached entry with the same pk_org is replaced, and found
                                // stops the bean from also being appended. Example: with cache [A,
                                // B], a tap on B gives [A, B'] rather than [A, B, B'].
                                if (selectList.get(i).getPk_org().equals(info.getEmployeeInfo().getPk_org())) {
                                    selectList.set(i, info.getEmployeeInfo());
                                    found = true;
                                }
                            }
                        }

                        if (!found) {
                            selectList.add(info.getEmployeeInfo());
                        }

                        ObjectSaveUtils.saveObject(SelectZuActivity.this, "selectUnitList1", selectList);
                    } else { //缓存为空，直接存入
                        selectList.add(info.getEmployeeInfo());
                        ObjectSaveUtils.saveObject(SelectZuActivity.this, "selectUnitList1", selectList);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(SelectZuActivity.this, "请选择具体的单位");
                }

            }
        });

    }

    //数据父子处理
    private void getListDate(List<DataBean> data, int id) {

        // Walks depth-first. Each item gets a fresh id from idw plus the current parent id, then
        // its children recurse with that fresh id as their parent. Example from parent 999 with
        // items A (child A1) and B: A is 10001 under 999, A1 is 10002 under 10001, and B is 10003
        // under 999. The fourth argument is the item's index among its siblings.
        for (int i = 1; i < data.size() + 1; i++) {
            idw = idw + 1;

            //处理pid，编码为空时挂到根节点，之后的同级节点沿用
            if(data.get(i - 1).getCode().equals(""))
                 id = 999;


            treeNodeList.add(new TreeNodeOrg("" + idw, "" + id, data.get(i - 1).getName(), i - 1, data.get(i - 1)));

            if (data.get(i - 1).getChildren() != null && data.get(i - 1).getChildren().size() > 0) {
                getListDate(data.get(i - 1).getChildren(), idw);
            }
        }

    }

    /**
     * Links the flat list in place: item j is appended to item i's children when i's pk_org equals
     * j's pk_fatherorg, and the list is created on first use. Every pair is compared and the beans
     * are changed directly, so a second run on the same list would add each child again.
     */
    private DataBean sortData(DataBean employeeInfo, List<DataBean> employeeInfos) {
        for (int i = 0; i < employeeInfos.size(); i++) {
            for (int j = 0; j < employeeInfos.size(); j++) {
                if (employeeInfos.get(i).getPk_org().equals(employeeInfos.get(j).getPk_fatherorg())) {
                    if(employeeInfos.get(i).getChildren()==null) {
                        List<DataBean> list1 = new ArrayList<>();
                        list1.add(employeeInfos.get(j));
                        employeeInfos.get(i).setChildren(list1);
                    }else{
                        employeeInfos.get(i).getChildren().add(employeeInfos.get(j));
                    }
                }
            }
        }

        // Picks the top bean by its name; if several match, the last one wins. The assignment goes
        // to the parameter, which shadows the field of the same name.
        for (int i = 0; i < employeeInfos.size(); i++) {
            if (employeeInfos.get(i).getName().equals("北京城建集团有限责任公司")) {
                employeeInfo = employeeInfos.get(i);
            }
        }

        return employeeInfo;
    }


    /**
     * 加载框
     */
    public void showLoadingDialogText() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back and search still close the dialog despite setCancelable(false). It is
                // dismissed here, and returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        alertDialog.show();
        // Content is set after show() because an AlertDialog installs its own layout when first
        // shown and would replace one set earlier.
        alertDialog.setContentView(R.layout.loading_alert_text);
        alertDialog.setCanceledOnTouchOutside(false);
    }

}
