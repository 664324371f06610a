/*
 * Activity screen for editing one invoice line of a reimbursement. It receives the line as JSON in
 * the "itemBean" extra, fills the read-only invoice fields, pre-fills the deductible amount
 * according to the invoice type, and collects attachment photos from the camera or gallery into
 * photoList. The "invoiceStates" extra picks add mode ("0": position "-1", invoice image
 * preloaded) or edit mode (position from "itemPos", saved fields and attachments restored).
 * Tapping the category field fetches categories from the server and opens a searchable bottom
 * dialog whose pick sets kXType and categoryID. Save validates the input, builds a fresh
 * EventOrderItemBean from the screen and posts it as a sticky EventBus event; delete posts an
 * EventDelOrderBean carrying position.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.InvoiceHomeActivity;
import com.norviza.pushchat.finance.adapter.FJBasePopSearchAdapter;
import com.norviza.pushchat.finance.adapter.FJPhotoListAdapter;
import com.norviza.pushchat.finance.model.EventDelOrderBean;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.SaveOrderPhotoBean;
import com.norviza.pushchat.finance.model.moneyCategoryBean;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.EditMoneyUtil;
import com.norviza.pushchat.utils.MyPhotoUtils;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FCNewOrderItemActivity extends UABaseActivity implements View.OnClickListener {

    private TextView tvTitle, tvItemDW, tvItemLX, tvItemDM, tvItemHM, tvItemRQ, tvItemNoJE, tvItemSE, tvItemHJ;
    private MyCleanEditText EtZYMemo;
    private TextView etBuyPeople;
    private MyCleanEditText edDJPriceNumber;
    private MyCleanEditText edDJPrice;
    private MyCleanEditText etKXNumber;
    private TextView kXType;
    private LinearLayout llOrderTop, llBBDown1, moreInfo;
    private TextView edGoodSortAxAble, tvCheckCode, tvSalesName, tvItemState, tvItemHXMoney;
    private ImageView ivIsSW, ivShowTop;
    private Button tvAddFJ, tvAddFJOther, tvAddOrder, btSave;
    private FJPhotoListAdapter fjPhotoListAdapter;
    private NumberFormat nf;
    private RelativeLayout rlItemHXMoney, rlBBDown1;
    /**
     * categoryID comes from the saved row in edit mode, or from either category picker, and
     * saveContent writes it as KXTypeCode.
     */
    private String categoryName = "", categoryID = "";
    /**
     * Holds the most recent category list built by getXDataProvider, which is what showDown
     * receives.
     */
    private List<GetConfigReq> datasBeanList;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int TAKE_CAMERA = 101;
    public static final int PICK_PHOTO = 102;

    /**
     * True means llOrderTop is hidden. It starts false, so the section is visible and the down
     * arrow is shown.
     */
    private Boolean isOrderShow = false;
    /**
     * Attachments shown in the photo grid and copied into the saved row. Entries come from the
     * invoice file path (add mode), the edited row, the camera or the gallery, and the adapter is
     * handed this same list through setNewData after each change.
     */
    private List<savePhotoItemBean> photoList = new ArrayList<>();
    private TextView tvDelItem, tv_more;
    /**
     * Set by addFjPhoto before the camera starts. The camera writes the photo to this URI, and
     * onActivityResult reads it back for TAKE_CAMERA.
     */
    private Uri imageUri;
    /**
     * Toggled by ivIsSW, restored from SWItem in edit mode and saved as SWItem.
     */
    private Boolean IsSW = false;
    /**
     * "-1" for a new row, otherwise the "itemPos" extra. It goes back out in both the saved row
     * and the delete event so the receiver can match the row.
     */
    private String position;
    private InvoiceInfo invoiceInfo;    //票据详情 接口
    EventOrderItemBean orderItemBean;//表体行 接口

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so every instance of this screen shares it. onClick ignores any click that comes
     * less than 500 ms after the last accepted one: clicks at 1000 and 1500 ms both go through,
     * but one at 1300 ms is dropped.
     */
    private static long lastClickTime; // 上次点击的时间

    /**
     * True means the next tap on tv_more expands moreInfo; each tap flips it.
     */
    private boolean isMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_fc_new_order_info_item);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    private void initView() {
        tv_more = findViewById(R.id.tv_more);
        rlBBDown1 = findViewById(R.id.rlBBDown1);
        llBBDown1 = findViewById(R.id.llBBDown1);
        moreInfo = findViewById(R.id.moreInfo);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMore) {
                    moreInfo.setVisibility(View.VISIBLE);
                    tv_more.setText("点击隐藏");
                } else {
                    moreInfo.setVisibility(View.GONE);
                    tv_more.setText("点击展开");
                }
                isMore = !isMore;
            }
        });

        nf = new DecimalFormat("##.##");
        tvTitle = findViewById(R.id.nav_title_title_text);
        tvItemDW = findViewById(R.id.tvItemDW);
        tvItemLX = findViewById(R.id.tvItemLX);
        tvItemDM = findViewById(R.id.tvItemDM);
        tvItemHM = findViewById(R.id.tvItemHM);
        tvItemState = findViewById(R.id.tvItemState);
        EtZYMemo = findViewById(R.id.EtZYMemo);
        rlItemHXMoney = findViewById(R.id.rlItemHXMoney);
        tvItemRQ = findViewById(R.id.tvItemRQ);
        tvDelItem = findViewById(R.id.tvDelItem);//：删除
        tvItemHXMoney = findViewById(R.id.tvItemHXMoney);//：核心余额

        edDJPriceNumber = findViewById(R.id.edDJPriceNumber);
        etKXNumber = findViewById(R.id.etKXNumber);//可抵扣备注
        edDJPrice = findViewById(R.id.edDJPrice);//单价

        tvItemNoJE = findViewById(R.id.tvItemNoJE);
        tvItemSE = findViewById(R.id.tvItemSE);
        tvItemHJ = findViewById(R.id.tvItemHJ);

        kXType = findViewById(R.id.kXType);

        ivIsSW = findViewById(R.id.ivIsSW);
        tvAddFJ = findViewById(R.id.tvAddFJ);
        tvAddFJOther = findViewById(R.id.tvAddFJOther);
        tvAddOrder = findViewById(R.id.tvAddOrder);
        ivShowTop = findViewById(R.id.isShowTop);
        tvCheckCode = findViewById(R.id.tvCheckCode);
        etBuyPeople = findViewById(R.id.etBuyPeople);
        tvSalesName = findViewById(R.id.tvSalesName);
        edGoodSortAxAble = findViewById(R.id.edGoodSortAxAble);
        btSave = findViewById(R.id.btSave);
        ivShowTop.setImageResource(R.drawable.ic_arrow_down_gray);
        llOrderTop = findViewById(R.id.llOrderTop);

        //实付金额
        EditMoneyUtil.listenerMoney(edDJPrice);

        /*返回*/
        ImageButton leftIB = findViewById(R.id.nav_title_imagebtn_back);
        leftIB.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        /*是否随行接口*/
        ivIsSW.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!IsSW) {
                    ivIsSW.setImageResource(R.drawable.ic_checked_right);
                    IsSW = true;
                } else {
                    ivIsSW.setImageResource(R.drawable.ic_checked_white);
                    IsSW = false;
                }
            }
        });

        /*标题设置*/
        tvTitle.setText("表体行信息(票据报销)");
        /*票据图片列表*/
        RecyclerView rcFJPhoto = findViewById(R.id.rcFJPhoto);
        // Attachment thumbnails are laid out four per row.
        rcFJPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rcFJPhoto.setAdapter(fjPhotoListAdapter = new FJPhotoListAdapter(this, R.layout.item_fc_fj_photo, 1));

        // These five views are routed through onClick below. tv_more, the back button and ivIsSW
        // have their own listeners.
        kXType.setOnClickListener(this);
        ivShowTop.setOnClickListener(this);
        tvAddFJ.setOnClickListener(this);
        tvAddFJOther.setOnClickListener(this);
        btSave.setOnClickListener(this);
        tvDelItem.setOnClickListener(this);
        // setData must run last because it writes into the views bound above and into
        // fjPhotoListAdapter.
        setData();
    }

    /**
     * Requires the "itemBean" and "invoiceStates" extras and an InvoiceInfo whose invoice type is
     * non-null, since contains and equals are called on these directly. Missing text fields show
     * "--" through setItemText; money fields show "" through setPriceText.
     */
    private void setData() {
        Gson gson = new Gson();
        orderItemBean = gson.fromJson(getIntent().getStringExtra("itemBean"), EventOrderItemBean.class);
        invoiceInfo = orderItemBean.getInvoiceInfo();
        tvItemDW.setText(setItemText(invoiceInfo.getOrgname()));
        tvItemLX.setText(setItemText(invoiceInfo.getInvoicetype()));
        tvItemDM.setText(setItemText(invoiceInfo.getInvoicecode()));
        tvItemHM.setText(setItemText(invoiceInfo.getInvoicenumber()));
        tvItemRQ.setText(setItemTime(invoiceInfo.getBillingdate()));
        tvItemNoJE.setText(setPriceText(invoiceInfo.getAmount()));
        tvItemSE.setText(setPriceText(invoiceInfo.getTotaltax()));
        tvItemHJ.setText(setPriceText(invoiceInfo.getTaxamount()));
        tvCheckCode.setText(invoiceInfo.getCheckcode());//校验码
        edGoodSortAxAble.setText(setItemText(invoiceInfo.getGoodsortaxable()));
        tvSalesName.setText(setItemText(invoiceInfo.getSalesname()));
        tvItemState.setText(setItemText(invoiceInfo.getStatusname()));
        //核心余额
        if (orderItemBean.getDef6() != null) {
            if (!orderItemBean.getDef6().equals("-1")) {
                rlItemHXMoney.setVisibility(View.VISIBLE);
                tvItemHXMoney.setText(setPriceText(orderItemBean.getDef6()));
            }else {
                rlItemHXMoney.setVisibility(View.GONE);
            }
        }else {
            rlItemHXMoney.setVisibility(View.GONE);
        }

        //如果是电子发票，则隐藏相关区域
        if (invoiceInfo.getInvoicetype().contains("电子")) {
            rlBBDown1.setVisibility(View.GONE);
            llBBDown1.setVisibility(View.GONE);
        } else {
            rlBBDown1.setVisibility(View.VISIBLE);
            llBBDown1.setVisibility(View.VISIBLE);
        }
        // Road/waterway passenger tickets pre-fill the deductible field with the raw taxamount and
        // attach the two-decimal input guard.
        if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
            etKXNumber.setText(setItemText(invoiceInfo.getTaxamount()));
            listenerMoney(etKXNumber);
        } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
            Log.e("ceqqq", "setData: " + invoiceInfo.getTrainPlane());
            Log.e("ceqqq", "setData: " + invoiceInfo.getTaxamount());
            // For rail/air tickets with code "70", grouping commas are stripped and 50 is
            // subtracted: taxamount "1234.5" formats to "1,234.50", becomes "1234.50", and sub
            // gives 1184.5. An empty taxamount leaves the field empty. Code "80" uses the
            // formatted value as is, and any other code leaves the field untouched.
            if (invoiceInfo.getTrainPlane() != null && invoiceInfo.getTrainPlane().equals("70")) {
                String kxTax = setPriceText(invoiceInfo.getTaxamount()).replace(",", "");
                etKXNumber.setText(kxTax.equals("") ? "" : "" + sub(Double.parseDouble(kxTax), 50));
            }
            if (invoiceInfo.getTrainPlane() != null && invoiceInfo.getTrainPlane().equals("80")) {
                etKXNumber.setText(setPriceText(invoiceInfo.getTaxamount()));
            }
            listenerMoney(etKXNumber);
        }else {
            etKXNumber.setText("0");
            etKXNumber.setEnabled(false);
            etKXNumber.setFocusable(false);
            etKXNumber.setKeyListener(null);
        }

        // "0" selects add mode; any other value selects edit mode.
        if (getIntent().getStringExtra("invoiceStates").equals("0")) {
            /*新增*/
            tvTitle.setText("新增表体行(票据报销)");
            tvDelItem.setVisibility(View.GONE);
            position = "-1";

            /*加载票据图片*/
            Glide.with(this)
                    .asBitmap()
                    .load(orderItemBean.getInvoiceInfo().getFilepath())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            savePhotoItemBean savePhotoItemBean = new savePhotoItemBean();
                            savePhotoItemBean.setUrl(orderItemBean.getInvoiceInfo().getFilepath());
                            photoList.add(savePhotoItemBean);
                            fjPhotoListAdapter.setNewData(photoList);
                        }
                    });
        } else {
            /*编辑*/
            tvTitle.setText("编辑表体行(票据报销)");
            tvDelItem.setVisibility(View.VISIBLE);
            // In edit mode a saved JXNumber takes priority and gets no input guard. Only when it
            // is empty are the same type-based defaults as above applied.
            EventOrderItemBean orderItem = orderItemBean;
            position = getIntent().getStringExtra("itemPos");
            kXType.setText(setItemText(orderItem.getKXType()));
            categoryID = orderItem.getKXTypeCode();
            if (orderItem.getJXNumber() != null && !orderItem.getJXNumber().equals("")) {
                etKXNumber.setText(setItemText(orderItem.getJXNumber()));
            }else {
                if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
                    etKXNumber.setText(setItemText(invoiceInfo.getTaxamount()));
                    listenerMoney(etKXNumber);
                } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
                    if (invoiceInfo.getTrainPlane() != null && invoiceInfo.getTrainPlane().equals("70")) {
                        String kxTax = setPriceText(invoiceInfo.getTaxamount()).replace(",", "");
                        etKXNumber.setText(kxTax.equals("") ? "" : "" + sub(Double.parseDouble(kxTax), 50));
                    }
                    if (invoiceInfo.getTrainPlane() != null && invoiceInfo.getTrainPlane().equals("80")) {
                        etKXNumber.setText(setPriceText(invoiceInfo.getTaxamount()));
                    }
                    listenerMoney(etKXNumber);
                }else {
                    etKXNumber.setText("0");
                    etKXNumber.setEnabled(false);
                    etKXNumber.setFocusable(false);
                    etKXNumber.setKeyListener(null);
                }
            }

            // SWItem is a Boolean, so a null value is treated the same as false.
            if (orderItem.getSWItem() != null && orderItem.getSWItem()) {
                IsSW = true;
                ivIsSW.setImageResource(R.drawable.ic_checked_right);
            } else {
                IsSW = false;
                ivIsSW.setImageResource(R.drawable.ic_checked_white);
            }

            edDJPriceNumber.setText(setItemText(orderItem.getPJNumber()));
            EtZYMemo.setText(setItemText(orderItem.getMemo()));
            edDJPrice.setText(setPriceText(orderItem.getDJPrice()));
            /*编辑附件图片*/
            List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> items = orderItemBean.getItems();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    savePhotoItemBean savePhotoItemBean = new savePhotoItemBean();
                    savePhotoItemBean.setUrl(items.get(i).getUrl());
                    photoList.add(savePhotoItemBean);
                }
                fjPhotoListAdapter.setNewData(photoList);
            }
        }
    }

    /**
     * Both doubles are turned into BigDecimals from their decimal text before subtracting, then converted back. For
     * example, sub(120.5, 50) returns 70.5.
     */
    public static double sub(double d1, double d2) {
        BigDecimal bd1 = BigDecimal.valueOf(d1);
        BigDecimal bd2 = BigDecimal.valueOf(d2);
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * null, "" and the literal text "null" all display as "--". saveContent treats "--" as empty,
     * so placeholders never pass validation.
     */
    private String setItemText(String str) {
        if (str == null || str.equals("") || str.equals("null")) {
            return "--";
        }
        return str;
    }

    /**
     * Keeps only the first whitespace-separated token of the value, dropping a time part that
     * follows a space; a missing value gives "--".
     */
    private String setItemTime(String str) {
        if (str == null || str.equals("") || str.equals("null")) {
            return "--";
        }
        List<String> asList = Arrays.asList(str.split("\\s+"));
        String time = asList.get(0);
        return time;
    }

    /**
     * Missing values give "" rather than "--". Otherwise the value is parsed as a BigDecimal and
     * printed with grouping and exactly two decimals using DecimalFormat's default half-even
     * rounding: "1234.5" becomes "1,234.50" and "2.345" becomes "2.34". Text that is not a number
     * makes new BigDecimal throw NumberFormatException.
     */
    private String setPriceText(String str) {
        if (str == null || str.equals("") || str.equals("null")) {
            return "";
        }
        DecimalFormat df = new DecimalFormat(",##0.00");
        return df.format(new BigDecimal(str)) + "";
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis(); // 当前时间
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) { // 避免点击过快响应多次
            lastClickTime = currentTime;
            switch (view.getId()) {
                case R.id.kXType:
                    getXDataProvider(view);
                    break;
                // Collapses or expands llOrderTop and swaps the arrow icon. isOrderShow records
                // the hidden state.
                case R.id.isShowTop:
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
                case R.id.tvAddFJ: // 添加票据图片
                    addFjPhoto();
                    break;
                case R.id.tvAddFJOther: // 添加票据图片
                    addFJPhotoOther();
                    break;
                // The type is read from the displayed tvItemLX text. For road/waterway or rail/air
                // tickets, a deductible value of exactly "0", "0.0" or "0.00" first shows a
                // confirmation dialog, where "是" saves and "否" only closes it. Any other value,
                // and every other type, saves directly.
                case R.id.btSave: // 保存
                    String invoiceType = tvItemLX.getText().toString().trim();
                    if (invoiceType.contains("公路/水路客票") || invoiceType.contains("铁路/航空客票")) {
                        String saveJXNumber = etKXNumber.getText().toString().trim();
                        if (saveJXNumber.equals("0") || saveJXNumber.equals("0.0") || saveJXNumber.equals("0.00")) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(this);
                            builder.setTitle("提示信息");
                            builder.setMessage("本单据填报了发票类型为“公路/水路客票”或“铁路/航空客票”的票据，请确认：\n" +
                                    "1、此类票据为国内旅客运输服务；\n" +
                                    "2、此类票据均注明了旅客身份信息且为2019年4月1日以后乘坐；\n" +
                                    "3、航空行程单的抵税基数=票价+燃油附加费，不包含机场建设费；\n" +
                                    "如未按要求填报会被审核人退回，继续吗？");
                            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    saveContent();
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
                            saveContent();
                        }
                    } else {
                        saveContent();
                    }
                    break;

                // After confirmation, posts the row's position so the receiver can remove it, then
                // closes. The delete button is hidden in add mode, where position is "-1".
                case R.id.tvDelItem: // 删除
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle("提示信息");
                    builder.setMessage("是否要删除该表体行");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventDelOrderBean delOrderBean = new EventDelOrderBean(position);
                            EventBus.getDefault().post(delOrderBean);
                            finish();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
            }
        }
    }

    /**
     * When the message contains the marker "异常信息:", only the text after its last occurrence is
     * shown. The marker is 5 characters long, so index + 5 skips it exactly.
     */
    private void showPicDialog(String msg) {
        if (msg.contains("异常信息:")) {
            int index = msg.lastIndexOf("异常信息:");
            msg = msg.substring(index + 5);
        }
        PopToastUtils.popShow(this, msg);
    }

    private void saveContent() {
        // A category and a sheet count are required before anything else is checked.
        // An edited row shows "--" for a value it does not have yet (setItemText), so "--" is empty too.
        String type = kXType.getText().toString().trim();
        if (type.equals("") || type.equals("--")) {
            ToastUtil.showToast(FCNewOrderItemActivity.this, "请选择款项类别");
            return;
        }
        String billCount = edDJPriceNumber.getText().toString().trim();
        if (billCount.equals("") || billCount.equals("--")) {
            ToastUtil.showToast(FCNewOrderItemActivity.this, "请输入票据张数");
            return;
        }

        // At least one attachment is needed when the category contains the words for food
        // ingredients, tobacco or gifts. Otherwise the memo is checked for food ingredients,
        // tobacco, alcohol or gifts. Either failure stops the save and shows the message.
        if (kXType.getText().toString().trim().contains("食材") || kXType.getText().toString().trim().contains("烟")
                || kXType.getText().toString().trim().indexOf("烟") != -1 || kXType.getText().toString().trim().indexOf("礼品") != -1) {
            if (photoList == null || photoList.size() == 0) {
                showPicDialog("根据您填写的内容，附件中必须上传购买清单及入库单，否则不能报销，请确认已按要求上");
                return;
            }
        } else {
            String memo = EtZYMemo.getText().toString().trim();
            if (memo.contains("食材") || memo.contains("烟") || memo.contains("酒") || memo.contains("礼品")) {
                if (photoList == null || photoList.size() == 0) {
                    showPicDialog("根据您填写的内容，附件中必须上传购买清单及入库单，否则不能报销，请确认已按要求上");
                    return;
                }
            }
        }

        // A new bean is built instead of changing orderItemBean, so only the fields set below come
        // from this screen.
        EventOrderItemBean orderItem = new EventOrderItemBean();
        orderItem.setInvoiceInfo(invoiceInfo);
        orderItem.setKXType(kXType.getText().toString().trim());
        orderItem.setKXTypeCode(categoryID);
        orderItem.setPJNumber(edDJPriceNumber.getText().toString().trim());
        orderItem.setPosition(position);
        orderItem.setHB(false);
        orderItem.setMemo(EtZYMemo.getText().toString().trim());
        orderItem.setJXNumber(etKXNumber.getText().toString().trim());
        // Commas are stripped because setPriceText may have inserted grouping separators when the
        // price was restored.
        orderItem.setDJPrice(edDJPrice.getText().toString().trim().replace(",", ""));
        /*是否随行*/
        if (IsSW) {
            orderItem.setSWItem(true);
        } else {
            orderItem.setSWItem(false);
        }
        /*设置图片集*/
        List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> saePhotoItemList = new ArrayList<>();
        // Each attachment becomes an ItemDTO with its URL and an empty state, so the "UPDATE" mark
        // set for camera and gallery photos is not carried into the saved row.
        if (photoList.size() != 0) {
            for (int i = 0; i < photoList.size(); i++) {
                SaveOrderPhotoBean.ItemsDTO.ItemDTO itemDTO = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                itemDTO.setUrl(photoList.get(i).getUrl());
                itemDTO.setState("");
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                saePhotoItemList.add(itemDTO);
            }
        }
        orderItem.setItems(saePhotoItemList);
        orderItem.setHB(false);
        XStream xStream = new XStream();
        Gson gson = new Gson();
	    UASoapHelper.getSoapMessage_ForITaxWebService(gson.toJson(orderItem));

        // Posted as sticky so a subscriber that registers later still receives the row. Then
        // InvoiceHomeActivity.instance is closed if set, and this screen closes.
        EventBus.getDefault().postSticky(orderItem);
        if (InvoiceHomeActivity.instance != null) {
            InvoiceHomeActivity.instance.finish();
        }
        finish();
    }

    /**
     * Sends usercode, billtype "moneycategory" and budgetitems (from the "ysCode" extra) as JSON.
     * The loading dialog shown here is dismissed in both the success and the error callback.
     */
    private void getXDataProvider(View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("usercode", UAUser.user().getItem().getUserCode());
        map.put("billtype", "moneycategory");
        map.put("budgetitems", getIntent().getStringExtra("ysCode"));
        showLoadingDialog();
        Gson gson = new Gson();
        TokenUtils.getInstance().getLocalToken(FCNewOrderItemActivity.this);

	    HttpUtils_cookie.client.postWeiJson(Constants.queryMoneyCategory_URL, gson.toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                FCNewOrderItemActivity.this.dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    String resultcode = object.getString("resultcode");
                    String msg = object.getString("msg");
                    // A resultcode other than "200" shows the server's msg and stops. A JSON parse
                    // failure is only printed, and execution then continues to the Gson parse
                    // below.
                    if (!resultcode.equals("200")) {
                        ToastUtil.showToast(FCNewOrderItemActivity.this, msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gs = new Gson();
                moneyCategoryBean personalBean = gs.fromJson(s, moneyCategoryBean.class);
                // An empty data list shows a toast. Otherwise each entry becomes a GetConfigReq of
                // its pk and name, the list is stored in the field, and the picker opens.
                if (personalBean.getResultdata().getData().size() == 0) {
                    ToastUtil.showToast(FCNewOrderItemActivity.this, "暂无数据");
                } else {
                    List<GetConfigReq> datasBeanList = new ArrayList<>();
                    for (int i = 0; i < personalBean.getResultdata().getData().size(); i++) {
                        GetConfigReq getConfigReq = new GetConfigReq(
                                personalBean.getResultdata().getData().get(i).getPk_moneycategory(),
                                personalBean.getResultdata().getData().get(i).getName()
                        );
                        datasBeanList.add(getConfigReq);
                    }
                    FCNewOrderItemActivity.this.datasBeanList = datasBeanList;
                    showDown(FCNewOrderItemActivity.this.datasBeanList);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                FCNewOrderItemActivity.this.dismissLoadingDialog();
                ToastUtil.showToast(FCNewOrderItemActivity.this, "网络请求错误！");
            }
        });
    }

    /**
     * Builds the bottom-sheet picker for the given list. Both close views dismiss it, and picking
     * a row sets the category text, categoryName and categoryID.
     */
    public void showDown(List<GetConfigReq> list) {
        Dialog popDialog = new Dialog(this, R.style.MyDialogTheme);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_fc_search_base, null);
        RecyclerView recyclerView = popView.findViewById(R.id.rc_staff);
        View vClose = popView.findViewById(R.id.vClose);
        Button btClose = popView.findViewById(R.id.btClose);
        vClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                popDialog.dismiss();
            }
        });
        btClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                popDialog.dismiss();
            }
        });

        //创建一个链表布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        final FJBasePopSearchAdapter basePopAdapter = new FJBasePopSearchAdapter(FCNewOrderItemActivity.this, R.layout.item_fc_search_text, popDialog);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(basePopAdapter);
        basePopAdapter.setNewData(list);
        basePopAdapter.setOnMyItemClickListener(new FJBasePopSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(GetConfigReq getConfigReq) {
                kXType.setText(getConfigReq.getCategoryName());
                categoryName = getConfigReq.getCategoryName();
                categoryID = getConfigReq.getID();
            }
        });

        MyCleanEditText etSearch = popView.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each change filters the full original list, not the previous result, so deleting
            // characters widens the results again. The match is a case-sensitive substring test,
            // and an empty query matches every entry because contains("") is true.
            @Override
            public void afterTextChanged(Editable s) {
                List<GetConfigReq> list_s = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String tName = list.get(i).getCategoryName();
                    if (tName.contains(s.toString().trim())) {
                        list_s.add(list.get(i));
                    }
                }
                basePopAdapter.setNewData(list_s);
            }
        });


        //创建显示视图
        popDialog.setContentView(popView);
        Window dialogWindow = popDialog.getWindow();
        // The dialog is anchored to the bottom of the screen with a vertical offset of 10.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 10;
        dialogWindow.setAttributes(lp);
        popDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result decodes the photo written to imageUri, compresses it, saves it through
        // MyPhotoUtils and adds the saved path marked "UPDATE". An IOException is only printed,
        // and nothing is added.
        switch (requestCode) {
            case TAKE_CAMERA:
                if (resultCode == RESULT_OK) {
                    try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                        // 将拍摄的照片显示出来
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        //压缩
                        Bitmap bitmapCompress = MyPhotoUtils.compressImage(bitmap);
                        savePhotoItemBean savePhotoItemBean = new savePhotoItemBean();
                        savePhotoItemBean.setUrl(MyPhotoUtils.saveBitmap(this, bitmapCompress));
                        savePhotoItemBean.setState("UPDATE");
                        photoList.add(savePhotoItemBean);
                        fjPhotoListAdapter.setNewData(photoList);
                        fjPhotoListAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PICK_PHOTO:
                // On API 19 and above, the returned URI may be a document URI that has to be
                // resolved differently.
                if (resultCode == RESULT_OK) {
                    // 判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= 19) {
                        // 4.4及以上系统使用这个方法处理图片
                        handleImageOnKitKat(data);
                    } else {
                        // 4.4以下系统使用这个方法处理图片
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            // A result with a serializable "getConfig" extra sets the category just as the picker
            // does. Null data returns without changes.
            case 10008:
                if (data == null) {
                    return;
                }
                Bundle newer2 = data.getExtras();
                if (newer2.getSerializable("getConfig") != null) {
                    GetConfigReq getConfigReq = (GetConfigReq) newer2.getSerializable("getConfig");
                    kXType.setText(getConfigReq.getCategoryName());
                    categoryID = getConfigReq.getID();
                }
                break;
        }
    }

    /**
     * Resolves the picked URI to a file path. A media document's id is the part after ':' (for
     * example "image:42" gives selection "_id=42") and is queried in MediaStore images. A
     * downloads document's id is parsed as a long and appended to the public downloads URI. Plain
     * content URIs are queried directly, and file URIs use their path. Anything else leaves the
     * path null, and displayImage then shows the failure toast.
     */
    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];// 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        displayImage(imagePath);// 根据图片路径显示图片
    }

    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Returns the DATA column of the first matching row, or null when the cursor is null or empty.
     * The cursor is closed in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * A resolved path is added as an "UPDATE" attachment; a null path only shows a failure toast.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            savePhotoItemBean savePhotoItemBean = new savePhotoItemBean();
            savePhotoItemBean.setUrl(imagePath);
            savePhotoItemBean.setState("UPDATE");
            photoList.add(savePhotoItemBean);
            fjPhotoListAdapter.setNewData(photoList);
            fjPhotoListAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "获取相册图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Guards a money field while typing. More than two decimals are cut back ("12.345" becomes
     * "12.34", with the cursor moved to the end), and a leading zero may only be followed by '.'
     * ("05" becomes "0", "0.5" stays). setText runs this watcher again, and the second pass finds
     * nothing to change. Text set before the watcher is attached is not checked.
     */
    private void listenerMoney(MyCleanEditText etGoodPrice) {
        etGoodPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                //小数点后只保留两位有效数字
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    etGoodPrice.setText(s);
                    etGoodPrice.setSelection(s.length());
                }
                //以0开头时，后面只能跟小数点
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (s.toString().charAt(1) != '.') {
                        etGoodPrice.setText(s.subSequence(0, 1));
                        etGoodPrice.setSelection(1);
                        return;
                    }
                    int length1 = s.toString().length();
                }
            }
        });
    }

    /**
     * The gallery opens only if storage permission is already granted at tap time. Otherwise this
     * tap only requests the permission, and the user has to tap again.
     */
    private void addFJPhotoOther() {
        /*添加运行时权限*/
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请读取内存卡权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO); // 打开相册
        }
    }

    /**
     * Any earlier output_image.jpg in the external cache is deleted so the camera writes a new
     * file. On API 24 and above the file is shared through the FileProvider authority as a content
     * URI, otherwise as a file URI. imageUri keeps the URI so onActivityResult can read the photo
     * back.
     */
    private void addFjPhoto() {
        //创建File对象，用于保存拍摄后的图片
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(FCNewOrderItemActivity.this, "com.norviza.pushchat.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        // 启动相机程序
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentCamera, TAKE_CAMERA);
    }
}
