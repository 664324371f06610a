/*
 * Shows one saved reimbursement bill read-only and lets the user recall it. The bill arrives as a
 * serialized ReimbursementInfoItem in the launching Intent. initView binds the views and both list
 * adapters, then setDate fills the header fields, turns each bill line into an EventOrderItemBean
 * in orderItemBeanList and schedules getOrderPhoto on a one-shot Timer. getOrderPhoto posts a JSON
 * query and hangs the returned image URLs on the attachment grid (saveBitmap) and on the matching
 * bill lines. delDate posts an XML request to recall the bill; on success it broadcasts a refresh
 * event on EventBus and closes the screen.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.bill.UABillAllApproveInfoActivity;
import com.norviza.pushchat.finance.adapter.FJPhotoListAdapter;
import com.norviza.pushchat.finance.adapter.NewOrderItemShowAdapter;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.NewOrderCommitBean;
import com.norviza.pushchat.finance.model.OrderPhotoListBean;
import com.norviza.pushchat.finance.model.RefWalletListBean;
import com.norviza.pushchat.finance.model.ReimbursementInfoItem;
import com.norviza.pushchat.finance.model.SaveOrderPhotoBean;
import com.norviza.pushchat.finance.model.SaveOrderResBean;
import com.norviza.pushchat.finance.model.getOrderPhotoBean;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.PopToastUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Screen state lives in the fields below. setDate writes most of them from reiInfo, and the
 * network callbacks later add photo entries to orderItemBeanList and saveBitmap.
 */
public class FCNewOrderShowActivity extends UABaseActivity {

    /**
     * The bill passed in under the "ReiInfo" extra. It is assigned in initView before setDate
     * runs, and the click listeners read it later.
     */
    private ReimbursementInfoItem reiInfo;
    private ImageView ivShowTop;
    private Button tvAddFJ, tvAddFJOther, tvAddOrder, btCommit, btSave, btDel, nav_title_btn_right;
    private FJPhotoListAdapter fjPhotoListAdapter;
    private NewOrderItemShowAdapter orderItemAdapter;
    private LinearLayout llOrderTop, llSHowTK, llHXMoney;
    /**
     * Set true in setDate when the budget item name shown is exactly "课题经费"; that same check
     * decides whether the llSHowTK panel is visible.
     */
    private Boolean isKTPrice = false;
    private TextView tvPKExpCode, tvOrderState, moneyCategory, edWaitUser, defDoc, edWaitUserB, psnBank, tvBXUnit, etDJNumber, tvFYUnit, EtZYContent, EtSMContent, tvAllPrice, tvHSPrice, edDJPrice, tvKTDangAn, tvKTMoney;
    private RelativeLayout rlGKShow, rlPKExpCode;

    /**
     * Header values copied from reiInfo at the end of setDate: codes, bank account, summary and
     * explanation.
     */
    private NewOrderCommitBean newOrderCommitBean;

    private List<GetConfigReq> datasBeanList = new ArrayList<>();
    private Boolean isOrderShow = false;
    /**
     * Receives the org key, code, name and the Y/N office flag from setDate.
     */
    private DataBean selDataBean = new DataBean();
    private NumberFormat nf;
    /**
     * Mirrors reiInfo.getIsoffice(): true for "Y", false for anything else.
     */
    private Boolean isOffice = true;
    /**
     * One entry per bill line, in the order of reiInfo.getItems(). getOrderPhoto reads it, and its
     * success handler attaches photo URLs to entries whose pk_expdetailed_b matches a key in the
     * response.
     */
    private ArrayList<EventOrderItemBean> orderItemBeanList = new ArrayList<>();
    private String saveExpensesreimb = "";
    /**
     * Attachment photos from the response head, each marked "NOCHANGE". Entries are appended and
     * never cleared here, and the list is handed to fjPhotoListAdapter.
     */
    private ArrayList<savePhotoItemBean> saveBitmap = new ArrayList<>();
    private Boolean isSaveSuc = false;
    /**
     * The progress dialog shown while the recall request runs. It is dismissed on both success and
     * error.
     */
    ProgressDialog pd;
    private SaveOrderResBean resBean;
    private String ysCode = "", comeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView looks up every widget with
        // findViewById.
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_fc_new_order_info_show);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    /**
     * Wires the whole screen. It creates the commit bean, binds the widgets, installs the back and
     * approval-flow handlers, builds the two RecyclerViews, then reads the bill from the Intent
     * and hands it to setDate.
     */
    private void initView() {
        newOrderCommitBean = new NewOrderCommitBean();
        TextView nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        tvFYUnit = (TextView) findViewById(R.id.tvFYUnit);
        tvBXUnit = (TextView) findViewById(R.id.tvBXUnit);
        defDoc = (TextView) findViewById(R.id.defDoc);
        psnBank = (TextView) findViewById(R.id.psnBank);
        tvPKExpCode = (TextView) findViewById(R.id.tvPKExpCode);
        tvOrderState = (TextView) findViewById(R.id.tvOrderState);
        moneyCategory = (TextView) findViewById(R.id.moneyCategory);
        tvAddFJ = (Button) findViewById(R.id.tvAddFJ);
        tvKTDangAn = (TextView) findViewById(R.id.tvKTDangAn);
        tvKTMoney = (TextView) findViewById(R.id.tvKTMoney);
        tvAddFJOther = (Button) findViewById(R.id.tvAddFJOther);
        tvAddOrder = (Button) findViewById(R.id.tvAddOrder);
        edWaitUser = (TextView) findViewById(R.id.edWaitUser);
        rlGKShow = (RelativeLayout) findViewById(R.id.rlGKShow);
        edWaitUserB = (TextView) findViewById(R.id.edWaitUserB);
        ivShowTop = (ImageView) findViewById(R.id.isShowTop);
        tvHSPrice = (TextView) findViewById(R.id.tvHSPrice);
        tvAllPrice = (TextView) findViewById(R.id.tvAllPrice);
        etDJNumber = (TextView) findViewById(R.id.etDJNumber);
        EtZYContent = (TextView) findViewById(R.id.EtZYContent);
        llSHowTK = (LinearLayout) findViewById(R.id.llSHowTK);
        EtSMContent = (TextView) findViewById(R.id.EtSMContent);
        edDJPrice = (TextView) findViewById(R.id.edDJPrice);
        tvOrderState = (TextView) findViewById(R.id.tvOrderState);
        tvPKExpCode = (TextView) findViewById(R.id.tvPKExpCode);

        ivShowTop.setImageResource(R.drawable.ic_arrow_down_gray);
        llOrderTop = (LinearLayout) findViewById(R.id.llOrderTop);

        btCommit = (Button) findViewById(R.id.BtCommit);
        btSave = (Button) findViewById(R.id.btSave);
        btDel = (Button) findViewById(R.id.BtDel);

        llHXMoney = (LinearLayout) findViewById(R.id.llHXMoney);


        ImageButton nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        nav_title_title_text.setText("报销单详情");
        // The current user's code is stored as reimbman here, but setDate later overwrites it with
        // reiInfo.getReimbmancode().
        String userCode = UAUser.user().getItem().getUserCode();
        nav_title_btn_right = (Button) findViewById(R.id.nav_title_btn_right);
        // Forced visible here; setDate then shows it only for approval status "1", "2" or "3" and
        // hides it otherwise.
        nav_title_btn_right.setVisibility(View.VISIBLE);
        nav_title_btn_right.setText("审批流程");
        nav_title_btn_right.setTextColor(getResources().getColor(R.color.ua_main_theme_color));
        nav_title_btn_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the approval history screen. The bill id is the bill's pk_expensesreimb,
                // passed as the "billItem" extra.
                UABillItem sendBill = new UABillItem();
                sendBill.setBillid(reiInfo.getPk_expensesreimb());
                Intent bintent = new Intent();
                bintent.setClass(FCNewOrderShowActivity.this, UABillAllApproveInfoActivity.class);
                bintent.putExtra("billItem", sendBill);
                startActivity(bintent);
            }
        });

        newOrderCommitBean.setReimbman(userCode);
        RecyclerView rc_selPZType = findViewById(R.id.rcFJPhoto);
        // Attachment thumbnails are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rc_selPZType.setLayoutManager(gridLayoutManager);
        fjPhotoListAdapter = new FJPhotoListAdapter(this, R.layout.item_fc_fj_photo, 1);
        rc_selPZType.setAdapter(fjPhotoListAdapter);
        //订单item
        RecyclerView rc_photo_self = findViewById(R.id.rcOrderItem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rc_photo_self.setLayoutManager(layoutManager);
        orderItemAdapter = new NewOrderItemShowAdapter(this, R.layout.item_new_order_item);
        rc_photo_self.setAdapter(orderItemAdapter);
        Intent intent = getIntent();
        // The code depends on this extra being present: getApprovestatus() is called on the result
        // right away, and setDate uses it throughout.
        reiInfo = (ReimbursementInfoItem) intent.getSerializableExtra("ReiInfo");
        // Recall is offered only while the status is "3", which setDate labels "已提交" (submitted);
        // every other status hides the button.
        if (reiInfo.getApprovestatus().equals("3")) {//已提交
            btDel.setVisibility(View.VISIBLE);
        } else {
            btDel.setVisibility(View.GONE);
        }
        // Needs reiInfo and both adapters to exist already, because setDate fills the line adapter
        // and its timer task reads reiInfo.
        setDate(reiInfo);
        btDel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Recall always targets the bill's own primary key.
                delDate(reiInfo.getPk_expensesreimb());
            }
        });

    }

    /**
     * Recalls the bill with the given primary key. It builds an XML envelope carrying that key and
     * a def32 value of 6, posts it to processBill_URL under a progress dialog, and reads the XML
     * reply. A resultcode of "1" means success. Any other code shows the reply's resultdescription
     * through showPicDialog.
     */
    private void delDate(String pk_expensesreimb) {
        String body = "";
        String raything = "<?xml version=\"1.0\" encoding='UTF-8'?>\n" +
                "<ufinterface account=\"0001\" billtype=\"H632\" filename=\"报销单\" groupcode=\"0001\" isexchange=\"Y\" replace=\"Y\" roottag=\"\" sender=\"reimb\">\n" +
                "<bill id=\"" + UAUser.user().getItem().getUserCode() + System.currentTimeMillis() + "\">\n" +
                "<billhead>\n" +
                "<pk_expensesreimb>" + pk_expensesreimb + "</pk_expensesreimb>\n" +
                "<def32>6</def32>\n" +
                "</billhead>\n" +
                "</bill>\n" +
                "</ufinterface>";
        // Collapses every double underscore in the built text to a single one, for example in the
        // user code or key. A run of four becomes two, because replace makes one pass from left to
        // right.
        body = raything.replace("__", "_");
        // Any dialog left from an earlier request is closed before a new one replaces the field.
        // Otherwise the old one would stay on screen with no reference left to dismiss it.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(this, "收回单据中....");
        // Not cancelable, so the user cannot leave the wait state by pressing back while the
        // request runs.
        pd.setCancelable(false);
        pd.show();
        Log.i("提交的xml格式：", body);
        HttpUtils_cookie.client.postWeiXml(Constants.processBill_URL, body, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) throws ParserConfigurationException, IOException, SAXException {
                Log.i("测试收回xml数据", "onAcceptData: " + result);
                if (pd != null) {
                    pd.dismiss();
                }
                // The reply is turned back into bytes with the platform default charset and parsed
                // as a DOM document. The code expects at least one resultcode element; on failure
                // it reads the first resultdescription element.
                byte[] bs = result.getBytes();
                InputStream is = new ByteArrayInputStream(bs);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // 禁止 DOCTYPE，防止外部实体注入；解析器不支持时按原样解析
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder builder = dbf.newDocumentBuilder();
                Document document = builder.parse(is);
                String resultcode = document.getElementsByTagName("resultcode").item(0).getTextContent();
                if (resultcode.equals("1")) {//成功
                    // Tells any subscriber listening for RefWalletListBean to refresh, passing 2,
                    // then closes this screen. The bill no longer shows its old state.
                    EventBus.getDefault().post(new RefWalletListBean(2));
                    finish();
                } else {
                    String msg = document.getElementsByTagName("resultdescription").item(0).getTextContent();
                    showPicDialog(msg);
                }
            }

            @Override
            public void onError(String error) {
                // Network failure closes the dialog and shows a generic error toast; nothing is
                // retried.
                super.onError(error);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.showToast(FCNewOrderShowActivity.this, "网络请求错误！");
            }
        });

    }

    /**
     * Shows a server message in a popup. If the text contains "异常信息:", only the part after its
     * last occurrence is shown. The 5 skips the marker's five characters, so "保存失败 异常信息:金额不符"
     * shows "金额不符". Text without the marker is shown whole.
     */
    private void showPicDialog(String string) {
        if (string.contains("异常信息:")) {
            String ststus = string.substring(string.lastIndexOf("异常信息:") + 5);
            PopToastUtils.popShow(this, ststus);
        } else {
            PopToastUtils.popShow(this, string);
        }


    }

    /**
     * Fills the read-only form from the bill and builds the line list. It also decides which
     * panels and buttons are visible from the approval status, the office flag and the budget
     * item, and copies the header codes into newOrderCommitBean.
     */
    private void setDate(ReimbursementInfoItem reiInfo) {
        // getOrderPhoto reads orderItemBeanList, which the loop further down fills. The task is
        // scheduled before that loop but runs only after the 500 ms delay, on the Timer's own
        // thread, and cancels that Timer after one run.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getOrderPhoto(reiInfo);
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 500);
        tvPKExpCode.setText("" + reiInfo.getBillno());
        // Maps the status code to its label: "-1" free, "0" rejected, "1" approved, "2" in
        // approval, "3" submitted. Any other code leaves the label unchanged.
        if (reiInfo.getApprovestatus().equals("-1")) {
            tvOrderState.setText("自由态");
        } else if (reiInfo.getApprovestatus().equals("0")) {
            tvOrderState.setText("审批未通过");
        } else if (reiInfo.getApprovestatus().equals("1")) {
            tvOrderState.setText("审批通过");
        } else if (reiInfo.getApprovestatus().equals("2")) {
            tvOrderState.setText("审批中");
        } else if (reiInfo.getApprovestatus().equals("3")) {
            tvOrderState.setText("已提交");
        }
        if (reiInfo.getApprovestatus().equals("1") || reiInfo.getApprovestatus().equals("2") || reiInfo.getApprovestatus().equals("3")) {
            nav_title_btn_right.setVisibility(View.VISIBLE);
        } else {
            nav_title_btn_right.setVisibility(View.GONE);
        }
        // Only "Y" counts as an office bill and hides rlGKShow. Any other value, such as "N" or
        // "", shows it and stores "N" in selDataBean.
        if (reiInfo.getIsoffice().equals("Y")) {
            rlGKShow.setVisibility(View.GONE);
            isOffice = true;
            defDoc.setText("");
            selDataBean.setIsoffice("Y");

        } else {
            rlGKShow.setVisibility(View.VISIBLE);
            isOffice = false;
            selDataBean.setIsoffice("N");
        }

        // Bills in the free state "-1" hide the verified-amount row. For every other status it is
        // shown with hxtotalamount in price format.
        if (reiInfo.getApprovestatus().equals("-1")) {
            llHXMoney.setVisibility(View.GONE);
        } else {
            llHXMoney.setVisibility(View.VISIBLE);
            tvHSPrice.setText(setPriceText(reiInfo.getHxtotalamount()));
        }
        selDataBean.setPk_org(setItemText(reiInfo.getPk_org()));
        selDataBean.setCode(reiInfo.getOrgcode());
        selDataBean.setName(setItemText(reiInfo.getOrgname()));//所属公司
        tvBXUnit.setText(setItemText(reiInfo.getOrgname()));//报销单位
        tvFYUnit.setText(setItemText(reiInfo.getBearunitname()));//费用承担单位
        etDJNumber.setText(setItemText(reiInfo.getBillnumber()));//单据号
        // Amounts go through setPriceText. The text must be a number BigDecimal accepts, or the
        // constructor throws NumberFormatException.
        tvAllPrice.setText(setPriceText(reiInfo.getTotalamount()));//报销总额
        moneyCategory.setText(setItemText(reiInfo.getBudgetitemsname()));//预算项目
        psnBank.setText(setItemText(reiInfo.getAccnum()));//个人银行账号
        edDJPrice.setText(setPriceText(reiInfo.getDef29()));
        EtZYContent.setText(setItemText(reiInfo.getSummary()));//摘要
        tvKTMoney.setText(setItemText(reiInfo.getKtjflb()));//课题经费类别
        tvKTDangAn.setText(setItemText(reiInfo.getSubjectfilename()));//课题档案
        EtSMContent.setText(setItemText(reiInfo.getFillmanexplain()));//说明
        defDoc.setText(setItemText(reiInfo.getProreturnsystemname()));
        edWaitUser.setText(setItemText(reiInfo.getFillmanname()));
        edWaitUserB.setText(setItemText(reiInfo.getReimbmanname()));
        ysCode = reiInfo.getBudgetitems();
        // This compares the displayed text, so a missing budget item name shows as "--" and falls
        // into the else branch. That branch hides the panel and blanks both of its fields.
        if (moneyCategory.getText().toString().trim().equals("课题经费")) {
            isKTPrice = true;
            llSHowTK.setVisibility(View.VISIBLE);
        } else {
            isKTPrice = false;
            llSHowTK.setVisibility(View.GONE);
            tvKTMoney.setText("");
            tvKTDangAn.setText("");
        }
        // Builds one EventOrderItemBean per bill line. It carries the payment amount, money
        // category, marker flag, line key, memo, invoice fields and an InvoiceInfo copy of the
        // invoice data.
        for (int i = 0; i < reiInfo.getItems().size(); i++) {
            ReimbursementInfoItem.ItemsBean item = reiInfo.getItems().get(i);
            EventOrderItemBean orderItemBean = new EventOrderItemBean();
            orderItemBean.setDJPrice(item.getAmountofpayment());
            orderItemBean.setKXTypeCode(item.getPk_moneycategory());
            orderItemBean.setKXType(item.getName());
            // def9 仅为 "N" 时不标记，空值按标记处理
            if (item.getDef9() != null && item.getDef9().equals("N")) {
                orderItemBean.setHB(false);
            } else {
                orderItemBean.setHB(true);
            }
            orderItemBean.setPk_expdetailed_b(item.getPk_expdetailed_b());
            orderItemBean.setMemo(item.getDef12());
            orderItemBean.setPJNumber(item.getBillnum());
            orderItemBean.setJXNumber(item.getTaxbase());
            orderItemBean.setDef6(item.getDef6());
            orderItemBean.setInvoice_time(item.getInvoice_time());
            InvoiceInfo selInvoiceInfo = new InvoiceInfo();
            // Only "Y" sets the SW flag. The value is compared directly, so each line's
            // isrepinvoice must not be null.
            if (item.getIsrepinvoice().equals("Y")) {
                orderItemBean.setSWItem(true);
            } else {
                orderItemBean.setSWItem(false);
            }
            selInvoiceInfo.setInvoicememo(setItemText(item.getMemo()));//备注
            // def5 on the line is kept as the invoice pool key; getOrderPhoto later sends it as
            // pk_invoince.
            selInvoiceInfo.setPk_invoicepool_h(item.getDef5());
            selInvoiceInfo.setOrgname(reiInfo.getOrgname());
            selInvoiceInfo.setPk_org(reiInfo.getPk_org());
            selInvoiceInfo.setAmount("" + item.getAmount());
            selInvoiceInfo.setBilldate("" + item.getBillnum());
            selInvoiceInfo.setBillingdate(item.getBillingdate());//开票日期
            selInvoiceInfo.setSalesname("" + item.getSellername());
            selInvoiceInfo.setCheckcode(item.getCheckcode());//校验码
            selInvoiceInfo.setStatusname(item.getStatusname());
            selInvoiceInfo.setGoodsortaxable("" + item.getGoodsname());
            selInvoiceInfo.setStatus("" + item.getAmount());
            selInvoiceInfo.setInvoicecode("" + item.getInvoicecode());//发票代码
            selInvoiceInfo.setInvoicetype("" + item.getInvoicetype());//发票类型
            selInvoiceInfo.setInvoicenumber("" + item.getInvoicenumber());//发票号码
            selInvoiceInfo.setTaxamount(item.getValoremtotal());
            selInvoiceInfo.setTotaltax("" + item.getTax());//税额
            selInvoiceInfo.setInvoicenumber("" + item.getInvoicenumber());//发票号码
            orderItemBean.setInvoiceInfo(selInvoiceInfo);
            orderItemBeanList.add(orderItemBean);
        }

        // The adapter gets the same list object that getOrderPhoto and its callback later read and
        // update.
        orderItemAdapter.setNewData(orderItemBeanList);
        orderItemAdapter.notifyDataSetChanged();
        // These values overwrite the reimbman set from the current user in initView, so the bill's
        // own reimburser is the one kept.
        newOrderCommitBean.setFillman(reiInfo.getFillmancode());
        newOrderCommitBean.setReimbman(reiInfo.getReimbmancode());
        newOrderCommitBean.setPk_org(reiInfo.getPk_org());
        newOrderCommitBean.setExpbearunit(reiInfo.getExpbearunit());
        newOrderCommitBean.setBudgetitems(reiInfo.getBudgetitems());
        newOrderCommitBean.setDef33(reiInfo.getKtjflb());
        newOrderCommitBean.setSubjectfile(reiInfo.getSubjectfile());
        newOrderCommitBean.setFillmanexplain(reiInfo.getFillmanexplain());
        newOrderCommitBean.setDef20(reiInfo.getSummary());
        newOrderCommitBean.setDef3(reiInfo.getAccnum());
        newOrderCommitBean.setDef2(reiInfo.getPk_bankacc());
        newOrderCommitBean.setProreturnsystem(reiInfo.getProreturnsystem());
    }


    /**
     * Returns the text itself, or "--" when it is null, empty or the literal string "null". For
     * example, null gives "--" and "A01" gives "A01".
     */
    private String setItemText(String billnum) {
        String kongStr = "--";
        if (billnum != null && !billnum.equals("") && !billnum.equals("null")) {
            return billnum;
        } else {
            return kongStr;
        }
    }

    /**
     * Formats an amount with thousands grouping and two decimals: "1234.5" gives "1,234.50" and
     * "0" gives "0.00". Extra decimals are rounded with DecimalFormat's default half-even mode, so
     * "2.345" gives "2.34". Null, "" and "null" give "--".
     */
    private String setPriceText(String billnum) {
        String kongStr = "--";
        if (billnum != null && !billnum.equals("") && !billnum.equals("null")) {
            BigDecimal bigDecimal = new BigDecimal(billnum);
            DecimalFormat dp = new DecimalFormat(",##0.00");
            return "" + dp.format(bigDecimal);
        } else {
            return kongStr;
        }
    }

    /**
     * Asks the server for the photos attached to this bill. The request carries attchstype "H632",
     * businesstype "query", the bill date, the bill key and one item per entry in
     * orderItemBeanList. Each item holds that line's invoice time, invoice pool key and line key.
     */
    private void getOrderPhoto(ReimbursementInfoItem item) {
        getOrderPhotoBean getOrderPhotoBean = new getOrderPhotoBean();
        getOrderPhotoBean.setAttchstype("H632");
        getOrderPhotoBean.setBusinesstype("query");
        getOrderPhotoBean.DataBean data = new getOrderPhotoBean.DataBean();

        data.setDbilldate(item.getDbilldate());
        data.setPk_expensesreimb(item.getPk_expensesreimb());
        // 创建一个空的集合对象
        ArrayList<getOrderPhotoBean.DataBean.ItemsBean> items = new ArrayList<>();

        // Every entry must have an InvoiceInfo, which setDate always attaches. If the list is
        // still empty, the request goes out with an empty items array.
        for (int i = 0; i < orderItemBeanList.size(); i++) {
            getOrderPhotoBean.DataBean.ItemsBean item1 = new getOrderPhotoBean.DataBean.ItemsBean();
            item1.setInvoice_time(orderItemBeanList.get(i).getInvoice_time());
            item1.setPk_invoince(orderItemBeanList.get(i).getInvoiceInfo().getPk_invoicepool_h());
            item1.setPk_body(orderItemBeanList.get(i).getPk_expdetailed_b());
            // 将ItemsBean对象添加到items集合中
            items.add(item1);
        }

        // 将创建的集合赋值给data的item属性
        data.setItems(items);

        // 将data赋值给getOrderPhotoBean的data属性
        getOrderPhotoBean.setData(data);

        UASoapHelper.getSoapMessage_ForITaxWebServicePic(new Gson().toJson(getOrderPhotoBean));
        // The same Gson serialization of the request is the body of the JSON POST to insertOnePic.
        HttpUtils_cookie.client.postWeiJson(Constants.insertOnePic, new Gson().toJson(getOrderPhotoBean), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("提交图片---", result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when resultcode, resultdata or msg is
                        // missing. That exception is caught below, so the whole reply is then
                        // ignored.
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        String msg1 = jsonObject.getString("msg");
                        // A resultcode of "200" means success. resultdata is itself a JSON string,
                        // parsed as OrderPhotoListBean.DataBean with a head list and a body map.
                        if (resultcode.equals("200")) {
                            OrderPhotoListBean.DataBean dataBean = new Gson().fromJson(resultdata, OrderPhotoListBean.DataBean.class);
                            // Each head URL becomes one attachment entry with state "NOCHANGE",
                            // appended to saveBitmap before the whole list is given to the
                            // adapter.
                            for (int j = 0; j < dataBean.getHead().size(); j++) {
                                savePhotoItemBean saveItem = new savePhotoItemBean();
                                saveItem.setState("NOCHANGE");
                                saveItem.setUrl(dataBean.getHead().get(j));
                                saveBitmap.add(saveItem);
                            }
                            fjPhotoListAdapter.setNewData(saveBitmap);
                            // Body keys are line keys. For each key that equals a line's
                            // pk_expdetailed_b, the line gets a fresh list with one "NOCHANGE"
                            // entry per URL, replacing any earlier list. Keys with no matching
                            // line are skipped, and each line's pk_expdetailed_b must be non-null
                            // for equals.
                            for (Map.Entry<String, List<String>> entry : dataBean.getBody().entrySet()) {
                                for (int i = 0; i < orderItemBeanList.size(); i++) {
                                    if (orderItemBeanList.get(i).getPk_expdetailed_b().equals(entry.getKey())) {
                                        ArrayList<SaveOrderPhotoBean.ItemsDTO.ItemDTO> saveItemListChange = new ArrayList<>();
                                        orderItemBeanList.get(i).setItems(saveItemListChange);
                                        for (int j = 0; j < entry.getValue().size(); j++) {
                                            SaveOrderPhotoBean.ItemsDTO.ItemDTO saveItem = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                                            saveItem.setState("NOCHANGE");
                                            saveItem.setUrl(entry.getValue().get(j));
                                            orderItemBeanList.get(i).getItems().add(saveItem);
                                        }
                                    }

                                }
                            }
                        } else {
                            // On a non-200 code, the msg field goes to showPicDialog, which strips
                            // the "异常信息:" prefix part if present.
                            showPicDialog(msg1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failed request only shows a toast; the attachment grid and line photos stay as
                // they were.
                ToastUtil.showToast(FCNewOrderShowActivity.this, "网络请求错误！");

            }
        });
    }

    /**
     * Parses a full OrderPhotoListBean reply, not a wrapped resultdata string, and applies the
     * same mapping as getOrderPhoto's success branch. Head URLs are appended to saveBitmap, and
     * body URLs replace the photo list of the line with the same key. It does not check any result
     * code first.
     */
    private class PhotoCallBack1 extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String responseData) {

            OrderPhotoListBean bean = new Gson().fromJson(responseData, OrderPhotoListBean.class);
            for (int j = 0; j < bean.getData().getHead().size(); j++) {
                savePhotoItemBean saveItem = new savePhotoItemBean();
                saveItem.setState("NOCHANGE");
                saveItem.setUrl(bean.getData().getHead().get(j));
                saveBitmap.add(saveItem);
            }
            fjPhotoListAdapter.setNewData(saveBitmap);
            for (Map.Entry<String, List<String>> entry : bean.getData().getBody().entrySet()) {
                for (int i = 0; i < orderItemBeanList.size(); i++) {
                    if (orderItemBeanList.get(i).getPk_expdetailed_b().equals(entry.getKey())) {
                        ArrayList<SaveOrderPhotoBean.ItemsDTO.ItemDTO> saveItemListChange = new ArrayList<>();
                        orderItemBeanList.get(i).setItems(saveItemListChange);
                        for (int j = 0; j < entry.getValue().size(); j++) {
                            SaveOrderPhotoBean.ItemsDTO.ItemDTO saveItem = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                            saveItem.setState("NOCHANGE");
                            saveItem.setUrl(entry.getValue().get(j));
                            orderItemBeanList.get(i).getItems().add(saveItem);
                        }
                    }

                }
            }
        }
    }

}
