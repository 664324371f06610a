/*
 * Edits one merged-entry line of a reimbursement form. The item arrives as JSON in the launching
 * intent and fills the invoice, amount, category and attachment fields. On save it goes back over
 * EventBus as a sticky event before the screen finishes. Text watchers add the amount and tax into
 * the total, and the chosen invoice type decides whether etKXNumber copies that total, is cleared
 * for input, or is locked at "0". Categories come from a server query and, like the fixed
 * invoice-type list, are picked in a searchable bottom dialog. Camera or gallery photos are
 * compressed to Base64 on a worker thread, uploaded, and the returned URL joins the attachment
 * grid.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.norviza.pushchat.finance.adapter.FJBasePopSearchAdapter;
import com.norviza.pushchat.finance.adapter.SendBlogAdapter;
import com.norviza.pushchat.finance.model.EventDelOrderBean;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.ResPhotoBean;
import com.norviza.pushchat.finance.model.SaveNewPhotoBean;
import com.norviza.pushchat.finance.model.SaveOrderPhotoBean;
import com.norviza.pushchat.finance.model.moneyCategoryBean;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.finance.view.ZoomImageView;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.EditMoneyUtil;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.PopToastUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.TokenUtils;
import com.norviza.pushchat.view.MyCleanEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every button registered with this in initView goes
 * through the shared debounced onClick below.
 */
public class FCNewOrderItemTwoActivity extends UABaseActivity implements View.OnClickListener {
    private TextView tvDelItem;
    private TextView tvTitle;
    private TextView tvItemDW;
    private TextView tvItemLX;
    /**
     * Item being edited, parsed in initView from the "itemBean" extra. setData reads it, while
     * saveContent builds a fresh bean instead of changing this one.
     */
    EventOrderItemBean orderItemBean;
    private MyCleanEditText EtZYMemo;
    private MyCleanEditText edDJPriceNumber;
    private MyCleanEditText edDJPrice;
    private TextView tvItemHJ;
    private RelativeLayout rlItemHXMoney;
    private TextView tvItemHXMoney;
    private ImageView ivIsSW;
    private ImageView ivShowTop;
    /**
     * Attachment list shown by the photo grid. The adapter is built with this same list, and
     * setNewData is called again after each change. The add paths refuse new photos once it holds
     * five.
     */
    private List<savePhotoItemBean> photoList = new ArrayList<>();
    /**
     * Filled in setData with the loaded attachments whose state is "NOCHANGE". saveContent removes
     * whatever is still in photoList, so what remains is reported as deleted.
     */
    private List<savePhotoItemBean> photoListDel = new ArrayList<>();
    /**
     * Last category list fetched from the server, kept after getXDataProvider parses the response.
     */
    private List<GetConfigReq> datasBeanList;
    private SendBlogAdapter fjPhotoListAdapter;
    /**
     * True while the invoice header block llOrderTop is hidden. It starts false, so the block
     * starts visible.
     */
    private Boolean isOrderShow = false;
    /**
     * Row index passed in as the "itemPos" extra and sent back unchanged in both the save and
     * delete events, so the receiver can match the row.
     */
    private String position;
    /**
     * Checkbox state for ivIsSW. Each tap flips it, and saveContent copies it into setSWItem.
     */
    private Boolean IsSW = false;
    private String categoryName = "";
    /**
     * Server id of the chosen category. It is loaded from getKXTypeCode in edit mode, replaced
     * when a category is picked, and saved as KXTypeCode.
     */
    private String categoryID = "";
    private String def14;
    /**
     * Invoice details from the item. The text watchers read its invoice type, so it must be set
     * before any amount field changes text.
     */
    private InvoiceInfo invoiceInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks up views, so it must run after setContentView inflates the layout.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_fc_new_order_info_item_two);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        
    }

    private MyCleanEditText etKXNumber;
    private TextView kXType;
    private Button tvAddFJ;
    private Button tvAddOrder;
    private Button btSave;
    private LinearLayout llOrderTop;
    /**
     * Identifier of an existing row. It and def14 are only set in edit mode and are copied back
     * unchanged on save, so a new row sends null.
     */
    private String pkNo;
    private MyCleanEditText tvItemDM;
    private MyCleanEditText tvItemHM;
    private MyCleanEditText tvItemNoJE;
    private MyCleanEditText tvItemSE;
    private  Button tvAddFJOther;
    private void initView() {
        Gson gson = new Gson();
        // The caller must supply "itemBean" as JSON of EventOrderItemBean. setData dereferences
        // the result and its invoice info without null checks.
        orderItemBean = gson.fromJson(getIntent().getStringExtra("itemBean"), EventOrderItemBean.class);
        tvTitle = findViewById(R.id.nav_title_title_text);
        tvItemDW = findViewById(R.id.tvItemDW);
        tvItemLX = findViewById(R.id.tvItemLX);
        tvItemDM = findViewById(R.id.tvItemDM);
        tvItemHM = findViewById(R.id.tvItemHM);
        EtZYMemo = findViewById(R.id.EtZYMemo);
        tvDelItem = findViewById(R.id.tvDelItem);
        edDJPriceNumber = findViewById(R.id.edDJPriceNumber);
        etKXNumber = findViewById(R.id.etKXNumber);
        edDJPrice = findViewById(R.id.edDJPrice);
        tvItemNoJE = findViewById(R.id.tvItemNoJE);
        tvItemSE = findViewById(R.id.tvItemSE);
        tvItemHJ = findViewById(R.id.tvItemHJ);
        ivIsSW = findViewById(R.id.ivIsSW);
        kXType = findViewById(R.id.kXType);
        rlItemHXMoney = findViewById(R.id.rlItemHXMoney);
        tvItemHXMoney = findViewById(R.id.tvItemHXMoney);
        tvAddFJ = findViewById(R.id.tvAddFJ);
        tvAddFJOther = findViewById(R.id.tvAddFJOther);
        tvAddOrder = findViewById(R.id.tvAddOrder);
        ivShowTop = findViewById(R.id.isShowTop);
        btSave = findViewById(R.id.btSave);
        ivShowTop.setImageResource(R.drawable.ic_arrow_down_gray);
        llOrderTop = findViewById(R.id.llOrderTop);
        // Money formatting listeners go on the amount, tax and edDJPrice fields before the
        // watchers below are added.
        EditMoneyUtil.listenerMoney(tvItemNoJE);
        EditMoneyUtil.listenerMoney(tvItemSE);
        EditMoneyUtil.listenerMoney(edDJPrice);


        ImageButton fanhui = findViewById(R.id.nav_title_imagebtn_back);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("表体行信息(合并填列)");
        RecyclerView rcFJPhoto;
        rcFJPhoto = findViewById(R.id.rcFJPhoto);
        GridLayoutManager layoutManager = new GridLayoutManager(FCNewOrderItemTwoActivity.this, 4);
        rcFJPhoto.setLayoutManager(layoutManager);
        rcFJPhoto.setAdapter(fjPhotoListAdapter);
        // Adapter is created over photoList itself, so items appended to that list are what the
        // grid later shows.
        fjPhotoListAdapter = new SendBlogAdapter(FCNewOrderItemTwoActivity.this
                , photoList);
        rcFJPhoto.setAdapter(fjPhotoListAdapter);

        // onClick is the grid's add tile and onSelected opens a tapped photo full size. Both index
        // photoList directly.
        fjPhotoListAdapter.setClickListener(new SendBlogAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // With five photos already (size 5 > 4) a message is shown instead of the picker,
                // so at most five can be added this way.
                if (photoList.size() > 4) {
                    showPicDialog("该表体附件最多添加5张");
                } else {
                    showDialog();
                }
            }

            @Override
            public void onSelected(View selected, int pos) {
                final Dialog dialog = new Dialog(FCNewOrderItemTwoActivity.this);
                @SuppressLint("ResourceType") View dialogView = LayoutInflater.from(FCNewOrderItemTwoActivity.this).inflate(R.layout.picture_item_fjphoto1, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ZoomImageView img1 = dialogView.findViewById(R.id.img1);
                // Glide loads the URL as a bitmap asynchronously, so the dialog may show before
                // the image arrives. img1 is filled once the resource is ready.
                Glide.with(FCNewOrderItemTwoActivity.this)
                        .asBitmap()
                        .load(photoList.get(pos).getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                img1.setImageBitmap(resource);
                            }
                        });

                dialog.setContentView(dialogView);
                dialog.show();
            }
        });
        // Flips IsSW and swaps the checked or unchecked icon to match.
        ivIsSW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsSW) {
                    ivIsSW.setImageResource(R.drawable.ic_checked_right);
                    IsSW = true;
                } else {
                    ivIsSW.setImageResource(R.drawable.ic_checked_white);
                    IsSW = false;
                }
            }
        });
        // Recomputes the total whenever the pre-tax amount changes, then reapplies the
        // invoice-type rule to etKXNumber.
        tvItemNoJE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Grouping commas are stripped so Double.parseDouble accepts values such as
                // "1,000.00". A blank field counts as "0.00".
                String TMEP1 = tvItemNoJE.getText().toString().trim().replace(",", "");
                String TMEP2 = tvItemSE.getText().toString().trim().replace(",", "");
                if (tvItemNoJE.getText().toString().trim().equals("")) {
                    TMEP1 = "0.00";
                }
                if (tvItemSE.getText().toString().trim().equals("")) {
                    TMEP2 = "0.00";
                }

                // For example, amount "1,000.00" and tax "130.00" give 1000.0 + 130.0 = 1130.0.
                Double sum = DoubleUtil.sum(Double.parseDouble(TMEP1), Double.parseDouble(TMEP2));
                DecimalFormat df = new DecimalFormat(",##0.00");
                // This watcher writes the raw Double text, such as "1130.0", while the tax watcher
                // writes the grouped form "1,130.00". The total can show either form depending on
                // which field changed last.
                tvItemHJ.setText(sum + "");
                // Road/waterway tickets copy the total into etKXNumber and keep it editable.
                // Rail/air tickets clear it for manual entry. Every other type forces "0" and
                // disables the field. The same three-way rule appears in setData and showDown.
                if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
                    etKXNumber.setText(tvItemHJ.getText().toString().trim());
                    listenerMoney(etKXNumber);
                    getFocus();
                } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
                    etKXNumber.setText("");
                    listenerMoney(etKXNumber);
                    getFocus();
                } else {
                    etKXNumber.setText("0");
                    closeFocus();
                }
            }
        });
        // Mirror of the amount watcher, fired by edits to the tax field.
        tvItemSE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                String TMEP1 = tvItemNoJE.getText().toString().trim().replace(",", "");
                String TMEP2 = tvItemSE.getText().toString().trim().replace(",", "");
                if (tvItemNoJE.getText().toString().trim().equals("")) {
                    TMEP1 = "0.00";
                }
                if (tvItemSE.getText().toString().trim().equals("")) {
                    TMEP2 = "0.00";
                }

                Double sum = DoubleUtil.sum(Double.parseDouble(TMEP1), Double.parseDouble(TMEP2));
                DecimalFormat df = new DecimalFormat(",##0.00");
                // Here the sum is formatted with grouping and two decimals, so 1130.0 shows as
                // "1,130.00".
                tvItemHJ.setText(df.format(sum));
                if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
                    etKXNumber.setText(tvItemHJ.getText().toString().trim());
                    listenerMoney(etKXNumber);
                    getFocus();
                } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
                    etKXNumber.setText("");
                    listenerMoney(etKXNumber);
                    getFocus();
                } else {
                    etKXNumber.setText("0");
                    closeFocus();
                }
            }
        });
        // These views share the activity's onClick and are told apart there by view id.
        kXType.setOnClickListener(this);
        ivShowTop.setOnClickListener(this);
        tvAddFJ.setOnClickListener(this);
        tvAddFJOther.setOnClickListener(this);

        btSave.setOnClickListener(this);
        tvDelItem.setOnClickListener(this);
        tvItemLX.setOnClickListener(this);
        // setData runs after the watchers are attached, so its setText calls on the amount and tax
        // fields trigger them. Its later writes to the total and, in edit mode, to etKXNumber then
        // override what the watchers computed.
        setData();


    }

    /**
     * Bottom sheet offering camera or gallery. Each choice dismisses the sheet after starting the
     * capture or pick flow.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(this).inflate(R.layout.pop_add_photo, null);
        TextView camera = inflate.findViewById(R.id.camera);
        TextView pic = inflate.findViewById(R.id.pic);
        TextView cancel = inflate.findViewById(R.id.cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFjPhoto();
                dialog.dismiss();
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFJPhotoOther();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the screen bottom at full width with no decor padding.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Locks etKXNumber so the forced "0" cannot be edited.
     */
    private void closeFocus() {
        etKXNumber.setEnabled(false);
        etKXNumber.setFocusable(false);
    }

    /**
     * Re-enables etKXNumber for typing after closeFocus may have disabled it, restoring
     * focusability in touch mode and the cursor.
     */
    private void getFocus() {
        etKXNumber.setEnabled(true);
        etKXNumber.setFocusable(true);
        etKXNumber.findFocus();
        etKXNumber.setFocusableInTouchMode(true);
        etKXNumber.setCursorVisible(true);
    }

    /**
     * Fills the form from orderItemBean. The "invoiceStates" extra chooses the mode: "0" means a
     * new row, and any other value means editing, which also loads category, counts, memo,
     * checkbox and attachments.
     */
    private void setData() {
        Gson json = new Gson();
        Log.i("errqq", "setData: " + json.toJson(orderItemBean));
        // Assigned first because the setText calls just below fire the amount watchers, which read
        // invoiceInfo.
        invoiceInfo = orderItemBean.getInvoiceInfo();
        tvItemDW.setText(setItemText(invoiceInfo.getOrgname()));
        tvItemLX.setText(setItemText(invoiceInfo.getInvoicetype()));
        tvItemDM.setText(setItemText(invoiceInfo.getInvoicecode()));
        tvItemHM.setText(setItemText(invoiceInfo.getInvoicenumber()));
        // setItemText already maps null or "null" to an empty string, so these checks treat
        // missing values as blank fields.
        if (setItemText(invoiceInfo.getAmount()).equals("")) {
            tvItemNoJE.setText("");
        } else {
            tvItemNoJE.setText(setItemText(invoiceInfo.getAmount()));
        }
        if (setItemText(invoiceInfo.getTotaltax()).equals("")) {
            tvItemSE.setText("");
        } else {
            tvItemSE.setText(setItemText(invoiceInfo.getTotaltax()));
        }
        if (setItemText(invoiceInfo.getTaxamount()).equals("")) {
            tvItemHJ.setText("");
        } else {
            tvItemHJ.setText(setItemText(invoiceInfo.getTaxamount()));
        }

        // The write-off amount row is shown only when def6 is present and not "-1". Otherwise it
        // is removed from layout.
        if (orderItemBean.getDef6() != null && !orderItemBean.getDef6().equals("-1")) {
            rlItemHXMoney.setVisibility(View.VISIBLE);
            tvItemHXMoney.setText(setItemText(orderItemBean.getDef6()));
        } else {
            rlItemHXMoney.setVisibility(View.GONE);
        }

        // Same invoice-type rule as the watchers, but starting from the stored total. In edit mode
        // this value is then overwritten by the saved JXNumber.
        if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
            etKXNumber.setText(setItemText(invoiceInfo.getTaxamount()));
            listenerMoney(etKXNumber);
            getFocus();
        } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
            etKXNumber.setText("");
            listenerMoney(etKXNumber);
            getFocus();
        } else {
            etKXNumber.setText("0");
            closeFocus();
        }


        // A missing "invoiceStates" extra would throw here, since equals is called on the returned
        // string.
        if (getIntent().getStringExtra("invoiceStates").equals("0")) {
            tvTitle.setText("新增表体行(合并填列)");
            tvDelItem.setVisibility(View.GONE);
            position = getIntent().getStringExtra("itemPos");
        } else {
            tvTitle.setText("编辑表体行(合并填列)");
            tvDelItem.setVisibility(View.VISIBLE);
            // Edit mode keeps the row identifier and def14 so saveContent can send them back.
            pkNo = orderItemBean.getPk_expdetailed_b();
            def14 = orderItemBean.getDef14();
            position = getIntent().getStringExtra("itemPos");

            kXType.setText(setItemText(orderItemBean.getKXType()));
            categoryID = orderItemBean.getKXTypeCode();
            // Written after the type rule above, so the saved etKXNumber value wins even for a
            // road/waterway ticket, which would otherwise copy the total.
            etKXNumber.setText(setItemText(orderItemBean.getJXNumber()));
            edDJPriceNumber.setText(setItemText(orderItemBean.getPJNumber()));
            EtZYMemo.setText(setItemText(orderItemBean.getMemo()));
            edDJPrice.setText(setItemText(orderItemBean.getDJPrice()));
            if (orderItemBean.getSWItem() != null && orderItemBean.getSWItem()) {
                IsSW = true;
                ivIsSW.setImageResource(R.drawable.ic_checked_right);
            } else {
                IsSW = false;
                ivIsSW.setImageResource(R.drawable.ic_checked_white);

            }

            // Each stored attachment becomes a savePhotoItemBean with its state and URL kept, so
            // existing photos show in the grid.
            List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> items = orderItemBean.getItems();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    savePhotoItemBean bean = new savePhotoItemBean();
                    bean.setState(items.get(i).getState());
                    bean.setUrl(items.get(i).getUrl());
                    photoList.add(bean);
                    // Only entries that were "NOCHANGE" are delete candidates, so loaded entries
                    // in other states are never reported as deleted.
                    if (items.get(i).getState().equals("NOCHANGE")) {
                        photoListDel.add(bean);
                    }
                }
                // Called only when at least one attachment was loaded. The adapter was already
                // built over photoList.
                fjPhotoListAdapter.setNewData(photoList);
            }
        }


    }

    /**
     * Normalizes server text: null, an empty string or the literal "null" all become "". Anything
     * else is returned as is.
     */
    private String setItemText(String bean) {
        if (bean != null && !bean.equals("") && !bean.equals("null")) {
            return bean;
        } else {
            return "";
        }

    }

    /**
     * Formats a numeric string with grouping and two decimals, for example "1234.5" → "1,234.50".
     * Null, "" and "null" give "".
     */
    private String setPriceText(String bean) {
        if (bean != null && !bean.equals("") && !bean.equals("null")) {
            DecimalFormat df = new DecimalFormat(",##0.00");

            // BigDecimal throws NumberFormatException when the text is not a plain number.
            BigDecimal test = new BigDecimal(bean);
            return df.format(test) + "";
        } else {
            return "";
        }

    }

    // 防止重复点击
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the 500 ms window is shared by all instances and survives recreation. A click at
     * 1300 ms after one at 1000 ms (gap 300) is ignored.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Timestamp updates only on accepted clicks, so rapid taps cannot keep extending the
        // window.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {  // 间隔时间不小于500毫秒视为有效点击
            lastClickTime = currentTime;
            switch (v.getId()) {
                // Invoice-type picker with three fixed entries, shown with type 1 so a choice
                // updates tvItemLX and the etKXNumber rule.
                case R.id.tvItemLX:
                    List<GetConfigReq> list = new ArrayList<>();
                    list.add(new GetConfigReq("1", "其他"));
                    list.add(new GetConfigReq("2", "公路/水路客票"));
                    list.add(new GetConfigReq("3", "铁路/航空客票"));
                    showDown(list, 1);
                    break;
                // Confirms, then on "yes" posts EventDelOrderBean with this row's position and
                // closes. "No" only dismisses.
                case R.id.tvDelItem:
                    CustomDialog.Builder builder = new CustomDialog.Builder(FCNewOrderItemTwoActivity.this);
                    builder.setTitle("提示信息");
                    builder.setMessage("是否要删除该表体行");
                    builder.setPositiveButton("是",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Posted as a normal, non-sticky event, so only subscribers
                                    // already registered receive it.
                                    EventBus.getDefault().post(new EventDelOrderBean(position));
                                    finish();
                                }
                            });
                    builder.setNegativeButton("否",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
                // Toggles the header block and arrow icon. isOrderShow true means the block is
                // currently hidden.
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
                // Fetches categories from the server each time, then shows them in the picker.
                case R.id.kXType:
                    getXDataProvider(v);
                    break;
                case R.id.tvAddFJ:
                    // Same five-photo cap as the grid's add tile. size() > 4 blocks the sixth.
                    if (photoList.size() > 4) {
                        showPicDialog("该表体附件最多添加5张");
                    } else {
                        addFjPhoto();
                    }
                    break;
                case R.id.tvAddFJOther:
                    if (photoList.size() > 4) {
                        showPicDialog("该表体附件最多添加5张");
                    } else {
                        addFJPhotoOther();
                    }
                    break;
                // Road/waterway or rail/air ticket types need confirmation of the ticket
                // conditions before saving. Other types save directly.
                case R.id.btSave:
                    String TMEP1 = tvItemLX.getText().toString().trim();
                    // Checks the displayed type text, so a type changed through the picker is what
                    // gets tested.
                    if (TMEP1.contains("公路/水路客票") || TMEP1.contains("铁路/航空客票")) {
                        CustomDialog.Builder builderNew = new CustomDialog.Builder(FCNewOrderItemTwoActivity.this);
                        builderNew.setTitle("提示信息");
                        builderNew.setMessage("本单据填报了发票类型为“公路/水路客票”或“铁路/航空客票”的票据，请确认：\n1、此类票据为国内旅客运输服务；\n2、此类票据均注明了旅客身份信息且为2019年4月1日以后乘坐；\n3、航空行程单的抵税基数=票价+燃油附加费，不包含机场建设费；\n如未按要求填报会被审核人退回，继续吗？");
                        builderNew.setPositiveButton("是",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveContent();
                                        dialog.dismiss();
                                    }
                                });
                        builderNew.setNegativeButton("否",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builderNew.create().show();
                    } else {
                        saveContent();
                    }
                    break;
            }
        }

    }

    /**
     * Validates the form, builds a new EventOrderItemBean from the fields, and hands it back. Any
     * failed check shows a message and returns without posting or finishing.
     */
    private void saveContent() {
        if (kXType.getText().toString().trim().equals("")) {
            ToastUtil.showToast(FCNewOrderItemTwoActivity.this, "请选择款项类别");
            return;
        }
        if (edDJPriceNumber.getText().toString().trim().equals("")) {
            ToastUtil.showToast(FCNewOrderItemTwoActivity.this, "请输入票据张数");
            return;
        }
        // The total counts as missing when blank or exactly "0.0" or "0.00". The grouped formats
        // written by the watchers never produce other zero spellings.
        if (tvItemHJ.getText().toString().trim().equals("") || tvItemHJ.getText().toString().trim().equals("0.0") || tvItemHJ.getText().toString().trim().equals("0.00")) {
            ToastUtil.showToast(FCNewOrderItemTwoActivity.this, "请输入价税合计");
            return;
        }
        String TMEP2 = kXType.getText().toString().trim();
        // A category containing any of these keywords requires at least one attachment. The memo
        // check below applies the same rule to free text.
        if (TMEP2.contains("食材") || TMEP2.contains("烟") || TMEP2.contains("酒") || TMEP2.contains("礼品")) {
            if (photoList == null || photoList.size() == 0) {
                showPicDialog("根据您填写的内容，附件中必须上传购买清单及入库单，否则不能报销，请确认已按要求上传");
                return;
            }
        }
        String TMEP3 = EtZYMemo.getText().toString().trim();
        if (TMEP3.contains("食材") || TMEP3.contains("烟") || TMEP3.contains("酒") || TMEP3.contains("礼品")) {
            if (photoList == null || photoList.size() == 0) {
                showPicDialog("根据您填写的内容，附件中必须上传购买清单及入库单，否则不能报销，请确认已按要求上传");
                return;
            }
        }
        EventOrderItemBean bean = new EventOrderItemBean();
        // The shared invoiceInfo object is updated in place from the fields, including the type
        // possibly changed in the picker.
        invoiceInfo.setInvoicecode(tvItemDM.getText().toString().trim());
        invoiceInfo.setInvoicenumber(tvItemHM.getText().toString().trim());
        invoiceInfo.setAmount(tvItemNoJE.getText().toString().trim());
        invoiceInfo.setTotaltax(tvItemSE.getText().toString().trim());
        invoiceInfo.setTaxamount(tvItemHJ.getText().toString().trim());
        invoiceInfo.setInvoicetype(tvItemLX.getText().toString().trim());
        bean.setInvoiceInfo(invoiceInfo);
        bean.setPosition(position);
        bean.setKXType(kXType.getText().toString().trim());
        bean.setKXTypeCode(categoryID);
        bean.setPJNumber(edDJPriceNumber.getText().toString().trim());
        bean.setHB(true);
        bean.setMemo(EtZYMemo.getText().toString().trim());
        bean.setJXNumber(etKXNumber.getText().toString().trim());
        // Grouping commas and the text ".00" are removed, so "1,200.00" is stored as "1200".
        bean.setDJPrice(edDJPrice.getText().toString().trim().replace(",", "").replace(".00", ""));
        bean.setPk_expdetailed_b(pkNo);
        bean.setDef14(def14);
        if (IsSW) {
            bean.setSWItem(true);
        } else {
            bean.setSWItem(false);
        }
        // Current attachments keep their own states, NEW for fresh uploads and the loaded state
        // otherwise, so the receiver can tell them apart.
        List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> photoItemList = new ArrayList<>();
        if (photoList.size() != 0) {
            for (int i = 0; i < photoList.size(); i++) {
                SaveOrderPhotoBean.ItemsDTO.ItemDTO dto = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                dto.setState(photoList.get(i).getState());
                dto.setUrl(photoList.get(i).getUrl());
                photoItemList.add(dto);
            }
        }
        bean.setItems(photoItemList);
        bean.setHB(true);


        // removeAll uses equals. Loaded "NOCHANGE" entries still in photoList drop out, leaving
        // only those no longer listed.
        photoListDel.removeAll(photoList);


        // Whatever is left in photoListDel is sent as delItems with its original state and URL.
        List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> photoItemList1 = new ArrayList<>();
        if (photoListDel.size() != 0) {
            for (int i = 0; i < photoListDel.size(); i++) {
                SaveOrderPhotoBean.ItemsDTO.ItemDTO dto = new SaveOrderPhotoBean.ItemsDTO.ItemDTO();
                dto.setState(photoListDel.get(i).getState());
                dto.setUrl(photoListDel.get(i).getUrl());
                photoItemList1.add(dto);
            }
        }
        bean.setDelItems(photoItemList1);

        // Sticky posting keeps the bean available to a subscriber that registers after this
        // activity finishes.
        EventBus.getDefault().postSticky(bean);
        finish();
    }

    /**
     * Shows a popup message. If the text contains the marker "异常信息:", only what follows its last
     * occurrence is shown: the marker is five characters, so "x异常信息:boom" becomes "boom".
     */
    private void showPicDialog(String content) {
        if (content.contains("异常信息:")) {
            content = content.substring(content.lastIndexOf("异常信息:") + 5);
        }
        PopToastUtils.popShow(FCNewOrderItemTwoActivity.this, content);
    }


    /**
     * Posts usercode, billtype "moneycategory" and the "ysCode" extra as budgetitems as JSON. The
     * response list becomes the type-2 picker. The loading dialog is dismissed on both success and
     * error.
     */
    private void getXDataProvider(View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("usercode", UAUser.user().getItem().getUserCode());
        map.put("billtype", "moneycategory");
        // The caller's "ysCode" extra scopes which categories the server returns.
        map.put("budgetitems", getIntent().getStringExtra("ysCode"));
        showLoadingDialog();
        Gson gson = new Gson();
        String body = gson.toJson(map);
        TokenUtils.getInstance().getLocalToken(this);
        // getLocalToken is called just before the request is sent.
        HttpUtils_cookie.client.postWeiJson(Constants.queryMoneyCategory_URL, body, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("获取数据---", "onSusscess: " + data);
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    String code = json.getString("resultcode");
                    String msg = json.getString("msg");
                    // A resultcode other than "200" shows the server msg and stops. A JSON parse
                    // error is only printed, and execution falls through to the Gson parse.
                    if (!code.equals("200")) {
                        ToastUtil.showToast(FCNewOrderItemTwoActivity.this, msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Gson reparses the whole response. An empty data list shows a "no data" toast
                // instead of opening the picker.
                moneyCategoryBean bean = new Gson().fromJson(data, moneyCategoryBean.class);
                if (bean.getResultdata().getData().size() == 0) {
                    ToastUtil.showToast(FCNewOrderItemTwoActivity.this, "暂无数据");
                } else {
                    List<GetConfigReq> list = new ArrayList<>();
                    for (int i = 0; i < bean.getResultdata().getData().size(); i++) {
                        // Each entry becomes GetConfigReq(pk_moneycategory, name), so the picker
                        // shows names and returns the key as getID.
                        list.add(new GetConfigReq(bean.getResultdata().getData().get(i).getPk_moneycategory(), bean.getResultdata().getData().get(i).getName()));
                    }
                    datasBeanList = list;
                    showDown(datasBeanList, 2);
                }
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
                dismissLoadingDialog();
                ToastUtil.showToast(FCNewOrderItemTwoActivity.this, "网络请求错误！");
            }
        });
    }

    /**
     * Searchable bottom picker. type 1 sets the invoice type and reapplies the etKXNumber rule.
     * Any other type sets the category name and id. Both close buttons only dismiss.
     */
    public void showDown(List<GetConfigReq> getConfigReqList, int type) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        @SuppressLint("ResourceType") View inflate = LayoutInflater.from(this).inflate(R.layout.pop_fc_search_base, null);
        RecyclerView rcStaff = inflate.findViewById(R.id.rc_staff);
        View view = inflate.findViewById(R.id.vClose);
        Button bt = inflate.findViewById(R.id.btClose);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(linearLayoutManager);
        // The adapter gets the dialog, presumably to close it when an item is picked. This method
        // never dismisses it on selection.
        FJBasePopSearchAdapter staffAdapter = new FJBasePopSearchAdapter(this, R.layout.item_fc_search_text, dialog);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(staffAdapter);
        staffAdapter.setNewData(getConfigReqList);
        staffAdapter.setOnMyItemClickListener(new FJBasePopSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(GetConfigReq bean) {
                // Updates both the label and invoiceInfo, because saveContent and the watchers
                // read the type from different places.
                if (type == 1) {
                    tvItemLX.setText(bean.getCategoryName());
                    invoiceInfo.setInvoicetype(bean.getCategoryName());
                    String TMEP1 = tvItemHJ.getText().toString().trim();
                    // Road/waterway copies the current total text into etKXNumber. A total never
                    // computed stays "" through setItemText.
                    if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
                        etKXNumber.setText(setItemText(TMEP1));
                        listenerMoney(etKXNumber);
                        getFocus();
                    } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
                        etKXNumber.setText("");
                        listenerMoney(etKXNumber);
                        getFocus();
                    } else {
                        etKXNumber.setText("0");
                        closeFocus();
                    }

                } else {
                    // Keeps name and id together. saveContent sends the label text as KXType and
                    // categoryID as KXTypeCode.
                    kXType.setText(bean.getCategoryName());
                    categoryName = bean.getCategoryName();
                    categoryID = bean.getID();
                }

            }
        });
        MyCleanEditText etSearch = (MyCleanEditText) inflate.findViewById(R.id.et_search);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Filters the original list, not the last filtered one, so deleting characters
                // widens the results again. An empty query matches every entry.
                List<GetConfigReq> TEMPList = new ArrayList<>();
                for (int i = 0; i < getConfigReqList.size(); i++) {
                    // Substring match on the display name is case-sensitive and uses the trimmed
                    // query.
                    if (getConfigReqList.get(i).getCategoryName().contains(s.toString().trim())) {
                        TEMPList.add(getConfigReqList.get(i));
                    }
                }
                staffAdapter.setNewData(TEMPList);
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Raises the bottom-anchored dialog 10 pixels above the screen edge.
        attributes.y = 10;
        dialogWindow.setAttributes(attributes);
        dialog.show();
    }


    /**
     * Request codes for the camera intent and the gallery pick. TAKE_CAMERA is also reused as the
     * storage permission request code.
     */
    public static final int TAKE_CAMERA = 101;
    public static final int PICK_PHOTO = 102;
    /**
     * Destination the camera writes to, set in addFjPhoto. onActivityResult reads it back, so a
     * result without a preceding addFjPhoto would find it null.
     */
    private Uri imageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Decodes the full-size capture on the calling thread, then compresses,
                    // encodes and uploads on a new thread, so the network work stays off the UI
                    // thread.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        // 读取拍摄的照片并上传
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        Bitmap finalBitmap = bitmap;
                        // The bitmap is captured in a final local for the anonymous thread.
                        new Thread() {
                            @Override
                            public void run() {
                                commitPhotoNew(MyPhotoUtils.bitmapToBase64(MyPhotoUtils.compressImage1(finalBitmap)));
                            }
                        }.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PICK_PHOTO:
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
            default:
                break;
        }
    }

    /**
     * Builds the upload JSON with user code, Base64 image, business type "save" and a
     * second-resolution timestamp, then posts it. On a "200" reply the returned URL becomes a NEW
     * attachment.
     */
    private void commitPhotoNew(String picString) {
        long currentTimeMillis = System.currentTimeMillis();
        // Timestamp text such as "2000-01-01 12:00:00", formatted in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(currentTimeMillis);
        String nowtime = sdf.format(date);
        String userCode = UAUser.user().getItem().getUserCode();
        SaveNewPhotoBean saveNewPhotoBean = new SaveNewPhotoBean();
        // Fixed attachment type code sent with every upload from this screen.
        saveNewPhotoBean.setAttchstype("H632ONE");
        saveNewPhotoBean.setUsercode(userCode);
        saveNewPhotoBean.setBase64(picString);
        saveNewPhotoBean.setBusinesstype("save");
        saveNewPhotoBean.setTime(nowtime);
        String body = new Gson().toJson(saveNewPhotoBean);
        UASoapHelper.getSoapMessage_ForITaxWebServicePic(body);


        long currentTimeMillis1 = System.currentTimeMillis();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date date1 = new Date(currentTimeMillis1);

        // Runs on whatever thread called commitPhotoNew, often the worker thread started after
        // capture or pick.
        HttpUtils_cookie.client.postWeiJson(Constants.insertOnePic, body, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String answerStr) {
                Log.e("提交图片---", answerStr);
                if (answerStr != null) {
                    try {
                        JSONObject json = new JSONObject(answerStr);
                        String code = json.getString("resultcode");
                        String msg = json.getString("msg");
                        // Only resultcode "200" adds a photo. Any other code shows msg through
                        // showPicDialog, which strips the exception marker.
                        if (code.equals("200")) {
                            Log.i("测试图片提交xml数据", "onAcceptData: " + answerStr);
                            if (answerStr == null) {
                                ToastUtil.showToast(FCNewOrderItemTwoActivity.this, "网络错误请稍后重试！");
                            } else {
                                ResPhotoBean resPhotoBean = new Gson().fromJson(answerStr, ResPhotoBean.class);
                                savePhotoItemBean bean = new savePhotoItemBean();
                                // Backslashes in the returned URL are turned into forward slashes,
                                // so "a\\b.jpg" becomes "a/b.jpg".
                                bean.setUrl(resPhotoBean.getResultdata().getUrl().replace("\\", "/"));
                                bean.setState("NEW");
                                // Appended after the limit check done at pick time, so an upload
                                // finishing later is never rejected here.
                                photoList.add(bean);
                                fjPhotoListAdapter.setNewData(photoList);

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
            public void onError(String errorInfo) {
                super.onError(errorInfo);
                ToastUtil.showToast(FCNewOrderItemTwoActivity.this, "网络请求错误！");
            }
        });
    }

    /**
     * Resolves a gallery result to a file path across the three URI shapes returned from API 19
     * on, then uploads it through displayImage. An unrecognized shape leaves the path null.
     */
    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like "image:42". The part after the colon gives the
                // selection "_id=42".
                String id = docId.split(":")[1];  // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a long and appended to the public downloads
                // URI. A non-numeric id throws NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads")
                        , Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        displayImage(imagePath); // 根据图片路径上传图片
    }


    /**
     * Before API 19 the returned URI is queried directly for its data column.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }


    /**
     * Returns the first row's MediaStore DATA column, or null when the query returns no cursor or
     * no rows. The cursor is always closed.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no DATA column, and getString
                // then fails.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * Loads a downscaled bitmap from the path, then compresses, encodes and uploads it on a new
     * thread. A null path only shows a failure toast.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            Bitmap bitmap = MyPhotoUtils.getSmallBitmap(imagePath);
            Bitmap finalBitmap = bitmap;
            // Decoding runs on the caller's thread, while compression and the upload request run
            // on this thread.
            new Thread() {
                @Override
                public void run() {
                    commitPhotoNew(MyPhotoUtils.bitmapToBase64(MyPhotoUtils.compressImage1(finalBitmap)));

                }
            }.start();

        } else {
            // Reached when no branch of the URI handling could produce a path.
            Toast.makeText(this, "获取相册图片失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Adds a watcher limiting input to two decimals and blocking extra leading zeros. Each call
     * adds another watcher, so repeated type changes stack identical ones.
     */
    private void listenerMoney(MyCleanEditText etGoodPrice) {
        etGoodPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // An empty text returns early so indexOf and charAt below never see an empty
                // string.
                if (TextUtils.isEmpty(arg0.toString())) {// 首次运行避免崩溃
                    return;
                }
                if (arg0.toString().contains(".")) { // 存在小数点
                    // Characters after the point are length − 1 − index. "12.345" has 6 − 1 − 2 =
                    // 3 > 2, so it is cut to index + 3 characters, "12.34".
                    if (arg0.length() - 1 - arg0.toString().indexOf(".") > 2) { // 判断小数点后面的的长度，是否大于两位，如大于两位截取字符串不让输入
                        arg0 = arg0.toString().subSequence(0,
                                arg0.toString().indexOf(".") + 3);
                        etGoodPrice.setText(arg0);
                        etGoodPrice.setSelection(arg0.length());
                    }
                }
                // A leading zero followed by another digit is collapsed: "05" becomes "0". "0.5"
                // passes because the second character is the point.
                if (arg0.toString().startsWith("0")) {
                    // 判断第一个字符是否为"0",如果是"0",并且字符串长度大于1
                    if (arg0.toString().trim().length() > 1) {
                        // 判断第二个字符是否为".",如果是"."的话，就直接跳过去
                        if (arg0.toString().charAt(1) != '.') {
                            // 不是"."的话，只保留开头的"0"
                            etGoodPrice.setText(arg0.subSequence(0, 1));
                            etGoodPrice.setSelection(1);
                            return;
                        } else {
                            arg0.toString().length();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });

    }

    /**
     * Opens the image picker only when storage write permission is already granted. Otherwise it
     * only requests the permission, and this method opens nothing.
     */
    private void addFJPhotoOther() {
        // The permission request reuses TAKE_CAMERA as its request code.
        if (ContextCompat.checkSelfPermission(FCNewOrderItemTwoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FCNewOrderItemTwoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TAKE_CAMERA);
        } else {
            // 打开相册
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO);
        }
    }

    /**
     * Deletes any earlier capture file, builds a URI for the camera to write into, and launches
     * capture. onActivityResult reads the same URI.
     */
    private void addFjPhoto() {
        // Every capture reuses one file name in the external cache, so each new photo replaces the
        // last one on disk.
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 24 a content URI from the FileProvider authority is passed to the camera. Older
        // versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(FCNewOrderItemTwoActivity.this, "com.norviza.pushchat.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        // 启动相机程序
        Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intents, TAKE_CAMERA);
    }

}
