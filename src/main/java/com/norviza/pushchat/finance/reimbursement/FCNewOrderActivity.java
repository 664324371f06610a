/*
 * Runs one screen that creates, edits, submits or deletes an expense bill of type H632. Header
 * fields are filled from pickers backed by JSON lookups, invoice rows arrive as EventBus events,
 * and attachment photos are uploaded one at a time as base64. The intent extra "type" picks the
 * start: "2" builds rows from passed invoices, "3" loads an existing bill through setDate and then
 * queries its photos, and any other value starts with no rows. Saving runs the checks pdIsPhone,
 * pdChaiLvFei, pdYSProject and pdYSMoneyOut before saveDate posts the header and row XML; on
 * success commitPhoto posts the attachment states and, on a 200 reply, closes the screen.
 * Submitting needs isSaveSuc and goes through the invoice number check in commitIDDate before
 * commitDate, while the shared state lives in newOrderCommitBean, orderItemBeanList, delItemList,
 * saveBitmap, saveBitmapDel and resBean.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.finance.InvoiceHomeActivity;
import com.norviza.pushchat.finance.adapter.FJBasePopSearchAdapter;
import com.norviza.pushchat.finance.adapter.NewOrderItemAdapter;
import com.norviza.pushchat.finance.adapter.SendBlogAdapter;
import com.norviza.pushchat.finance.model.AddOrderItemBean;
import com.norviza.pushchat.finance.model.CommitIDBean;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.DelOrderItemBean;
import com.norviza.pushchat.finance.model.EventAddItemList;
import com.norviza.pushchat.finance.model.EventDelOrderBean;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.NewOrderCommitBean;
import com.norviza.pushchat.finance.model.OrderPhotoListBean;
import com.norviza.pushchat.finance.model.OrgPersonBean;
import com.norviza.pushchat.finance.model.PsnBank;
import com.norviza.pushchat.finance.model.RefWalletListBean;
import com.norviza.pushchat.finance.model.ReimbursementInfoItem;
import com.norviza.pushchat.finance.model.ResIDCommitBean;
import com.norviza.pushchat.finance.model.ResPhotoBean;
import com.norviza.pushchat.finance.model.SaveNewPhotoBean;
import com.norviza.pushchat.finance.model.SaveOrderPhotoBean;
import com.norviza.pushchat.finance.model.SaveOrderResBean;
import com.norviza.pushchat.finance.model.defDocBean;
import com.norviza.pushchat.finance.model.getOrderPhotoBean;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.finance.view.ZoomImageView;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.ObjectSaveUtils;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.PopToastUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.TokenUtils;
import com.norviza.pushchat.view.MyCleanEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.thoughtworks.xstream.XStream;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 新单据详情
 */
public class FCNewOrderActivity extends UABaseActivity implements View.OnClickListener {
    private TextView tvFYUnit;
    private TextView tvBXUnit;
    private TextView moneyCategory;
    private Button tvAddFJ;
    private Button tvAddFJOther;
    private Button tvAddOrder;
    private TextView edWaitUser;
    private TextView edWaitUserB;
    /**
     * The applying unit in use. Its pk_org gates the person and bearing-unit pickers, its code is
     * passed to the bearing-unit picker, and its isoffice decides isOffice. The whole object is
     * handed to the invoice search screen. It is set from the last saved unit list, from passed
     * invoices, from a loaded bill or from the unit picker.
     */
    private DataBean selDataBean = new DataBean();
    private TextView defDoc;
    private TextView psnBank;
    private TextView tvKTDangAn;
    private TextView tvKTMoney;
    private LinearLayout llSHowTK;
    private ImageView ivShowTop;
    private TextView tvAllPrice;
    private String userCode;
    private LinearLayout llHXMoney;
    private TextView tvHSPrice;
    private LinearLayout llOrderTop;
    private Button nav_title_btn_right;
    private MyCleanEditText etDJNumber;
    private MyCleanEditText EtZYContent;
    private MyCleanEditText EtSMContent;
    private MyCleanEditText edDJPrice;
    private LinearLayout rlPKExpCode;
    private TextView tvPKExpCode;
    private TextView tvOrderState;
    private RelativeLayout rlGKShow;
    private RelativeLayout rlDel;
    private RelativeLayout rlTiJiao;

    /**
     * Header values for the save XML. Pickers store chosen ids in it through showDown, setDate
     * fills it from a loaded bill, and saveDate copies the text fields in just before XStream
     * turns its fields into elements of billhead.
     */
    private NewOrderCommitBean newOrderCommitBean;
    /**
     * One list reused by every picker: getXDataBank and getXDataProvider clear and refill it
     * before calling showDown, whose search filter reads this same list object, so a dialog
     * filters whatever the latest lookup put here.
     */
    private List<GetConfigReq> datasBeanList = new ArrayList<>();
    private Button btSave;
    private Button btDel;
    private Button btCommit;

    private NewOrderItemAdapter orderItemAdapter;
    /**
     * True while the header block llOrderTop is collapsed; the isShowTop click flips it and swaps
     * the arrow icon to match.
     */
    private Boolean isOrderShow = false;
    /**
     * True when the budget item text reads 课题经费. It is set by the moneyCategory text watcher and
     * by setDate; it unlocks the tvKTMoney and tvKTDangAn pickers and makes both of them required
     * in saveDate.
     */
    private Boolean isKTPrice = false;
    /**
     * True when the applying unit's isoffice is "Y". While it is true the defDoc picker is refused
     * with a message and defDoc is kept empty.
     */
    private Boolean isOffice = true;
    /**
     * The bill's rows. The row adapter is handed this same list through setNewData, so after a
     * change here notifyDataSetChanged is what updates the screen. Order matters: saveDate copies
     * server keys back by index and commitIDDate numbers rows from 1 by index.
     */
    private ArrayList<EventOrderItemBean> orderItemBeanList = new ArrayList<>();

    private ArrayList<EventOrderItemBean> orderItemDelBeanList = new ArrayList<>();
    //保存时进行删除的明细集合
    private ArrayList<EventOrderItemBean> delItemList = new ArrayList<>();
    /**
     * Header attachment entries shown in the photo grid, whose adapter holds this same list.
     * Uploads add entries with state "NEW", photos loaded from the server are added as "NOCHANGE",
     * and commitPhoto sends every entry with its own state.
     */
    private ArrayList<savePhotoItemBean> saveBitmap = new ArrayList<>();
    /**
     * The header photos that came from the server. commitPhoto removes those still present in
     * saveBitmap and sends the rest with state "DELETE", so a loaded photo no longer in saveBitmap
     * is deleted on the server.
     */
    private ArrayList<savePhotoItemBean> saveBitmapDel = new ArrayList<>();
    private List<String> ss;
    //图片返回的适配器
    private SendBlogAdapter fjPhotoListAdapter;
    //是否保存成功标示
    private Boolean isSaveSuc = false;
    /**
     * Progress dialog shared by delete, number check, submit and save. Each of these dismisses any
     * dialog still held here before creating a new one, and their callbacks dismiss it; after a
     * save it stays up until the reply to commitPhoto arrives.
     */
    ProgressDialog pd;
    //从单据列表过来数据
    //// 1从审批列表  2从发票列表跳转 3审批单
    private String comeType = "";
    //    新占用预算时返回的字段
    private String saveExpensesreimb = "";
    /**
     * The existing bill passed in with type "3"; null in the other modes. pdIsPhone, saveDate and
     * the right title button branch on whether it is null, and delOrder and the type "3" paths of
     * commitDate and saveDate read its key.
     */
    private ReimbursementInfoItem reiInfo;
    //预算组合项
    private String ysCode = "";
    //正常操作防止快速点击
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the 500 ms click gate in onClick is shared by every instance of this screen
     * rather than reset for each one.
     */
    private static long lastClickTime;
    /**
     * Where the camera app is told to write the photo; set by addFjPhoto and read back when the
     * TAKE_CAMERA result arrives in onActivityResult.
     */
    private Uri imageUri;
    /**
     * Request codes for startActivityForResult; onActivityResult routes the camera and gallery
     * results on these values.
     */
    public static final int TAKE_CAMERA = 111;
    public static final int PICK_PHOTO = 102;
    /**
     * Request code used both for the camera request through AndPermission, whose listener checks
     * it, and for the storage request in addFJPhotoOther.
     */
    private static final int PERMISSION_REQUEST_READ_PHONE_STATE = 101;
    /**
     * The parsed content of the last save reply. Once isSaveSuc is true the next saveDate reuses
     * its pk_expensesreimb and billno, so the server updates the same bill, and commitPhoto reads
     * its key and date.
     */
    private SaveOrderResBean resBean;
    private TextView tvQuanXian;
    private static final int NOT_NOTICE = 22;
    /**
     * Sent as ssdw in the invoice number check; taken from a loaded bill in setDate and replaced
     * by each successful save reply.
     */
    private String ssdw = "";
    /**
     * The bill timestamp from the server, sent back as def40 on each save; set from a loaded bill
     * and replaced by the ts of each successful save.
     */
    private String tsNew = "";
    /**
     * Sent as def32 on save. It starts as "11" and becomes "1" only when the user presses 继续 on
     * the save reply's info dialog, after which saveDate runs again with the new value.
     */
    private String def32New = "11";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_fc_new_order_info);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // View lookups, listeners, EventBus registration and the choice of start mode all happen
        // in initView, after the layout is in place.
        initView();
    }

    //权限
    private PermissionListener listener = new PermissionListener() {
        // Grant callback for the camera request made in getQuanxian. The request code check ties
        // it to that request; on grant the usage text that showDialog put up is hidden and the
        // camera is launched straight away, so the user does not need to tap again.
        @Override
        public void onSucceed(int requestCode,  List< String > grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            if(requestCode == PERMISSION_REQUEST_READ_PHONE_STATE) {
                tvQuanXian.setVisibility(View.GONE);
                addFjPhoto();
            }
        }

        // On denial the usage text is hidden and a popup explains how to enable the camera
        // permission in the phone settings; the camera is not opened.
        @Override
        public void onFailed(int requestCode,  List< String > deniedPermissions) {
            // 权限申请失败回调。
            tvQuanXian.setVisibility(View.GONE);
            PopToastUtils.popShow(FCNewOrderActivity.this,"当前功能权限被拒绝开启，请重新点击，如禁止权限或不在询问须前往手机设置找到该掌上办公app打开相机权限");
        }
    };

    /**
     * Asks for CAMERA through AndPermission. If the system wants a rationale, the library's own
     * rationale dialog is shown first; the outcome arrives in listener.
     */
    private void getQuanxian() {
        //判断权限
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_READ_PHONE_STATE)
                .permission(Manifest.permission.CAMERA)
                .callback(listener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(FCNewOrderActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * initView registers this screen with EventBus; unregistering here stops the bus from holding
     * the destroyed activity and calling its handlers. The isRegistered check avoids unregistering
     * an instance that was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Binds the views, wires the photo grid and the row list, restores the last chosen unit, then
     * branches on the intent extra "type". EventBus registration happens before any row exists, so
     * row events from other screens can reach Event and EventDel.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        newOrderCommitBean = new NewOrderCommitBean();
        tvQuanXian = (TextView) findViewById(R.id.tvQuanXian);
        EventBus.getDefault().register(this);
        TextView nav_title_back_text = (TextView) findViewById(R.id.nav_title_title_text);
        tvFYUnit = (TextView) findViewById(R.id.tvFYUnit);
        tvBXUnit = (TextView) findViewById(R.id.tvBXUnit);
        rlTiJiao = (RelativeLayout) findViewById(R.id.rlTiJiao);
        defDoc = (TextView) findViewById(R.id.defDoc);
        psnBank = (TextView) findViewById(R.id.psnBank);
        moneyCategory = (TextView) findViewById(R.id.moneyCategory);
        tvAddFJ = (Button) findViewById(R.id.tvAddFJ);
        tvKTDangAn = (TextView) findViewById(R.id.tvKTDangAn);
        rlDel = (RelativeLayout) findViewById(R.id.rlDel);

        tvKTMoney = (TextView) findViewById(R.id.tvKTMoney);
        tvAddFJOther = (Button) findViewById(R.id.tvAddFJOther);
        tvAddOrder = (Button) findViewById(R.id.tvAddOrder);
        edWaitUser = (TextView) findViewById(R.id.edWaitUser);
        rlGKShow = (RelativeLayout) findViewById(R.id.rlGKShow);

        edWaitUserB = (TextView) findViewById(R.id.edWaitUserB);
        ivShowTop = (ImageView) findViewById(R.id.isShowTop);
        tvHSPrice = (TextView) findViewById(R.id.tvHSPrice);
        llHXMoney = (LinearLayout) findViewById(R.id.llHXMoney);
        tvAllPrice = (TextView) findViewById(R.id.tvAllPrice);

        etDJNumber = (MyCleanEditText) findViewById(R.id.etDJNumber);
        EtZYContent = (MyCleanEditText) findViewById(R.id.EtZYContent);
        llSHowTK = (LinearLayout) findViewById(R.id.llSHowTK);
        EtSMContent = (MyCleanEditText) findViewById(R.id.EtSMContent);
        edDJPrice = (MyCleanEditText) findViewById(R.id.edDJPrice);
        rlPKExpCode = (LinearLayout) findViewById(R.id.RlPKExpCode);
        tvOrderState = (TextView) findViewById(R.id.tvOrderState);
        tvPKExpCode = (TextView) findViewById(R.id.tvPKExpCode);

        ivShowTop.setImageResource(R.drawable.ic_arrow_down_gray);
        llOrderTop = (LinearLayout) findViewById(R.id.llOrderTop);
        btCommit = (Button) findViewById(R.id.BtCommit);
        btSave = (Button) findViewById(R.id.btSave);
        btDel = (Button) findViewById(R.id.btDel);
        ImageView ivBX = (ImageView) findViewById(R.id.ivBX);

        ImageButton ibReturn = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        ibReturn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                FCNewOrderActivity.this.finish();
            }
        });
        nav_title_back_text.setText("");
        // The logged-in user's code is the default reimbursing person; the person picker can
        // replace it, and setDate replaces it with the loaded bill's person.
        userCode = UAUser.user().getItem().getUserCode();

        newOrderCommitBean.setReimbman(userCode);
        nav_title_btn_right = (Button) findViewById(R.id.nav_title_btn_right);
        nav_title_btn_right.setText("审批单");
        // Opens the approval view for the loaded bill. The button is shown only when reiInfo is
        // set and its status is not "-1", which is what lets this handler read reiInfo directly.
        nav_title_btn_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(FCNewOrderActivity.this, UADetailBillActivity.class);
                intent.putExtra("billid", reiInfo.getPk_expensesreimb());
                intent.putExtra("billtype", reiInfo.getBilltype());
                intent.putExtra("isHistory", 3);
                startActivity(intent);
            }
        });

        //1 附件图片列表
        RecyclerView rcFJPhoto = (RecyclerView) findViewById(R.id.rcFJPhoto);
        // Four photos per row. The adapter is built on saveBitmap itself, so entries added by
        // uploads or by the photo query appear once setNewData is called.
        rcFJPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        fjPhotoListAdapter = new SendBlogAdapter(this, saveBitmap);

        rcFJPhoto.setAdapter(fjPhotoListAdapter);
        fjPhotoListAdapter.setClickListener(new SendBlogAdapter.OnItemClickListener() {
            // onClick comes from the adapter's add tile and opens the camera or gallery chooser;
            // onSelected shows the photo at that position in a zoomable dialog.
            @Override
            public void onClick(View view, int position) {
                showDialog();
            }

            @Override
            public void onSelected(View view, int position) {
                Dialog dialog = null;
                dialog = new Dialog(FCNewOrderActivity.this);
                View view1 = LayoutInflater.from(FCNewOrderActivity.this).inflate(R.layout.picture_item_fjphoto1, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ZoomImageView img1 = view1.findViewById(R.id.img1);
                String url = saveBitmap.get(position).getUrl();
                // Glide fetches the URL asynchronously; the bitmap is put into the ZoomImageView
                // when it is ready, which can be after the dialog is already on screen.
                Glide.with(FCNewOrderActivity.this)
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap,Transition<? super Bitmap> transition) {
                                img1.setImageBitmap(bitmap);
                            }
                        });

                dialog.setContentView(view1);
                dialog.show();
            }
        });
        //2 单据详情
        RecyclerView rcOrderItem = (RecyclerView) findViewById(R.id.rcOrderItem);
        rcOrderItem.setLayoutManager(new LinearLayoutManager(this));
        orderItemAdapter = new NewOrderItemAdapter(this, R.layout.item_new_order_item);
        rcOrderItem.setAdapter(orderItemAdapter);

        //默认选择最近保存的单位
        Object obj = ObjectSaveUtils.getObject(this, "selectUnitList1");

        // Restores the unit chosen most recently. The stored list is reversed in place and element
        // 0 is used, and an empty list leaves the unit unset. A unit whose pk_org differs from the
        // bean's clears every value tied to the unit, the same as picking a new unit in
        // onActivityResult.
        if (obj != null) {
            List<DataBean> dataBeans = (List<DataBean>) ObjectSaveUtils.getObject(FCNewOrderActivity.this, "selectUnitList1");
            Collections.reverse(dataBeans);
            if (dataBeans.size() > 0) {
                selDataBean = dataBeans.get(0);
                tvBXUnit.setText(selDataBean.getName());
                tvFYUnit.setText(selDataBean.getName());
                newOrderCommitBean.setExpbearunit(selDataBean.getPk_org());
                if (newOrderCommitBean.getPk_org() != null && newOrderCommitBean.getPk_org().equals(selDataBean.getPk_org())) {
                    newOrderCommitBean.setPk_org(selDataBean.getPk_org());
                } else {
                    newOrderCommitBean.setBudgetitems("");
                    newOrderCommitBean.setProreturnsystem("");

                    newOrderCommitBean.setPk_org(selDataBean.getPk_org());
                    ysCode = "";
                    moneyCategory.setText("");
                    EtZYContent.setText("");
                    edDJPrice.setText("");
                    defDoc.setText("");
                    tvAllPrice.setText("");
                    orderItemBeanList.clear();
                    orderItemAdapter.notifyDataSetChanged();
                }
                // isoffice "Y" hides rlGKShow and clears defDoc, because the defDoc picker is
                // refused for such units; any other value shows the block.
                if (selDataBean.getIsoffice().equals("Y")) {
                    rlGKShow.setVisibility(View.GONE);
                    //机关
                    isOffice = true;
                    defDoc.setText("");
                } else {
                    //非机关
                    rlGKShow.setVisibility(View.VISIBLE);
                    isOffice = false;
                }
            }
        }

        String userName = UAUser.user().getItem().getDlUserName();
        edWaitUser.setText(userName);
        edWaitUserB.setText(userName);
        // Limits the withheld tax field to two decimals and allows a leading zero only before a
        // point.
        listenerMoney(edDJPrice);

        // Every click goes through onClick, which drops clicks arriving within 500 ms of the last
        // accepted one.
        tvFYUnit.setOnClickListener(this::onClick);
        edWaitUserB.setOnClickListener(this::onClick);
        defDoc.setOnClickListener(this::onClick);
        moneyCategory.setOnClickListener(this::onClick);
        tvAddOrder.setOnClickListener(this::onClick);
        ivShowTop.setOnClickListener(this::onClick);
        tvKTMoney.setOnClickListener(this::onClick);
        tvKTDangAn.setOnClickListener(this::onClick);
        tvAddFJ.setOnClickListener(this::onClick);
        tvAddFJOther.setOnClickListener(this::onClick);
        btCommit.setOnClickListener(this::onClick);
        btSave.setOnClickListener(this::onClick);
        tvBXUnit.setOnClickListener(this::onClick);
        btDel.setOnClickListener(this::onClick);
        psnBank.setOnClickListener(this::onClick);

        rlTiJiao.setVisibility(View.GONE);

        // 2发票列表 3审批单
        comeType = getIntent().getStringExtra("type");
        // Type "2": rows are built from the invoices passed as "itemList". Each invoice becomes a
        // row with count "1" and one attachment entry, its filepath with state "NOCHANGE". The
        // unit is overwritten on each pass, so the last invoice's org is the one kept. Taxamounts
        // are summed through DoubleUtil.sum: "100.5" and "20" show as "120.5".
        if (comeType.equals("2")) {
            rlTiJiao.setVisibility(View.VISIBLE);
            String isNew = getIntent().getStringExtra("isNew");
            ArrayList<InvoiceInfo> listInfo = (ArrayList<InvoiceInfo>) getIntent().getSerializableExtra("itemList");
            String orgName = "";
            Double allMoney = 0.0;
            for (int i = 0; i < listInfo.size(); i++) {
                orgName = listInfo.get(i).getOrgname();
                EventOrderItemBean eventOrderItemBean = new EventOrderItemBean();
                Log.e("ceshi", "initView: " + listInfo.get(i).getTrainPlane());
                eventOrderItemBean.setInvoiceInfo(listInfo.get(i));
                eventOrderItemBean.setPJNumber("1");
                allMoney = DoubleUtil.sum(Double.parseDouble(listInfo.get(i).getTaxamount()), allMoney);
                selDataBean.setName(orgName);
                selDataBean.setPk_org(listInfo.get(i).getPk_org());
                selDataBean.setCode(listInfo.get(i).getOrgcode());
                selDataBean.setIsoffice(listInfo.get(i).getIsoffice());

                newOrderCommitBean.setExpbearunit(listInfo.get(i).getPk_org());
                //单据图片

                List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> itemList = new ArrayList<>();
                SaveOrderPhotoBean.ItemsDTO.ItemDTO dto = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                dto.setUrl(listInfo.get(i).getFilepath());
                dto.setState("NOCHANGE");
                itemList.add(dto);
                eventOrderItemBean.setItems(itemList);
                orderItemBeanList.add(eventOrderItemBean);

                orderItemAdapter.setNewData(orderItemBeanList);
                orderItemAdapter.notifyDataSetChanged();
            }

            tvAllPrice.setText(allMoney + "");

            tvFYUnit.setText(orgName);
            tvBXUnit.setText(orgName);
            if (selDataBean.getIsoffice().equals("Y")) {
                rlGKShow.setVisibility(View.GONE);
                //机关
                isOffice = true;
                defDoc.setText("");
            } else {
                //非机关
                rlGKShow.setVisibility(View.VISIBLE);
                isOffice = false;
            }
            // isShow "1" makes getXDataBank fill psnBank and the bank fields with the person's
            // first account instead of opening a list.
            getXDataBank("1", psnBank, newOrderCommitBean.getReimbman());
        } else if (comeType.equals("3")) {
            // Type "3": an existing bill taken from reiInfo. Status "0" hides the delete button,
            // the applying unit cannot be changed, and isSaveSuc starts true so submit works
            // without saving first.
            rlTiJiao.setVisibility(View.VISIBLE);
            nav_title_back_text.setText("报销单详情");
            reiInfo = (ReimbursementInfoItem) getIntent().getSerializableExtra("ReiInfo");
            if (reiInfo.getApprovestatus().equals("0")) {
                rlDel.setVisibility(View.GONE);
            } else {
                rlDel.setVisibility(View.VISIBLE);
            }
            tvBXUnit.setEnabled(false);
            ivBX.setVisibility(View.GONE);
            rlPKExpCode.setVisibility(View.VISIBLE);
            isSaveSuc = true;
            setDate(reiInfo);
            //获取图片
            Timer timer = new Timer();
            // The photo query is posted half a second later on a Timer thread, after setDate has
            // filled orderItemBeanList, whose body keys the query sends; the timer cancels itself
            // after its single run.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    getOrderPhoto(reiInfo);
                    timer.cancel();
                }
            };
            timer.schedule(task, 500);
        } else {
            // A new bill only fetches the default person's bank account here.
            getXDataBank("1", psnBank, newOrderCommitBean.getReimbman());
        }
        if (reiInfo != null) {
            if (reiInfo.getApprovestatus().equals("-1")) {
                nav_title_btn_right.setVisibility(View.GONE);
            } else {
                nav_title_btn_right.setVisibility(View.VISIBLE);
            }
        } else {
            nav_title_btn_right.setVisibility(View.GONE);
        }
        // Keeps isKTPrice and the project block in step with the budget item text on every change,
        // whether from the picker or from setDate; leaving 课题经费 also clears both project fields.
        moneyCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().equals("课题经费")) {
                    isKTPrice = true;
                    llSHowTK.setVisibility(View.VISIBLE);
                } else {
                    isKTPrice = false;
                    llSHowTK.setVisibility(View.GONE);
                    tvKTMoney.setText("");
                    tvKTDangAn.setText("");
                }

            }

        });
    }

    //选择类型
    public void showDialog() {
        // Bottom sheet offering camera, gallery and cancel. Camera without permission starts the
        // AndPermission request and shows the usage text, and listener launches the camera on
        // grant; with permission it launches at once. Each choice dismisses the sheet.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_add_photo, null);
        TextView camera = inflate.findViewById(R.id.camera);
        TextView pic = inflate.findViewById(R.id.pic);
        TextView cancel = inflate.findViewById(R.id.cancel);
        camera.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (ContextCompat.checkSelfPermission(FCNewOrderActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //获取相机权限
                    getQuanxian();

                    tvQuanXian.setVisibility(View.VISIBLE);
                    tvQuanXian.setText("相机权限使用说明:\n用于附件补充说明图片");
                } else {
                    addFjPhoto();
                }
                dialog.dismiss();
            }
        });
        pic.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                addFJPhotoOther();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        // The sheet is pinned to the bottom with its padding removed and its width set to the full
        // screen, so it spans edge to edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Routes results by request code: 1 from the bearing-unit picker, 2 from the applying-unit
     * picker, PICK_PHOTO from the gallery and TAKE_CAMERA from the camera. Codes 1 and 2 return
     * early on null data and read the chosen DataBean from the "name" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NOT_NOTICE:
                getQuanxian();
            case 1:
                if (data == null) {
                    return;
                }
                //获取从SelectUnitActivity那边得到的数据
                if (data.getExtras().getSerializable("name") != null) {
                    // A new bearing unit changes only the displayed name and expbearunit; the rows
                    // and budget item stay as they are.
                    DataBean name = (DataBean) data.getExtras().getSerializable("name");
                    tvFYUnit.setText(name.getName());
                    newOrderCommitBean.setExpbearunit(name.getPk_org());
                }
                break;
            case 2:
                if (data == null) {
                    return;
                }
                //获取从SelectUnitActivity那边得到的数据
                if (data.getExtras().getSerializable("name") != null) {
                    DataBean name = (DataBean) data.getExtras().getSerializable("name");
                    // A new applying unit also becomes the bearing unit. If its pk_org differs
                    // from the bean's, the budget item, return system, ysCode, summary, withheld
                    // tax, project text, total and all rows are cleared, since each belongs to the
                    // old unit; the same pk_org keeps them.
                    selDataBean = name;
                    tvBXUnit.setText(selDataBean.getName());
                    tvFYUnit.setText(selDataBean.getName());
                    newOrderCommitBean.setExpbearunit(selDataBean.getPk_org());
                    if (newOrderCommitBean.getPk_org() != null && newOrderCommitBean.getPk_org().equals(selDataBean.getPk_org())) {
                        newOrderCommitBean.setPk_org(selDataBean.getPk_org());
                    } else {
                        newOrderCommitBean.setBudgetitems("");
                        newOrderCommitBean.setProreturnsystem("");

                        newOrderCommitBean.setPk_org(selDataBean.getPk_org());
                        ysCode = "";
                        moneyCategory.setText("");
                        EtZYContent.setText("");
                        edDJPrice.setText("");
                        defDoc.setText("");
                        tvAllPrice.setText("");
                        orderItemBeanList.clear();
                        orderItemAdapter.notifyDataSetChanged();
                    }
                    if (selDataBean.getIsoffice().equals("Y")) {
                        rlGKShow.setVisibility(View.GONE);
                        //机关
                        isOffice = true;
                        defDoc.setText("");
                    } else {
                        //非机关
                        rlGKShow.setVisibility(View.VISIBLE);
                        isOffice = false;
                    }
                }
                break;
            //选择图片
            case PICK_PHOTO:
                // Handled only when the user confirmed a pick. From API 19 the returned URI can be
                // a document URI, which needs the extra parsing in handleImageOnKitKat.
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            case TAKE_CAMERA:// 拍照
                if (resultCode == RESULT_OK) {
                    // The camera wrote the full image to imageUri; it is decoded here on the main
                    // thread, then compressed, base64-encoded and uploaded on a new thread. A
                    // failed open only logs the error and no photo is added.
                    Bitmap bitmap = null;
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                        final Bitmap finalBitmap = bitmap ;
                        new Thread(){
                            @Override
                            public void run() {
                                Bitmap compressImage1 = MyPhotoUtils.compressImage1(finalBitmap);
                                String s = MyPhotoUtils.bitmapToBase64(compressImage1);
                                commitPhotoNew(s);
                            }
                        }.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }

    //新增明细回调(选择发票添加时)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventAddItemList listEvent) {
        // Handles a list of invoices posted on EventBus; is_add values other than "1" are ignored.
        // The total starts from rowsTotal of the current rows and each new taxamount is added, so
        // rows totalling 120.5 plus an invoice of "30" show 150.5. Each new row gets count "1" and
        // one "NOCHANGE" attachment entry from the invoice filepath.
        if (listEvent.getIs_add().equals("1")) {
            ArrayList<InvoiceInfo> list = listEvent.getList();
            Double allMoney = rowsTotal();

            for (int i = 0; i < list.size(); i++) {
                EventOrderItemBean order = new EventOrderItemBean();
                order.setInvoiceInfo(list.get(i));
                order.setPJNumber("1");
                allMoney = DoubleUtil.sum(Double.parseDouble(list.get(i).getTaxamount()), allMoney);

                tvAllPrice.setText(allMoney + "");

                List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> itemList = new ArrayList<>();
                SaveOrderPhotoBean.ItemsDTO.ItemDTO dto = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                dto.setUrl(list.get(i).getFilepath());
                dto.setState("NOCHANGE");
                itemList.add(dto);
                order.setItems(itemList);
                orderItemBeanList.add(order);
                //刷新
                orderItemAdapter.setNewData(orderItemBeanList);
                orderItemAdapter.notifyDataSetChanged();
            }
        }
    }

    //新增或编辑明细回调----编辑和添加单个
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventOrderItemBean event) {
        // Handles one added or edited row. Position "-1" appends; any other position replaces the
        // row at that index. With no rows the event is appended whatever its position. The total
        // is then recomputed from every row by rowsTotal.
        Log.i("测试shu--+", "Event: " + event.getItems().size());
        //编辑 对应单个明细的更新
        if (orderItemBeanList.size() > 0) {
            if (event.getPosition().equals("-1")) {
                orderItemBeanList.add(event);
            } else {
                orderItemBeanList.set(Integer.parseInt(event.getPosition()), event);
            }
        } else {
            orderItemBeanList.add(event);
        }
        orderItemAdapter.setNewData(orderItemBeanList);
        orderItemAdapter.notifyDataSetChanged();
        //总金额累加
        tvAllPrice.setText(rowsTotal() + "");
    }

    /**
     * The total of the rows' taxamount. A row without taxamount counts as 0: rows of "100.5",
     * none and "20" total 120.5.
     */
    private Double rowsTotal() {
        Double allMoney = 0.0;
        for (int i = 0; i < orderItemBeanList.size(); i++) {
            String taxamount = orderItemBeanList.get(i).getInvoiceInfo().getTaxamount();
            if (taxamount == null) {
                taxamount = "0";
            }
            allMoney = DoubleUtil.sum(Double.parseDouble(taxamount), allMoney);
        }
        return allMoney;
    }

    /**
     * Removes the row at the event's position. Integer.parseInt returns an int, so
     * List.remove(int) removes by index, not by object. A removed loaded row stays in delItemList
     * and is sent as DELETE by saveDate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventDel(EventDelOrderBean event) {
        orderItemBeanList.remove(Integer.parseInt(event.getPosition()));
        orderItemAdapter.setNewData(orderItemBeanList);
        orderItemAdapter.notifyDataSetChanged();
        tvAllPrice.setText(rowsTotal() + "");
    }

    //点击事件
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {

        // Drops a click that comes less than MIN_CLICK_DELAY_TIME after the last accepted one:
        // after a click accepted at 1000 ms, one at 1300 ms is ignored and one at 1600 ms goes
        // through.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (view.getId()) {
                //拍照添加图片
                case R.id.tvAddFJ:
                    addFjPhoto();
                    break;
                //选择相册照片
                case R.id.tvAddFJOther:
                    addFJPhotoOther();
                    break;
                //提交
                case R.id.BtCommit:
                    // Submit needs a successful save first, or a loaded bill, where isSaveSuc
                    // starts true. Answering yes runs the invoice number check, which leads on to
                    // commitDate.
                    if (isSaveSuc) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(this);
                        builder.setTitle("提示信息");
                        builder.setMessage("您好，是否对报销单进行了保存？");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                commitIDDate();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        ToastUtil.showToast(FCNewOrderActivity.this, "请先保存报销单");
                    }
                    break;
                //保存
                case R.id.btSave:
                    // The unit names are compared as shown text. When the applying and bearing
                    // units differ, the user must accept that the bearing unit carries the cost
                    // before the save chain starts at pdIsPhone.
                    if (!tvBXUnit.getText().toString().trim().equals(tvFYUnit.getText().toString().trim())) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(this);
                        builder.setTitle("提示信息");
                        builder.setMessage("本单据的申请单位与费用承担单位不同，将由费用承担单位来承担本单据的预算及费用，您是否同意？");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdIsPhone();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        pdIsPhone();
                    }
                    break;
                //删除
                case R.id.btDel:
                    // The bill is deleted through delOrder only after the user confirms in this
                    // dialog.
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle("提示信息");
                    builder.setMessage("确认要删除当前报销单么？");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            delOrder();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                //申请单位
                case R.id.tvBXUnit:
                    // Applying-unit picker; its answer arrives in onActivityResult with request
                    // code 2.
                    Intent intent2 = new Intent(FCNewOrderActivity.this, SelectUnitActivity.class);
                    intent2.putExtra("type", "2");
                    startActivityForResult(intent2, 2);
                    break;
                //预算项目
                case R.id.moneyCategory:
                    // Budget item list, a defdoc lookup with a fixed document list id; the chosen
                    // id is stored by showDown.
                    getXDataProvider("defdoc", moneyCategory, "1001AA1000000004WPVV");
                    break;
                //添加报销单信息
                case R.id.tvAddOrder:
                    //判断申请单位
                    if (tvBXUnit.getText().toString().trim().equals("")) {
                        // A row needs a unit and a budget item first, because the row screens are
                        // given the unit and ysCode.
                        ToastUtil.showToast(FCNewOrderActivity.this, "请选择报销单位");
                    } else if (moneyCategory.getText().toString().trim().equals("")) {
                        ToastUtil.showToast(FCNewOrderActivity.this, "请选择预算项目");
                    } else {
                        showPopWindowForShare(tvAddOrder);
                    }
                    break;
                //报销人员
                case R.id.edWaitUserB:
                    // The person list is per unit, so the unit's pk_org must be known before it is
                    // fetched.
                    if (selDataBean == null || selDataBean.getPk_org() == null) {
                        showPicDialog("请先选择报销单位");
                    } else {
                        getXDataProvider("orgperson", edWaitUserB, selDataBean.getPk_org());
                    }
                    break;
                //收起 展开
                case R.id.isShowTop:
                    // Flips the header block between shown and hidden and swaps the arrow icon.
                    if (isOrderShow) {
                        llOrderTop.setVisibility(View.VISIBLE);
                        isOrderShow = false;
                        ivShowTop.setImageResource(R.drawable.ic_arrow_down_gray);
                    } else {
                        llOrderTop.setVisibility(View.GONE);
                        isOrderShow = true;
                        ivShowTop.setImageResource(R.drawable.ic_arrow_top_gray);
                    }

                    break;
                case R.id.defDoc:
                    // The return-system list opens only for a non-office unit that is set;
                    // otherwise a message explains the rule.
                    if (tvBXUnit.getText().toString().trim().equals("") || isOffice) {
                        showPicDialog("当报销单位为组织机构类型为“机关部室”时，不可编辑，只有报销单位组织机构类型为“项目部”时，可编辑");
                    } else {
                        String s = "1001AA1000000005BSDI";
                        getXDataProvider("defdoc", defDoc, s);
                    }

                    break;
                case R.id.tvKTMoney:
                    // Both project pickers open only while isKTPrice is true; otherwise a message
                    // explains that they belong to 课题经费.
                    if (isKTPrice) {
                        String s = "1001ZZ100000002Z5T6B";
                        getXDataProvider("defdoc", tvKTMoney, s);
                    } else {
                        showPicDialog("预算项目为“课题经费”时，课题档案才可编辑，且为必填项");
                    }

                    break;
                case R.id.tvKTDangAn:
                    if (isKTPrice) {
                        String s = "1001AA1000000006LC13";
                        getXDataProvider("defdoc", tvKTDangAn, s);
                    } else {
                        showPicDialog("预算项目为“课题经费”时，课题档案才可编辑，且为必填项");
                    }
                    break;
                case R.id.psnBank:
                    // isShow "0" opens the full account list for the current reimbursing person
                    // instead of taking the first account.
                    getXDataBank("0", psnBank, newOrderCommitBean.getReimbman());
                    break;
                case R.id.tvFYUnit:
                    // Bearing-unit picker; it is given the applying unit's code and answers with
                    // request code 1.
                    if (selDataBean == null || selDataBean.getPk_org() == null) {
                        showPicDialog("请先选择报销单位");
                    } else {
                        Intent intent1 = new Intent(this, SelectUnitActivity.class);
                        intent1.putExtra("type", "1");
                        intent1.putExtra("orgCode", selDataBean.getCode());
                        startActivityForResult(intent1, 1);
                    }
                    break;

            }
        }
    }

    //判断经费类型，初步判断差旅费是否包含对应的发票类型
    private void pdChaiLvFei() {
        // Save check two. For the budget item 差旅费 the rows must include an invoice whose type
        // contains one of four travel ticket or toll markers; with none, or with no rows, the user
        // must confirm before going on. Other budget items pass straight to pdYSProject.
        if (moneyCategory.getText().toString().trim().equals("差旅费")) {
            Boolean isCHaiLv = false;
            if (orderItemBeanList.size() > 0) {
                for (int i = 0; i < orderItemBeanList.size(); i++) {
                   String invoicetype = orderItemBeanList.get(i).getInvoiceInfo().getInvoicetype();
                    if (invoicetype.contains("公路/水路客票") || invoicetype.contains("铁路/航空客票") || invoicetype.contains("客运电子普通发票") || invoicetype.contains("通行")) {
                        isCHaiLv = true;
                    }
                }
            }
            if (isCHaiLv) {
                pdYSProject();
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("提示信息");
                builder.setMessage("本单据没有填报发票类型为“公路/水路客票”或“铁路/航空客票”或“通行费/客运电子普通发票”的票据，请确认是否正确,如未按要求填报会被审核人退回，继续吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pdYSProject();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        } else {
            pdYSProject();
        }
    }

    //判断预算项目金额分类
    private void pdYSProject() {
        //判断是否填写了科信会计元素
        Boolean isKXTypeEmpty = false;
        // Save check three. Any row without a KXTypeCode stops the save with a message. Otherwise
        // a withheld tax reminder is shown when the budget item matches one fixed id or any row's
        // KXTypeCode matches one of two fixed ids, and the tax field is empty or zero.
        for (int i = 0; i < orderItemBeanList.size(); i++) {
            if (orderItemBeanList.get(i).getKXTypeCode() == null || orderItemBeanList.get(i).getKXTypeCode().equals("")) {
                isKXTypeEmpty = true;
            }
        }
        if (isKXTypeEmpty) {
            showPicDialog("请完善表体信息");
        } else {
            Boolean isYSSHow = false;
            if (newOrderCommitBean.getBudgetitems() != null && newOrderCommitBean.getBudgetitems().equals("1001AA1000000005BSG5")) {
                isYSSHow = true;
            }

            for (int i = 0; i < orderItemBeanList.size(); i++) {
                if (orderItemBeanList.get(i).getKXTypeCode().equals("1001AA1000000005C10J") ||
                        orderItemBeanList.get(i).getKXTypeCode().equals("1001AA1000000005C106")) {
                    isYSSHow = true;
                }
            }
            //特定预算项目或科目未填写代缴个税时需提示

            String listPrice = edDJPrice.getText().toString().trim();
            // Zero in any form the field can hold counts as empty: "", "0", "0.0" and "0.00" all
            // become "", while "12.50" is kept. listenerMoney cuts typed text to two decimals, so
            // "0.000" does not reach this check.
            if (listPrice.equals("") || listPrice.equals("0") || listPrice.equals("0.0") || listPrice.equals("0.00")) {
                listPrice = "";
            } else {
                listPrice = edDJPrice.getText().toString().trim();
            }
            // The reminder lets the user go on to pdYSMoneyOut or stop; without the flag, or with
            // a tax amount filled in, the step goes on directly.
            if (isYSSHow && listPrice.equals("")) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("提示信息");
                builder.setMessage("各项奖励或个人劳务收入、稿酬应按照税前金额申请，将应缴的个人所得税填入表头的代缴个税金额字段，请确认是否正确填写？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pdYSMoneyOut();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                pdYSMoneyOut();
            }
        }
    }

    //判断单据是否在电脑端修改过
    private void pdIsPhone() {
        // Save check one. A new bill, or a loaded one whose isphone is not "APP_PC", goes straight
        // to pdChaiLvFei; an "APP_PC" bill first asks the user to accept that saving can overwrite
        // its wps attachment.
        Log.e("reiInfo", new Gson().toJson(reiInfo));
        if (reiInfo == null) {
            pdChaiLvFei();
        } else {
            if (reiInfo.getIsphone().equals("APP_PC")) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("提示信息");
                builder.setMessage("该单据在掌上办公电脑端已修改，此操作会导致wps附件被覆盖，是否继续？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pdChaiLvFei();
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                pdChaiLvFei();
            }
        }
    }

    //判断预算项目金额
    private void pdYSMoneyOut() {
        //判断如果是预算外支出
        if (moneyCategory.getText().toString().trim().equals("预算外支出")) {
            // Save check four: the budget item 预算外支出 needs a confirmation before saveDate; other
            // budget items save at once.
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("提示信息");
            builder.setMessage("本单据为预算外发起，是否继续？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveDate();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            saveDate();
        }

    }

    //删除报销单
    private void delOrder() {
        // Sends the bill key with def32 5 to the bill endpoint, in the same ufinterface envelope
        // that saveDate and commitDate use. The bill id is the user code followed by the current
        // millisecond clock value.
        String userCode = UAUser.user().getItem().getUserCode();
        StringBuffer xmlStringBuffer = new StringBuffer("<?xml version=\"1.0\" encoding='UTF-8'?>\n");
        xmlStringBuffer.append("<ufinterface account=\"0001\" billtype=\"H632\" filename=\"报销单\" " + "groupcode=\"0001\" isexchange=\"Y\" replace=\"Y\" roottag=\"\" sender=\"reimb\">\n");
        xmlStringBuffer.append("<bill id=\"" + userCode + System.currentTimeMillis() + "\"" + ">\n");
        xmlStringBuffer.append("<billhead>\n");
        //编辑单号

        xmlStringBuffer.append("<pk_expensesreimb>" + reiInfo.getPk_expensesreimb() + "</pk_expensesreimb>\n");
        xmlStringBuffer.append("<def32>" + 5 + "</def32>\n");
        // replace collapses each double underscore to one across the whole message.
        String xmlString = xmlStringBuffer.append("</billhead>\n" + "</bill>\n" + "</ufinterface>").toString().replace("__", "_");
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(FCNewOrderActivity.this, "删除数据中....");
        pd.setCancelable(false);//设置是否可以通过点击Back键取消
        pd.show();
        Log.i("删除的xml格式：", xmlString);
        // The reply is XML: resultcode "1" shows success, posts RefWalletListBean(2) on EventBus
        // and closes the screen; any other code shows resultdescription through showPicDialog.
        HttpUtils_cookie.client.postWeiJson(Constants.processBill_URL, xmlString, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) throws ParserConfigurationException, IOException, SAXException {
                Log.i("测试删除xml数据", "onAcceptData: " + result);
                if (pd != null) {
                    pd.dismiss();
                }
                InputStream xml = new ByteArrayInputStream(result.getBytes());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(xml);
                // getElementsByTagName finds resultcode anywhere in the reply, and item(0) takes
                // the first match.
                String resultcode = document.getElementsByTagName("resultcode").item(0).getTextContent();
                if (resultcode.equals("1")) {
                    ToastUtil.showToast(FCNewOrderActivity.this, "删除成功");
                    //发送刷新页面的消息
                    EventBus.getDefault().post(new RefWalletListBean(2));
                    FCNewOrderActivity.this.finish();

                } else {
                    String resultdescription = document.getElementsByTagName("resultdescription").item(0).getTextContent();
                    showPicDialog(resultdescription);
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });

    }

    //全量校验连号
    private void commitIDDate() {
        //首先拼接字符串
        CommitIDBean commit = new CommitIDBean();
        // Checks the rows' invoice numbers before submit. Each row contributes goods name, invoice
        // code, invoice number and a 1-based row number, so three rows are sent as rows "1", "2"
        // and "3"; the request body is the JSON of commit.
        commit.setBilltype("numcheck");
        commit.setSsdw(ssdw);
        List<CommitIDBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < orderItemBeanList.size(); i++) {
            CommitIDBean.DataBean dataBean = new CommitIDBean.DataBean();
            dataBean.setGoodsname(orderItemBeanList.get(i).getInvoiceInfo().getGoodsortaxable());
            dataBean.setInvoicecode(orderItemBeanList.get(i).getInvoiceInfo().getInvoicecode());
            dataBean.setInvoicenumber(orderItemBeanList.get(i).getInvoiceInfo().getInvoicenumber());
            dataBean.setRow(String.valueOf(i + 1));
            list.add(dataBean);
        }
        commit.setData(list);

        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(FCNewOrderActivity.this, "校验连号中....");
        pd.setCancelable(false);//设置是否可以通过点击Back键取消
        pd.show();
        String data = new Gson().toJson(commit);
        String tokenLocal = TokenUtils.getInstance().getLocalToken(this);
        String soapMessage_forxxMessage = UASoapHelper.getSoapMessage_ForITaxWebServicePic(data);
        HttpUtils_cookie.client.postWeiJson(Constants.numCheck_URL, data, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                Log.e("data校验连号中---", s);
                if (pd != null) {
                    pd.dismiss();
                }
                if (s != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String resultcode = jsonObject.getString("resultcode");
                        String msg = jsonObject.getString("msg");
                        // A 200 reply with no resultdata lets commitDate run at once; with
                        // resultdata its msg is shown and the user chooses whether to submit.
                        // Every other code shows msg. A reply that is not JSON is only logged,
                        // with the progress dialog already dismissed.
                        if (resultcode.equals("200")) {
                            ResIDCommitBean bean = new Gson().fromJson(s, ResIDCommitBean.class);
                            if (bean.getResultdata() == null) {
                                commitDate();
                            } else {
                                CustomDialog.Builder builder = new CustomDialog.Builder(FCNewOrderActivity.this);
                                builder.setTitle("提示信息");
                                builder.setMessage(bean.getResultdata().getMsg());
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        commitDate();
                                    }
                                });
                                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        } else if (resultcode.equals("-32000")) {
                            showPicDialog(msg);
                        } else {
                            showPicDialog(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });
    }

    //提交报销单
    private void commitDate() {
        // Submits the saved bill with def32 3. The key is the loaded bill's for type "3" and
        // otherwise the one recorded by the last successful save. The reply is read like delete's,
        // except that a reply that cannot be parsed shows the network error toast.
        String userCode = UAUser.user().getItem().getUserCode();
        StringBuffer xmlStringBuffer = new StringBuffer("<?xml version=\"1.0\" encoding='UTF-8'?>\n");
        xmlStringBuffer.append("<ufinterface account=\"0001\" billtype=\"H632\" filename=\"报销单\" " + "groupcode=\"0001\" isexchange=\"Y\" replace=\"Y\" roottag=\"\" sender=\"reimb\">\n");
        xmlStringBuffer.append("<bill id=\"" + userCode + System.currentTimeMillis() + "\"" + ">\n");
        xmlStringBuffer.append("<billhead>\n");
        //编辑单号
        if (comeType.equals("3")) {
            xmlStringBuffer.append("<pk_expensesreimb>" + reiInfo.getPk_expensesreimb() + "</pk_expensesreimb>\n");
        } else {
            xmlStringBuffer.append("<pk_expensesreimb>" + saveExpensesreimb + "</pk_expensesreimb>\n");
        }
        xmlStringBuffer.append("<def32>" + 3 + "</def32>\n");
        String xmlString = xmlStringBuffer.append("</billhead>\n" + "</bill>\n" + "</ufinterface>").toString().replace("__", "_");

        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(FCNewOrderActivity.this, "提交数据中....");
        pd.setCancelable(false);//设置是否可以通过点击Back键取消
        pd.show();
        Log.i("提交的xml格式：", xmlString);
        HttpUtils_cookie.client.postWeiXml(Constants.processBill_URL, xmlString, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                Log.i("测试提交xml数据", "onAcceptData: " + result);
                if (pd != null) {
                    pd.dismiss();
                }
                InputStream xml = new ByteArrayInputStream(result.getBytes());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = null;
                try {
                    builder = factory.newDocumentBuilder();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }
                Document document = null;
                try {
                    document = builder.parse(xml);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
                if (document == null) {
                    ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
                    return;
                }
                String resultcode = document.getElementsByTagName("resultcode").item(0).getTextContent();
                if (resultcode.equals("1")) {
                    ToastUtil.showToast(FCNewOrderActivity.this, "提交成功");
                    //发送刷新页面的消息
                    EventBus.getDefault().post(new RefWalletListBean(2));
                    FCNewOrderActivity.this.finish();

                } else {
                    String resultdescription = document.getElementsByTagName("resultdescription").item(0).getTextContent();
                    showPicDialog(resultdescription);
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });
    }

    //提交图片
    private void commitPhoto() {
        // Posts the attachment states after a successful save, keyed by the pk and date in
        // resBean. The header part lists every saveBitmap entry with its state plus a DELETE entry
        // for each loaded photo no longer kept; the body part lists rows that have photos. A 200
        // reply shows 保存成功 and closes the screen.
        ss = new ArrayList<>();
        ss.clear();
        SaveOrderPhotoBean bean = new SaveOrderPhotoBean();
        bean.setBusinesstype("save");
        bean.setAttchstype("H632");
        bean.setPk_expensesreimb(resBean.getPk_expensesreimb());
        bean.setDbilldate(resBean.getExpense_ctime());
        bean.setHeadAttchState("UPDATE");
        long current02 = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date d = new Date(current02);
        Log.i("时间测试(转64前)", "saveDate: " + f.format(d));

        //表头附件
        List<SaveOrderPhotoBean.AttchsDTO> listHead = new ArrayList<>();
        for (int j = 0; j < saveBitmap.size(); j++) {
            SaveOrderPhotoBean.AttchsDTO attchsDTO = new SaveOrderPhotoBean.AttchsDTO();
            attchsDTO.setState(saveBitmap.get(j).getState());
            attchsDTO.setUrl(saveBitmap.get(j).getUrl());
            listHead.add(attchsDTO);
        }
        // removeAll uses savePhotoItemBean equality; loaded photos go into both lists as the same
        // objects, so those still shown drop out here and the rest become DELETE entries. This
        // changes saveBitmapDel itself.
        saveBitmapDel.removeAll(saveBitmap);
        for (int j = 0; j < saveBitmapDel.size(); j++) {
            SaveOrderPhotoBean.AttchsDTO attchsDTO = new SaveOrderPhotoBean.AttchsDTO();
            attchsDTO.setState("DELETE");
            attchsDTO.setUrl(saveBitmapDel.get(j).getUrl());
            listHead.add(attchsDTO);
        }
        //遍历所有的明细
        List<SaveOrderPhotoBean.ItemsDTO> listBody = new ArrayList<>();
        for (int i = 0; i < orderItemBeanList.size(); i++) {
            SaveOrderPhotoBean.ItemsDTO itemsDTO = new SaveOrderPhotoBean.ItemsDTO();
            // Type "1" marks a row whose isHB is true and "0" the rest; pk_body is the row key
            // that the save reply assigned.
            if (orderItemBeanList.get(i).isHB()) {
                itemsDTO.setType("1");
            } else {
                itemsDTO.setType("0");
            }
            itemsDTO.setPk_body(orderItemBeanList.get(i).getPk_expdetailed_b());
            itemsDTO.setItemState("UPDATE");
            if (orderItemBeanList.get(i).getItems() != null) {
                List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> listItem = new ArrayList<>();

                for (int j = 0; j < orderItemBeanList.get(i).getItems().size(); j++) {
                    SaveOrderPhotoBean.ItemsDTO.ItemDTO itemDTO = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                    itemDTO.setState(orderItemBeanList.get(i).getItems().get(j).getState());
                    itemDTO.setUrl(orderItemBeanList.get(i).getItems().get(j).getUrl());
                    listItem.add(itemDTO);
                }
                itemsDTO.setItem(listItem);
            }

            //获取删除的图片
            if (orderItemBeanList.get(i).getDelItems() != null) {
                // Photos the row screen recorded as removed follow the kept ones, each with state
                // DELETE.
                List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> listDelItem = new ArrayList<>();

                for (int j = 0; j < orderItemBeanList.get(i).getDelItems().size(); j++) {
                    SaveOrderPhotoBean.ItemsDTO.ItemDTO itemDTO1 = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                    itemDTO1.setState("DELETE");
                    itemDTO1.setUrl(orderItemBeanList.get(i).getDelItems().get(j).getUrl());
                    listDelItem.add(itemDTO1);
                }
                itemsDTO.getItem().addAll(listDelItem);
            }

            //只提交有图片的明细
            if (itemsDTO.getItem() != null && itemsDTO.getItem().size() != 0) {
                // Rows whose item list is missing or empty are left out. A row with two kept
                // photos and one removed sends three entries; a bill whose rows have no photos
                // sends an empty body list.
                listBody.add(itemsDTO);
            }


        }
        bean.setAttchs(listHead);
        bean.setItems(listBody);

        String s1 = new Gson().toJson(bean);
        String soapMessage_forxxMessage = UASoapHelper.getSoapMessage_ForITaxWebServicePic(s1);

        long current03 = System.currentTimeMillis();
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date d2 = new Date(current03);
        Log.i("时间测试(存入数据)", "saveDate: " + f2.format(d2));
        HttpUtils_cookie.client.postWeiJson(Constants.insertInvoiceInfos4Expense, s1, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                Log.e("提交图片---", s);
                if (pd != null) {
                    pd.dismiss();
                }
                if (s != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String resultcode = jsonObject.getString("resultcode");
                        String msg = jsonObject.getString("msg");
                        if (resultcode.equals("200")) {

                            ToastUtil.showToast(FCNewOrderActivity.this, "保存成功");
                            FCNewOrderActivity.this.finish();

                        } else {

                            showPicDialog(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });
    }

    //提交图片--新接口
    private void commitPhotoNew(String bitmap) {
        // Uploads one base64 image with the user code and the current time to the single-picture
        // endpoint. On a 200 reply the returned URL, with backslashes turned into slashes so
        // "a\b.jpg" becomes "a/b.jpg", is added to saveBitmap as "NEW" and the grid refreshed;
        // other codes show msg.
        long current03 = System.currentTimeMillis();
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d2 = new Date(current03);

        String usercode = UAUser.user().getItem().getUserCode();
        SaveNewPhotoBean bean = new SaveNewPhotoBean();
        bean.setAttchstype("H632ONE");
        bean.setUsercode(usercode);
        bean.setBase64(bitmap);
        bean.setBusinesstype("save");
        bean.setTime(f2.format(d2));
        String s1 = new Gson().toJson(bean);
        String soapMessage_forxxMessage = UASoapHelper.getSoapMessage_ForITaxWebServicePic(s1);
        long current04 = System.currentTimeMillis();
        SimpleDateFormat f3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date d3 = new Date(current04);
        HttpUtils_cookie.client.postWeiJson(Constants.insertOnePic, s1, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                Log.e("提交图片---", s);
                if (pd != null) {
                    pd.dismiss();
                }
                if (s != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String resultcode = jsonObject.getString("resultcode");
                        String msg = jsonObject.getString("msg");
                        if (resultcode.equals("200")) {
                            if (s == null) {
                                ToastUtil.showToast(FCNewOrderActivity.this, "网络错误请稍后重试！");
                            } else {
                                ResPhotoBean bean = new Gson().fromJson(s, ResPhotoBean.class);

                                savePhotoItemBean itemBean = new savePhotoItemBean();
                                itemBean.setUrl(bean.getResultdata().getUrl().replace("\\", "/"));
                                itemBean.setState("NEW");
                                saveBitmap.add(itemBean);
                                fjPhotoListAdapter.setNewData(saveBitmap);
                            }
                        } else {
                            showPicDialog(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });
    }

    //初始化列表数据
    @SuppressLint("SetTextI18n")
    private void setDate(ReimbursementInfoItem reimbursementInfoItem) {
        // Fills the screen and newOrderCommitBean from a loaded bill. Status "-1", "0", "1", "2"
        // and "3" get their labels; any other value leaves the label text as it was. Text goes
        // through setItemText and amounts through setPriceText, so null or "null" shows as empty
        // and amounts gain grouping and two decimals.
        tvPKExpCode.setText(reimbursementInfoItem.getBillno() + "");
        if (reimbursementInfoItem.getApprovestatus().equals("-1")) {
            tvOrderState.setText("自由态");
        } else if (reimbursementInfoItem.getApprovestatus().equals("0")) {
            tvOrderState.setText("审批未通过");
        } else if (reimbursementInfoItem.getApprovestatus().equals("1")) {
            tvOrderState.setText("审批通过");
        } else if (reimbursementInfoItem.getApprovestatus().equals("2")) {
            tvOrderState.setText("审批中");
        } else if (reimbursementInfoItem.getApprovestatus().equals("3")) {
            tvOrderState.setText("已提交");
        }

        //用于判断是不是机关部室
        if (reimbursementInfoItem.getIsoffice().equals("Y")) {
            rlGKShow.setVisibility(View.GONE);
            //机关
            isOffice = true;
            defDoc.setText("");
            selDataBean.setIsoffice("Y");
        } else {
            //非机关
            rlGKShow.setVisibility(View.VISIBLE);
            isOffice = false;
            selDataBean.setIsoffice("N");
        }
        // The approved amount block is hidden for status "-1" and otherwise shown with
        // hxtotalamount.
        if (reimbursementInfoItem.getApprovestatus().equals("-1")) {
            llHXMoney.setVisibility(View.GONE);
        } else {
            llHXMoney.setVisibility(View.VISIBLE);
            tvHSPrice.setText(setPriceText(reimbursementInfoItem.getHxtotalamount()));
        }

        ssdw = reimbursementInfoItem.getSsdw();

        selDataBean.setPk_org(setItemText(reimbursementInfoItem.getPk_org()));
        selDataBean.setCode(reimbursementInfoItem.getOrgcode());
        selDataBean.setName(setItemText(reimbursementInfoItem.getOrgname()));
        tvBXUnit.setText(setItemText(reimbursementInfoItem.getOrgname()));
        tvFYUnit.setText(setItemText(reimbursementInfoItem.getBearunitname()));
        etDJNumber.setText(setItemText(reimbursementInfoItem.getBillnumber()));
        tvAllPrice.setText(setPriceText(reimbursementInfoItem.getTotalamount()));
        moneyCategory.setText(setItemText(reimbursementInfoItem.getBudgetitemsname()));
        psnBank.setText(setItemText(reimbursementInfoItem.getAccnum()));
        edDJPrice.setText(setPriceText(reimbursementInfoItem.getDef29()));
        EtZYContent.setText(setItemText(reimbursementInfoItem.getSummary()));
        tvKTMoney.setText(setItemText(reimbursementInfoItem.getKtjflbname()));
        tvKTDangAn.setText(setItemText(reimbursementInfoItem.getSubjectfilename()));
        EtSMContent.setText(setItemText(reimbursementInfoItem.getFillmanexplain()));
        defDoc.setText(setItemText(reimbursementInfoItem.getProreturnsystemname()));
        edWaitUser.setText(setItemText(reimbursementInfoItem.getFillmanname()));
        edWaitUserB.setText(setItemText(reimbursementInfoItem.getReimbmanname()));
        ysCode = reimbursementInfoItem.getBudgetitems();
        if (moneyCategory.getText().toString().trim().equals("课题经费")) {
            isKTPrice = true;
            llSHowTK.setVisibility(View.VISIBLE);
        } else {
            isKTPrice = false;
            llSHowTK.setVisibility(View.GONE);
            tvKTMoney.setText("");
            tvKTDangAn.setText("");
        }
        // Each loaded row becomes an EventOrderItemBean with its invoice fields copied into a new
        // InvoiceInfo, and is added both to the row list and to delItemList; saveDate later sends
        // DELETE for each of these whose key has left the row list.
        for (int i = 0; i < reimbursementInfoItem.getItems().size(); i++) {
            ReimbursementInfoItem.ItemsBean itemsBean = reimbursementInfoItem.getItems().get(i);
            EventOrderItemBean eventOrderItemBean = new EventOrderItemBean();
            eventOrderItemBean.setDJPrice(itemsBean.getAmountofpayment());
            eventOrderItemBean.setKXTypeCode(itemsBean.getPk_moneycategory());
            eventOrderItemBean.setKXType(itemsBean.getName());
            // def9 "N" clears isHB; any other value, null included, sets it, and saveDate writes
            // it back as "Y" or "N".
            if (itemsBean.getDef9() != null && itemsBean.getDef9().equals("N")) {
                eventOrderItemBean.setHB(false);
            } else {
                eventOrderItemBean.setHB(true);
            }
            // A bill in status "-1" gives every row def6 "-1"; other bills keep each row's own
            // def6.
            if (reimbursementInfoItem.getApprovestatus().equals("-1")) {
                eventOrderItemBean.setDef6("-1");
            } else {
                eventOrderItemBean.setDef6(itemsBean.getDef6());
            }
            eventOrderItemBean.setPk_expdetailed_b(itemsBean.getPk_expdetailed_b());
            eventOrderItemBean.setDef14(itemsBean.getTs());
            eventOrderItemBean.setMemo(itemsBean.getDef12());
            eventOrderItemBean.setPJNumber(itemsBean.getBillnum());
            eventOrderItemBean.setJXNumber(itemsBean.getTaxbase());
            eventOrderItemBean.setInvoice_time(itemsBean.getInvoice_time());
            InvoiceInfo info = new InvoiceInfo();

            // isrepinvoice "Y" sets the row's SW flag, which saveDate writes back as isrepinvoice.
            if (itemsBean.getIsrepinvoice().equals("Y")) {
                eventOrderItemBean.setSWItem(true);
            } else {
                eventOrderItemBean.setSWItem(false);
            }
            info.setSalestaxno(itemsBean.getSellernsrsbh());
            info.setInvoicememo(setItemText(itemsBean.getMemo()));
            info.setPk_invoicepool_h(itemsBean.getDef5());
            info.setOrgname(reimbursementInfoItem.getOrgname());
            info.setPk_org(reimbursementInfoItem.getPk_org());
            info.setAmount("" + itemsBean.getAmount());
            info.setBilldate("" + itemsBean.getBillnum());
            info.setBillingdate(itemsBean.getBillingdate());
            info.setCheckcode(itemsBean.getCheckcode());
            info.setGoodsortaxable("" + itemsBean.getGoodsname());
            info.setSalesname("" + itemsBean.getSellername());
            info.setStatusname("" + itemsBean.getStatusname());
            info.setStatus("" + itemsBean.getAmount());
            info.setInvoicecode("" + itemsBean.getInvoicecode());
            info.setInvoicetype("" + itemsBean.getInvoicetype());
            info.setInvoicenumber("" + itemsBean.getInvoicenumber());
            info.setTaxamount(itemsBean.getValoremtotal());
            info.setTotaltax("" + itemsBean.getTax());
            info.setInvoicenumber("" + itemsBean.getInvoicenumber());
            eventOrderItemBean.setInvoiceInfo(info);
            orderItemBeanList.add(eventOrderItemBean);
            delItemList.add(eventOrderItemBean);
        }


        orderItemAdapter.setNewData(orderItemBeanList);
        orderItemAdapter.setYSProject(reimbursementInfoItem.getBudgetitems());
        orderItemAdapter.notifyDataSetChanged();

        // The header bean now holds the loaded ids, so a save without touching the pickers sends
        // them back unchanged; ts goes to tsNew and to def40.
        newOrderCommitBean.setFillman(reimbursementInfoItem.getFillmancode());
        newOrderCommitBean.setReimbman(reimbursementInfoItem.getReimbmancode());
        newOrderCommitBean.setPk_org(reimbursementInfoItem.getPk_org());
        newOrderCommitBean.setExpbearunit(reimbursementInfoItem.getExpbearunit());
        newOrderCommitBean.setBudgetitems(reimbursementInfoItem.getBudgetitems());

        newOrderCommitBean.setDef33(reimbursementInfoItem.getKtjflb());
        newOrderCommitBean.setSubjectfile(reimbursementInfoItem.getSubjectfile());
        newOrderCommitBean.setFillmanexplain(reimbursementInfoItem.getFillmanexplain());
        newOrderCommitBean.setDef20(reimbursementInfoItem.getSummary());
        newOrderCommitBean.setDef3(reimbursementInfoItem.getAccnum());
        newOrderCommitBean.setDef2(reimbursementInfoItem.getPk_bankacc());
        tsNew = reimbursementInfoItem.getTs();
        newOrderCommitBean.setDef40(tsNew);
        newOrderCommitBean.setProreturnsystem(reimbursementInfoItem.getProreturnsystem());

    }

    //判断空字符串
    private String setItemText(String str) {
        // Maps null, "" and the text "null" to ""; anything else is returned unchanged.
        if ((str == null) || str.equals("") || (str.equals("null"))) {
            return "";
        } else {
            return str;
        }
    }

    //判断空字符串-金额
    private String setPriceText(String str) {
        // Formats with grouping and two decimals using DecimalFormat's default HALF_EVEN rounding:
        // "1234.567" gives "1,234.57" and "0" gives "0.00". Empty, null and "null" give "".
        // saveDate strips the commas again before sending; a non-numeric string makes BigDecimal
        // throw.
        if ((str == null) || str.equals("") || (str.equals("null"))) {
            return "";
        } else {
            DecimalFormat df = new DecimalFormat(",##0.00"); // 格式化数字，保留两位小数
            BigDecimal money = new BigDecimal(str);
            String pricetemp = df.format(money);
            return pricetemp + "";
        }
    }

    //    保存报销单
    private void saveDate() {
        // Validates the required fields, builds the ufinterface XML of header and rows, posts it,
        // and on success either shows the reply's info or goes on to commitPhoto. The checks run
        // in order: project fields when isKTPrice, summary, bill count; the first failure shows
        // its message and nothing is sent.
        String userCode = UAUser.user().getItem().getUserCode();
        if (isKTPrice && (tvKTDangAn.getText().toString().trim().equals("") || tvKTMoney.getText().toString().trim().equals(""))) {
            showPicDialog("预算项目为“课题经费”时，课题档案与课题经费为必填项");
        } else if (EtZYContent.getText().toString().trim().equals("")) {
            showPicDialog("请输入摘要内容");
        } else if (etDJNumber.getText().toString().trim().equals("")) {
            showPicDialog("请输入单据张数");
        } else {
            // The text fields and applying unit are copied into the bean only now, so whatever the
            // fields hold at save time is what is sent.
            newOrderCommitBean.setPk_org(selDataBean.getPk_org());
            newOrderCommitBean.setDef20(EtZYContent.getText().toString().trim());//摘要
            newOrderCommitBean.setFillmanexplain(EtSMContent.getText().toString().trim());
            // def29 is the withheld tax; a formatted value such as "1,200.00" is sent as
            // "1200.00".
            newOrderCommitBean.setDef29(edDJPrice.getText().toString().trim().replace(",", ""));//代缴个税

            newOrderCommitBean.setBillnumber(etDJNumber.getText().toString().trim());//单据数
            // The total is sent as the text shown in tvAllPrice, without grouping commas.
            newOrderCommitBean.setTotalamount(tvAllPrice.getText().toString().trim().replace(",", ""));//总金额

            newOrderCommitBean.setFillman(userCode);
            // def32 carries def32New: "11" unless the info dialog of an earlier reply changed it
            // to "1".
            newOrderCommitBean.setDef32(def32New);
            newOrderCommitBean.setDef40(tsNew);
            // def36 carries one of two fixed ids: one for a loaded bill whose isphone is "APP_PC",
            // the other for every other bill, new ones included.
            if (reiInfo != null) {
                if(reiInfo.getIsphone().equals("APP_PC")){
                    newOrderCommitBean.setdef36("1001A3100000008FZMTO");
                }else{
                    //  ---来源
                    newOrderCommitBean.setdef36("1001ZZ100000003ZPTRV");
                }
            }else{
                //  ---来源
                newOrderCommitBean.setdef36("1001ZZ100000003ZPTRV");
            }

            newOrderCommitBean.setPk_group("0001A1100000000002G5");

            // Dropping the class attribute and the outer element named after the bean's full class
            // leaves bare field elements, which are appended directly inside billhead.
            XStream xStream = new com.thoughtworks.xstream.XStream();
            //外层类名去掉
            xStream.aliasSystemAttribute(null, "class");
            String saveHeadXml = xStream.toXML(newOrderCommitBean).replace("<com.norviza.pushchat.finance.model.NewOrderCommitBean>", "").replace("</com.norviza.pushchat.finance.model.NewOrderCommitBean>", "");
            logLong("测试保存数据", xStream.toXML(newOrderCommitBean).replace("<com.norviza.pushchat.finance.model.NewOrderCommitBean>", ""));

            StringBuffer xmlStringBuffer = new StringBuffer("<?xml version=\"1.0\" encoding='UTF-8'?>\n");
            xmlStringBuffer.append("<ufinterface account=\"0001\" billtype=\"H632\" filename=\"报销单\" " + "groupcode=\"0001\" isexchange=\"Y\" replace=\"Y\" roottag=\"\" sender=\"reimb\">\n");
            xmlStringBuffer.append("<bill id=\"" + userCode + System.currentTimeMillis() + "\"" + ">\n");

            xmlStringBuffer.append("<billhead>\n");
            //编辑单号
            if (comeType.equals("3")) {
                // A loaded bill sends its own key and billno. A new bill sends them only after a
                // first save succeeded, taking them from resBean, so a second save updates that
                // bill instead of creating another; saveExpensesreimb is kept for commitDate.
                xmlStringBuffer.append("<pk_expensesreimb>" + reiInfo.getPk_expensesreimb() + "</pk_expensesreimb>\n");
                xmlStringBuffer.append("<billno>" + reiInfo.getBillno() + "</billno>\n");
            } else {
                //保存成功后 需要添加该字段
                if (isSaveSuc) {
                    saveExpensesreimb = resBean.getPk_expensesreimb();
                    xmlStringBuffer.append("<pk_expensesreimb>" + resBean.getPk_expensesreimb() + "</pk_expensesreimb>\n");
                    xmlStringBuffer.append("<billno>" + resBean.getBillno() + "</billno>\n");
                }
            }

            xmlStringBuffer.append(saveHeadXml);
            xmlStringBuffer.append("<id_expdetailed>\n");

            Log.i("测试数组", "saveDate: " + orderItemBeanList.size());
            Log.i("测试数组", "saveDate: " + delItemList.size());
            for (int i = 0; i < orderItemBeanList.size(); i++) {
                Log.i("测试数组---", "saveDate: " + orderItemBeanList.get(i).getPk_expdetailed_b());
            }
            for (int i = 0; i < delItemList.size(); i++) {
                Log.i("测试数组---", "saveDate: " + delItemList.get(i).getPk_expdetailed_b());
            }
            //仍在表体中的明细无需删除
            for (int i = 0; i < delItemList.size(); i++) {
                // Keeps in delItemList only loaded rows whose key is no longer in the row list:
                // with loaded keys A, B and C and current rows A and C, entries A and C are
                // removed and only B remains to be sent as DELETE.
                String s = delItemList.get(i).getPk_expdetailed_b();
                for (int j = 0; j < orderItemBeanList.size(); j++) {
                    if (s.equals(orderItemBeanList.get(j).getPk_expdetailed_b())) {
                        delItemList.remove(i);
                        i--;
                    }
                }
            }
            Log.i("测试数组", "saveDate: " + delItemList.size());
            // Each row to delete becomes an item with def13 DELETE, its key, and its ts as def14.
            for (int i = 0; i < delItemList.size(); i++) {
                xmlStringBuffer.append("<item>");
                DelOrderItemBean bean = new DelOrderItemBean();
                bean.setDef14(delItemList.get(i).getDef14());
                bean.setDef13("DELETE");
                bean.setPk_expdetailed_b(delItemList.get(i).getPk_expdetailed_b());
                XStream xStream2 = new com.thoughtworks.xstream.XStream();
                Class<? extends DelOrderItemBean> clazz = bean.getClass();
                //别名，设置表名
                xStream2.alias(clazz.getSimpleName().toLowerCase(), clazz);
                xStream2.aliasSystemAttribute(null, "class");
                // The alias names the element delorderitembean and the replaces strip that tag, so
                // only the field elements stay inside item.
                String saveOrderHeadXml = xStream2.toXML(bean).replace("</com.norviza.pushchat.finance.model.DelOrderItemBean>", "").replace("</delorderitembean>", "").replace("<delorderitembean>", "");
                xmlStringBuffer.append(saveOrderHeadXml);
                xmlStringBuffer.append("</item>\n");
            }
            for (int i = 0; i < orderItemBeanList.size(); i++) {
                xmlStringBuffer.append("<item>");
                EventOrderItemBean bean = orderItemBeanList.get(i);
                AddOrderItemBean addBean = new AddOrderItemBean();
                // def14 carries the row's ts, as stored by setDate or copied from the last save
                // reply.
                addBean.setDef14(bean.getDef14());
                addBean.setDef13("UPDATE");
                addBean.setPk_expdetailed_b(bean.getPk_expdetailed_b());
                addBean.setPk_moneycategory(bean.getKXTypeCode());
                addBean.setInvoicetype(bean.getInvoiceInfo().getInvoicetype());//增加发票类型
                addBean.setTrainplane(bean.getInvoiceInfo().getTrainPlane());
                addBean.setInvoicecode(bean.getInvoiceInfo().getInvoicecode());
                addBean.setInvoicenumber(bean.getInvoiceInfo().getInvoicenumber());
                addBean.setGoodsname(bean.getInvoiceInfo().getGoodsortaxable());
                addBean.setSellername(bean.getInvoiceInfo().getSalesname());
                addBean.setBillingdate(bean.getInvoiceInfo().getBillingdate());
                addBean.setAmount(bean.getInvoiceInfo().getAmount());
                addBean.setTax(bean.getInvoiceInfo().getTotaltax());
                addBean.setValoremtotal(bean.getInvoiceInfo().getTaxamount());
                addBean.setTaxbase(bean.getJXNumber());
                addBean.setDef12(bean.getMemo());
                addBean.setSalestaxno(bean.getInvoiceInfo().getSalestaxno());//销售方纳税人识别号
                addBean.setBillnum(bean.getPJNumber());
                if (bean.isHB()) {
                    addBean.setDef9("Y");
                } else {
                    addBean.setDef9("N");
                }
                if (bean.getSWItem()) {
                    addBean.setIsrepinvoice("Y");
                } else {
                    addBean.setIsrepinvoice("N");
                }
                addBean.setAmountofpayment(bean.getDJPrice());
                addBean.setCheckcode(bean.getInvoiceInfo().getCheckcode());//校验码
                addBean.setDef12(bean.getMemo());
                addBean.setDef5(bean.getInvoiceInfo().getPk_invoicepool_h());//发票id
                XStream xStream2 = new com.thoughtworks.xstream.XStream();
                Class<? extends EventOrderItemBean> clazz = bean.getClass();
                //别名，设置表名
                xStream2.alias(clazz.getSimpleName().toLowerCase(), clazz);
                //外层类名去掉
                xStream2.aliasSystemAttribute(null, "class");
                // Every current row is sent with def13 UPDATE, new rows without a key included.
                // The alias here is registered for EventOrderItemBean while addBean is an
                // AddOrderItemBean, so addBean's element carries the full class name, which these
                // replaces strip.
                String saveOrderHeadXml = xStream2.toXML(addBean).replace("</com.norviza.pushchat.finance.model.AddOrderItemBean>", "").replace("<com.norviza.pushchat.finance.model.AddOrderItemBean>", "");
                xmlStringBuffer.append(saveOrderHeadXml);
                xmlStringBuffer.append("</item>\n");
            }
            xmlStringBuffer.append("</id_expdetailed>\n");
            // The final replaces collapse double underscores and remove each literal "null" text,
            // such as the "null" that setDate produces by joining "" with a missing invoice code.
            String xmlString = xmlStringBuffer.append("</billhead>\n" + "</bill>\n" + "</ufinterface>").toString().replace("__", "_").replace("null", "");
            //保存
            Log.i("保存的xml格式：", xmlString);

            if (pd != null) {
                pd.dismiss();
            }
            pd = DialogUtils.getProgressDialogWithMessage(FCNewOrderActivity.this, "保存中,请耐心等待");
            pd.setCancelable(false);//设置是否可以通过点击Back键取消
            pd.show();
            HttpUtils_cookie.client.postWeiXml(Constants.processBill_URL, xmlString, new HttpUtils.HttpCallBack() {

                @Override
                public void onSusscess(String result) throws ParserConfigurationException, IOException, SAXException {
                    // The reply is XML with resultcode and content; content holds the JSON reply,
                    // possibly with escaped entities, which is parsed into resBean.
                    Log.i("测试保存中", "onAcceptData: " + result);
                    InputStream xml = new ByteArrayInputStream(result.getBytes());
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(xml);
                    NodeList resultCodeNodeList = document.getElementsByTagName("resultcode");
                    NodeList contentNodeList = document.getElementsByTagName("content");
                    String resultcode = resultCodeNodeList.item(0).getTextContent();
                    String content = contentNodeList.item(0).getTextContent();
                    // resultcode "1" marks success; isSaveSuc is set before content is read, so
                    // the info-dialog path also counts as saved.
                    if (resultcode.equals("1")) {
                        isSaveSuc = true;
                        // Entities in the content text are undone one at a time, with "&amp;"
                        // last. A doubly escaped "&amp;lt;" therefore ends as "&lt;" and is not
                        // turned into "<" by the earlier step.
                        if (content.contains("&")) {
                            //字符串转译
                            content = content.replace("&#039;", "'");
                            content = content.replace("&quot;", "\"");
                            content = content.replace("&lt;", "<");
                            content = content.replace("&gt;", ">");
                            content = content.replace("&amp;", "&");
                        }
                        Log.i("处理后数据", "onSusscess: " + content);
                        resBean = new Gson().fromJson(content, SaveOrderResBean.class);
                        //是否超出范围
                        if (resBean.getInfoCode().equals("1")) {
                            // When infoCode is "1" the reply's info text is shown. 继续 sets
                            // def32New to "1" and runs saveDate again, which now sends the key
                            // from this reply because isSaveSuc is true; 取消 only closes the
                            // dialogs.
                            CustomDialog.Builder builder1 = new CustomDialog.Builder(FCNewOrderActivity.this);
                            builder1.setTitle("提示信息");
                            builder1.setMessage(resBean.getInfo());
                            builder1.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    def32New = "1";
                                    saveDate();
                                }
                            });
                            builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder1.create().show();
                        } else {
                            // Otherwise the bill key, ts and ssdw are recorded for later saves,
                            // the number check and submit.
                            saveExpensesreimb = resBean.getPk_expensesreimb();
                            //字段对应的值 赋上
                            tsNew = resBean.getTs();
                            ssdw = resBean.getSsdw();
                            // Row keys and ts are copied by position, so the reply's items are
                            // taken to match the rows in order: the first reply item goes to the
                            // first row.
                            for (int i = 0; i < resBean.getItems().size(); i++) {
                                orderItemBeanList.get(i).setPk_expdetailed_b(resBean.getItems().get(i).getPk_expdetailed_b());
                                orderItemBeanList.get(i).setDef14(resBean.getItems().get(i).getTs());
                            }
                            // Photo states are posted only after the rows have keys, since the
                            // body entries are keyed by pk_expdetailed_b.
                            commitPhoto();
                        }

                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // A failed save clears isSaveSuc, so submit is refused until a save
                        // succeeds, and the server's reason is shown.
                        isSaveSuc = false;
                        String failReason = document.getElementsByTagName("resultdescription").item(0).getTextContent();

                        showPicDialog(failReason);

                    }


                }

                @Override
                public void onError(String ex) {
                    super.onError(ex);
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
                }
            });

        }
    }

    //分段输出长日志
    public static void logLong(String tag, String msg) {
        // Splits a long message into chunks of 2001 minus the tag length. With the six-character
        // tag used in saveDate each chunk holds 1995 characters, so a 5000-character message logs
        // as 1995, 1995 and 1010.
        int maxStrLength = 2001 - tag.length();
        while (msg.length() > maxStrLength) {
            Log.i(tag, msg.substring(0, maxStrLength));
            msg = msg.substring(maxStrLength);
        }
        //输出剩余部分
        Log.i(tag, msg);
    }

    //显示错误弹框
    private void showPicDialog(String failReason) {

        // When the message contains the marker 异常信息:, only the text after its last occurrence is
        // shown; the 5 skipped characters are the marker's length, so "xx异常信息:abc" shows "abc".
        if (failReason.contains("异常信息:")) {
            failReason = failReason.substring(failReason.lastIndexOf("异常信息:") + 5 );
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(FCNewOrderActivity.this);
        builder.setTitle("提示信息");
        builder.setMessage(failReason);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //人员报销
    private void getXDataBank(String isShow, TextView textView, String userCode) {
        // Looks up the bank accounts of the given user. A non-200 reply shows its msg and a reply
        // that is not JSON stops quietly. No accounts clears the account text, def2 and def3, and
        // says so in a dialog.
        Map<String, String> map = new HashMap<String, String>();
        map.put("usercode", userCode);
        showLoadingDialog();
        Gson gson = new Gson();
        HttpUtils_cookie.client.postWeiJson(Constants.PsnBank_URL, gson.toJson(map), new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultcode = jsonObject.getString("resultcode");
                    String msg = jsonObject.getString("msg");
                    if (!resultcode.equals("200")) {
                        ToastUtil.showToast(FCNewOrderActivity.this, msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                PsnBank psnBank = new Gson().fromJson(result, PsnBank.class);
                if (psnBank.getResultdata().getData().size() == 0) {
                    FCNewOrderActivity.this.psnBank.setText("");
                    newOrderCommitBean.setDef2("");
                    newOrderCommitBean.setDef3("");
                    showPicDialog("暂无该报销人银行账户数据");
                } else {
                    datasBeanList.clear();
                    // isShow "1" fills the field from the first account: its number as the text
                    // and def3, its pk_bankaccsub as def2.
                    if (isShow.equals("1")) {
                        if (psnBank.getResultdata().getData().size() > 0) {
                            String accnum = psnBank.getResultdata().getData().get(0).getAccnum();
                            String accName;
                            if (accnum.length() > 4) {
                                String accnum01 = accnum.substring(0, 4);
                                String accnum02 = accnum.substring(accnum.length() - 4, accnum.length());
                                accName = psnBank.getResultdata().getData().get(0).getAccname();
                            } else {
                                accName = psnBank.getResultdata().getData().get(0).getAccname();
                            }

                            FCNewOrderActivity.this.psnBank.setText(psnBank.getResultdata().getData().get(0).getAccnum());
                            newOrderCommitBean.setDef2(psnBank.getResultdata().getData().get(0).getPk_bankaccsub());
                            newOrderCommitBean.setDef3(psnBank.getResultdata().getData().get(0).getAccnum());
                        }

                    } else {
                        // Otherwise each account becomes a list entry of key, number and name, and
                        // showDown lets the user pick one into psnBank.
                        for (int i = 0; i < psnBank.getResultdata().getData().size(); i++) {
                            String accnum = psnBank.getResultdata().getData().get(i).getAccnum();
                            String accName = "";
                            if (accnum.length() > 4) {
                                String accnum01 = accnum.substring(0, 4);
                                String accnum02 = accnum.substring(accnum.length() - 4, accnum.length());
                                accName = psnBank.getResultdata().getData().get(i).getAccname();
                            } else {
                                accName = psnBank.getResultdata().getData().get(i).getAccname();
                            }
                            GetConfigReq req = new GetConfigReq(psnBank.getResultdata().getData().get(i).getPk_bankaccsub(),
                                    accnum, psnBank.getResultdata().getData().get(i).getAccname());
                            datasBeanList.add(req);
                        }
                        showDown(datasBeanList, textView, FCNewOrderActivity.this.psnBank);
                    }
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                dismissLoadingDialog();
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });
    }

    //获取图片
    private void getOrderPhoto(ReimbursementInfoItem reiInfo) {
        // Asks for the bill's photos, sending the bill key and date and, for each row, its invoice
        // time, invoice key and body key. The query goes to the same endpoint as single uploads,
        // with businesstype "query".
        getOrderPhotoBean orderPhotoBean = new getOrderPhotoBean();
        orderPhotoBean.setAttchstype("H632");
        orderPhotoBean.setBusinesstype("query");
        getOrderPhotoBean.DataBean data = new getOrderPhotoBean.DataBean();
        data.setDbilldate(reiInfo.getDbilldate());
        data.setPk_expensesreimb(reiInfo.getPk_expensesreimb());
        List<getOrderPhotoBean.DataBean.ItemsBean> list = new ArrayList<>();
        for (int i = 0; i < orderItemBeanList.size(); i++) {
            getOrderPhotoBean.DataBean.ItemsBean items = new getOrderPhotoBean.DataBean.ItemsBean();
            items.setInvoice_time(orderItemBeanList.get(i).getInvoice_time());
            items.setPk_invoince(orderItemBeanList.get(i).getInvoiceInfo().getPk_invoicepool_h());
            items.setPk_body(orderItemBeanList.get(i).getPk_expdetailed_b());
            list.add(items);

        }
        data.setItems(list);
        orderPhotoBean.setData(data);
        String soapMessage_forxxMessage = UASoapHelper.getSoapMessage_ForITaxWebServicePic(new Gson().toJson(orderPhotoBean));
        Log.e("提交图片---", "123");
        HttpUtils_cookie.client.postWeiJson(Constants.insertOnePic, new Gson().toJson(orderPhotoBean), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                Log.e("提交图片---", s);
                if (s != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        String msg = jsonObject.getString("msg");
                        // resultdata is a JSON string holding head URLs and a map from body key to
                        // that row's URLs.
                        if (resultcode.equals("200")) {
                            Log.i("测试图片", "onAcceptData: " + resultdata);
                            OrderPhotoListBean.DataBean photoListBean = new Gson().fromJson(resultdata, OrderPhotoListBean.DataBean.class);

                            //表头的添加到FJPhotoList里
                            for (int j = 0; j < photoListBean.getHead().size(); j++) {
                                // Each header photo enters saveBitmap and saveBitmapDel as one
                                // shared object with state "NOCHANGE"; commitPhoto's removeAll
                                // compares against it.
                                savePhotoItemBean bean = new savePhotoItemBean();
                                bean.setUrl(photoListBean.getHead().get(j));
                                bean.setState("NOCHANGE");
                                saveBitmap.add(bean);
                                saveBitmapDel.add(bean);
                                fjPhotoListAdapter.setNewData(saveBitmap);
                            }
                            //表体图片放到对应明细里
                            for (Map.Entry<String, List<String>> entry : photoListBean.getBody().entrySet()) {

                                for (int i = 0; i < orderItemBeanList.size(); i++) {
                                    // A row whose key is in the map gets a fresh items list with
                                    // those URLs as "NOCHANGE", replacing what it had; rows not in
                                    // the map keep their items.
                                    if (orderItemBeanList.get(i).getPk_expdetailed_b().equals(entry.getKey())) {
                                        List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> itemDTOS = new ArrayList<>();
                                        orderItemBeanList.get(i).setItems(itemDTOS);
                                        for (int k = 0; k < entry.getValue().size(); k++) {
                                            SaveOrderPhotoBean.ItemsDTO.ItemDTO dto = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                                            dto.setUrl(entry.getValue().get(k));
                                            dto.setState("NOCHANGE");
                                            orderItemBeanList.get(i).getItems().add(dto);
                                        }

                                    }
                                }

                            }
                            orderItemDelBeanList = orderItemBeanList;
                        } else {
                            showPicDialog(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });
    }

    /**
     * Applies a photo list reply the same way as getOrderPhoto, but from a reply whose head and
     * body sit under data; a null reply is ignored.
     */
    private class PhotoCallBack extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String result) {

            if (result == null) {
                return;
            }
            OrderPhotoListBean photoListBean = new Gson().fromJson(result, OrderPhotoListBean.class);
            //表头的添加到FJPhotoList里
            for (int j = 0; j < photoListBean.getData().getHead().size(); j++) {
                savePhotoItemBean bean = new savePhotoItemBean();
                bean.setUrl(photoListBean.getData().getHead().get(j));
                bean.setState("NOCHANGE");
                saveBitmap.add(bean);
                saveBitmapDel.add(bean);
                fjPhotoListAdapter.setNewData(saveBitmap);
            }
            for (Map.Entry<String, List<String>> entry : photoListBean.getData().getBody().entrySet()) {

                for (int i = 0; i < orderItemBeanList.size(); i++) {
                    if (orderItemBeanList.get(i).getPk_expdetailed_b().equals(entry.getKey())) {
                        List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> itemDTOS = new ArrayList<>();
                        orderItemBeanList.get(i).setItems(itemDTOS);
                        for (int k = 0; k < entry.getValue().size(); k++) {
                            SaveOrderPhotoBean.ItemsDTO.ItemDTO dto = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                            dto.setUrl(entry.getValue().get(k));
                            dto.setState("NOCHANGE");
                            orderItemBeanList.get(i).getItems().add(dto);
                        }

                    }
                }

            }

            orderItemDelBeanList = orderItemBeanList;
        }

    }


    //    获取选择项目相关
    private void getXDataProvider(String billtype, TextView myTextView, String pk_defdoclist) {


        // Fetches one picker list and opens it in showDown. billtype picks the endpoint and
        // parameters: "defdoc" sends the document list id, "orgperson" sends the same argument as
        // pk_org, "psnbank" sends only the user. A non-200 reply shows msg and stops; an empty
        // list shows 暂无数据.
        Map<String, String> map = new HashMap<String, String>();
        String userCode = UAUser.user().getItem().getUserCode();
        String provideURL = "";
        if (billtype.equals("defdoc")) {
            map.put("usercode", userCode);
            map.put("billtype", "defdoc");
            map.put("pk_defdoclist", pk_defdoclist);
            provideURL = Constants.DefDoc_URL;
        } else if (billtype.equals("psnbank")) {
            map.put("usercode", userCode);
            map.put("billtype", "psnbank");
            provideURL = Constants.PsnBank_URL;
        } else if (billtype.equals("orgperson")) {
            map.put("usercode", userCode);
            map.put("billtype", "orgperson");
            map.put("pk_org", pk_defdoclist);
            provideURL = Constants.OrgPerson_URL;
        }
        showLoadingDialog();

        Gson gson = new Gson();
        String tokenLocal = TokenUtils.getInstance().getLocalToken(this);
        HttpUtils_cookie.client.postWeiJson(provideURL, gson.toJson(map), new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                Log.i("条目获取数据---", "onSusscess: " + result);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultcode = jsonObject.getString("resultcode");
                    String msg = jsonObject.getString("msg");

                    if (!resultcode.equals("200")) {
                        ToastUtil.showToast(FCNewOrderActivity.this, msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Document entries pair pk_defdoc with the name, and the chosen name is written
                // into the view that asked.
                if (billtype.equals("defdoc")) {

                    defDocBean docBean = new Gson().fromJson(result, defDocBean.class);
                    if (docBean.getResultdata().getData().size() == 0) {
                        ToastUtil.showToast(FCNewOrderActivity.this, "暂无数据");
                    } else {
                        datasBeanList.clear();
                        for (int i = 0; i < docBean.getResultdata().getData().size(); i++) {
                            GetConfigReq req = new GetConfigReq(docBean.getResultdata().getData().get(i).getPk_defdoc(),
                                    docBean.getResultdata().getData().get(i).getName());
                            datasBeanList.add(req);
                        }
                        showDown(datasBeanList, myTextView, myTextView);
                    }
                } else if (billtype.equals("psnbank")) {
                    PsnBank psnBank = new Gson().fromJson(result, PsnBank.class);
                    if (psnBank.getResultdata().getData().size() == 0) {

                        ToastUtil.showToast(FCNewOrderActivity.this, "暂无数据");
                    } else {
                        datasBeanList.clear();
                        for (int i = 0; i < psnBank.getResultdata().getData().size(); i++) {
                            String accnum = psnBank.getResultdata().getData().get(i).getAccnum();
                            String accName = "";
                            // Accounts longer than four digits show masked as name(first four****
                            // ****last four): 1234567890123456 shows as name(1234**** ****3456).
                            // Shorter ones show the name followed by the number.
                            if (accnum.length() > 4) {
                                String accnum01 = accnum.substring(0, 4);
                                String accnum02 = accnum.substring(accnum.length() - 4, accnum.length());
                                accName = psnBank.getResultdata().getData().get(i).getAccname();
                                accnum = accName + "(" + accnum01 + "**** ****" + accnum02 + ")";
                            } else {
                                accName = psnBank.getResultdata().getData().get(i).getAccname();
                                accnum = accName + accnum;
                            }
                            GetConfigReq req = new GetConfigReq(psnBank.getResultdata().getData().get(i).getPk_bankaccsub(),
                                    accnum, psnBank.getResultdata().getData().get(i).getAccname());
                            datasBeanList.add(req);
                        }
                        showDown(datasBeanList, myTextView, FCNewOrderActivity.this.psnBank);
                    }
                } else if (billtype.equals("orgperson")) {
                    OrgPersonBean orgPersonBean = new Gson().fromJson(result, OrgPersonBean.class);
                    if (orgPersonBean.getResultdata().getData().size() == 0) {

                        ToastUtil.showToast(FCNewOrderActivity.this, "暂无数据");
                    } else {
                        datasBeanList.clear();
                        for (int i = 0; i < orgPersonBean.getResultdata().getData().size(); i++) {
                            OrgPersonBean.ResultdataBean.DataBean dataBeanItem = orgPersonBean.getResultdata().getData().get(i);
                            // Person entries pair user_code with the name and phone in brackets;
                            // the picked code becomes reimbman in showDown.
                            GetConfigReq req = new GetConfigReq(dataBeanItem.getUser_code(),
                                    dataBeanItem.getUser_name() + "  (" + dataBeanItem.getPhonenumber() + ")");
                            datasBeanList.add(req);
                        }
                        showDown(datasBeanList, myTextView, edWaitUserB);
                    }
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                dismissLoadingDialog();
                ToastUtil.showToast(FCNewOrderActivity.this, "网络请求错误！");
            }
        });
    }

    /**
     * Shows a bottom dialog listing listConfigOne1 with a search box. Picking an entry writes its
     * display name into myTextView and, depending on which view that is, stores the entry's id in
     * newOrderCommitBean.
     */
    public void showDown(List<GetConfigReq> listConfigOne1, TextView myTextView, TextView edWaitUserB) {
        Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_fc_search_base,
                null);
        RecyclerView staff_recycler = view.findViewById(R.id.rc_staff);
        View btn_close = view.findViewById(R.id.vClose);
        Button btClose = (Button) view.findViewById(R.id.btClose);
        btn_close.setOnClickListener(new OnMultiClickListener() {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        staff_recycler.setLayoutManager(layoutManager);
        FJBasePopSearchAdapter adapter2 = new FJBasePopSearchAdapter(this, R.layout.item_fc_search_text, dialog);
        staff_recycler.setHasFixedSize(true);
        staff_recycler.setNestedScrollingEnabled(false);
        staff_recycler.setAdapter(adapter2);
        adapter2.setNewData(listConfigOne1);
        adapter2.setOnMyItemClickListener(new FJBasePopSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(GetConfigReq config) {
                myTextView.setText(config.getCategoryName());
                // A new budget item also goes to the row adapter and ysCode and clears every row's
                // KX type, so pdYSProject asks for the rows to be completed again.
                if (myTextView == moneyCategory) {
                    newOrderCommitBean.setBudgetitems(config.getID());
                    orderItemAdapter.setYSProject(config.getID());
                    ysCode = config.getID();
                    if (orderItemBeanList.size() > 0) {
                        for (int i = 0; i < orderItemBeanList.size(); i++) {
                            orderItemBeanList.get(i).setKXType("");
                            orderItemBeanList.get(i).setKXTypeCode("");
                        }
                        orderItemAdapter.notifyDataSetChanged();
                    }
                } else if (myTextView == defDoc) {
                    newOrderCommitBean.setProreturnsystem(config.getID());
                } else if (myTextView == psnBank) {
                    // For accounts def2 takes the key and def3 the display name; entries from
                    // getXDataBank show the bare number, entries from the psnbank lookup the
                    // masked form.
                    newOrderCommitBean.setDef2(config.getID());
                    Log.i("银行", "OnMyItemClick: " + config.getCategoryName());
                    newOrderCommitBean.setDef3(config.getCategoryName());
                } else if (myTextView == tvKTDangAn) {
                    newOrderCommitBean.setSubjectfile(config.getID());
                } else if (myTextView == tvKTMoney) {
                    newOrderCommitBean.setDef33(config.getID());
                } else if (myTextView == edWaitUserB) {
                    newOrderCommitBean.setReimbman(config.getID());
                    getXDataBank("1", psnBank, newOrderCommitBean.getReimbman());
                }
            }
        });
        MyCleanEditText etSearch = (MyCleanEditText) view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on each change by substring match of the trimmed text; an empty box
                // matches every entry.
                List<GetConfigReq> list = new ArrayList<>();
                for (int i = 0; i < listConfigOne1.size(); i++) {
                    if (listConfigOne1.get(i).getCategoryName().contains(s.toString().trim())) {
                        list.add(listConfigOne1.get(i));
                    }
                }
                adapter2.setNewData(list);
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        // Lifts the dialog 10 pixels above the bottom edge.
        params.y = 10;

        window.setAttributes(params);
        dialog.show();

    }

    //只能输入两位小数
    private void listenerMoney(final MyCleanEditText etGoodPrice) {
        // Rewrites the text while it changes. setText re-enters this watcher with the shorter
        // text, which then passes both checks and stops the loop.
        etGoodPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                //截去小数点后超过两位的部分
                if (s.toString().contains(".")) {
                    // More than two digits after the point are cut: "12.345" becomes "12.34", with
                    // the cursor moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etGoodPrice.setText(s);
                        etGoodPrice.setSelection(s.length());
                    }
                }
                //以0开头时只能紧跟小数点
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {

                    // A leading 0 may be followed only by a point: "05" becomes "0", while "0.5"
                    // stays.
                    if (s.toString().charAt(1) != '.') {
                        etGoodPrice.setText(s.subSequence(0, 1));
                        etGoodPrice.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //选择相册图片
    private void addFJPhotoOther() {
        // Opens the system picker for any image type with PICK_PHOTO. Without storage permission
        // it only requests it, so the picker does not open in this call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_PHONE_STATE);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO);
        }
    }

    //添加图片---拍照
    private void addFjPhoto() {
        //创建File对象 用于存放拍照后所得到的图片
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");

        // The camera is told to write to output_image.jpg in the app's external cache; an old file
        // is deleted first so the image read back belongs to this shot.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 24 a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used; earlier versions take the file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, "com.norviza.pushchat.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_CAMERA);
    }

    /**
     * Turns the returned URI into a file path. Media document ids such as "image:42" select
     * _ID=42; download documents are resolved against public_downloads; plain content URIs are
     * queried directly and file URIs give their path. A URI matching none of these leaves the path
     * null, and displayImage shows a failure toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // 解析出数字格式的id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    /**
     * Before API 19 the returned URI is a plain content URI, queried directly for its path.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Reads the DATA column of the first matching row; a null cursor or no rows gives null.
     */
    private String getImagePath(Uri uri, String seletion) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, seletion, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Scales the picked file on the main thread, then compresses, base64-encodes and uploads it on
     * a new thread through commitPhotoNew, the same path the camera result takes.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {

            final Bitmap SmallBitmap = MyPhotoUtils.getSmallBitmap(imagePath);
            new Thread() {
                public void run() {
                    Bitmap compressImage1 = MyPhotoUtils.compressImage1(SmallBitmap);
                    String s = MyPhotoUtils.bitmapToBase64(compressImage1);
                    commitPhotoNew(s);
                }
            }.start();
        } else {
            Toast.makeText(this, "获取相册图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Small popup under the add button with two ways to add a row; the window is dimmed to 0.7
     * while it shows and restored when it closes.
     */
    public void showPopWindowForShare(View view) {
        PopupWindow mPopupWindow;
        mPopupWindow = new PopupWindow(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.pop_order_add_item, null);
        LinearLayout linear_search = (LinearLayout) customView.findViewById(R.id.linear_search);
        LinearLayout linear_scan = (LinearLayout) customView.findViewById(R.id.linear_scan);
        linear_search.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Invoice search: the invoice keys already on the bill, the unit, ysCode and the
                // budget item name are passed along; Event(EventAddItemList) is the handler here
                // for added invoice lists.
                ArrayList<String> list = new ArrayList<>();
                if (orderItemBeanList.size() > 0) {
                    for (int i = 0; i < orderItemBeanList.size(); i++) {
                        list.add(orderItemBeanList.get(i).getInvoiceInfo().getPk_invoicepool_h());
                    }
                }
                Intent intent = new Intent(FCNewOrderActivity.this, InvoiceHomeActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("orgSub", selDataBean);
                intent.putExtra("ysCode", ysCode);
                intent.putExtra("ysName", moneyCategory.getText().toString().trim());
                intent.putStringArrayListExtra("itemList", list);
                FCNewOrderActivity.this.startActivity(intent);
                mPopupWindow.dismiss();
            }
        });
        linear_scan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Manual entry: the row screen gets an empty invoice of type 其他 for the current
                // unit, as an object and as JSON, with position "-1", the value
                // Event(EventOrderItemBean) treats as append.
                Intent intent = new Intent(FCNewOrderActivity.this, FCNewOrderItemTwoActivity.class);
                InvoiceInfo info = new InvoiceInfo();
                info.setPk_org(selDataBean.getPk_org());
                info.setOrgname(selDataBean.getName());
                info.setInvoicetype("其他");
                intent.putExtra("invoiceInfo", info);
                EventOrderItemBean itemBean=new EventOrderItemBean();
                itemBean.setInvoiceInfo(info);
                String items=new Gson().toJson(itemBean);
                intent.putExtra("itemBean", items);
                intent.putExtra("invoiceStates", "0");
                intent.putExtra("itemPos", "-1");
                intent.putExtra("ysCode", ysCode);
                FCNewOrderActivity.this.startActivity(intent);


                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setContentView(customView);
        int widthPixels = 360;
        mPopupWindow.setWidth(widthPixels);
        int heightPixels = 420;
        mPopupWindow.setHeight(heightPixels);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        //true：点击外部弹框消失； false：点击外部弹框不消失
        mPopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // Shown under the button and shifted 280 pixels left, at a fixed size of 360 by 420
        // pixels.
        mPopupWindow.showAsDropDown(view, -280, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closes, whether by a choice or by a
                // touch outside it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

}
