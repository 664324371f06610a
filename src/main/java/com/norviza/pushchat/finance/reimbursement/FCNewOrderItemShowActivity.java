/*
 * Read-only detail screen for one expense line. setData parses the itemBean JSON extra into an
 * EventOrderItemBean, takes its InvoiceInfo, and fills the invoice fields through three
 * formatters. setItemText supplies a placeholder for missing values, setItemTime keeps only the
 * date part, and setPriceText gives two-decimal grouped amounts. The invoice type decides which
 * extra rows are visible and what default the deduction field gets. When invoiceStates is not 0,
 * values already saved on the item replace those defaults, and its attachments are copied into
 * photoList for the four-column FJPhotoListAdapter grid. initView binds every view before calling
 * setData.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.FJPhotoListAdapter;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.SaveOrderPhotoBean;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FCNewOrderItemShowActivity extends UABaseActivity{

    private TextView tvItemDW ;
    private TextView tvItemLX ;
    private TextView tvItemDM ;
    private TextView tvItemHM ;
    private TextView tvItemRQ ;
    private TextView tvItemNoJE ;
    private TextView tvItemSE ;
    private TextView tvItemHJ ;
    private TextView tvItemState ;
    private TextView tvItemHXMoney ;
    private CheckBox cbItemAdd ;
    private TextView tvDelItem ;
    private RelativeLayout rlDown1 ;
    private LinearLayout llDown1 ;
    private LinearLayout llIsShow;
    private LinearLayout llOrderTop;
    private TextView edDJPriceNumber ;
    private TextView etKXNumber ;
    private TextView edDJPrice ;
    private TextView EtZYMemo ;
    private TextView etBuyPeople ;
    private TextView tvSalesName ;
    private TextView tvCheckCode ;
    private TextView edGoodSortAxAble ;
    private ImageView ivIsSW;
    private Button btSave;
    private Button tvAddFJ ;
    private Button tvAddFJOther;
    private Button tvAddOrder;
    private TextView kXType ;
    private ImageView ivShowTop ;
    private String categoryName = "";
    private String categoryID = "";
    /**
     * Set to -1 when invoiceStates is 0; otherwise it holds the itemPos extra exactly as passed.
     */
    private String position;
    private Boolean isOrderShow = false;

    /**
     * Starts empty, so the grid stays blank unless saved attachments are loaded in setData.
     */
    private List<savePhotoItemBean> photoList = new ArrayList<>();
    private List<GetConfigReq> datasBeanList;
    private FJPhotoListAdapter fjPhotoListAdapter;
    private InvoiceInfo invoiceInfo;
    EventOrderItemBean orderItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_new_order_info_item_show);
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.nav_title_title_text);
        tvItemDW = findViewById(R.id.tvItemDW);
        tvItemLX = findViewById(R.id.tvItemLX);
        rlDown1 = findViewById(R.id.rlDown1);
        llDown1 = findViewById(R.id.llDown1);
        tvItemDM = findViewById(R.id.tvItemDM);
        tvItemHM = findViewById(R.id.tvItemHM);
        llIsShow = findViewById(R.id.llIsShow);
        tvItemRQ = findViewById(R.id.tvItemRQ);
        tvDelItem = findViewById(R.id.tvDelItem);
        edDJPriceNumber = findViewById(R.id.edDJPriceNumber);
        etKXNumber = findViewById(R.id.etKXNumber);
        edDJPrice = findViewById(R.id.edDJPrice);
        cbItemAdd = findViewById(R.id.cbItemAdd);
        tvItemNoJE = findViewById(R.id.tvItemNoJE);
        tvItemSE = findViewById(R.id.tvItemSE);
        tvItemHJ = findViewById(R.id.tvItemHJ);
        kXType = findViewById(R.id.kXType);
        tvItemState = findViewById(R.id.tvItemState);
        tvAddFJ = findViewById(R.id.tvAddFJ);
        EtZYMemo = findViewById(R.id.EtZYMemo);
        ivIsSW = findViewById(R.id.ivIsSW);
        tvCheckCode = findViewById(R.id.tvCheckCode);
        etBuyPeople = findViewById(R.id.etBuyPeople);
        tvSalesName = findViewById(R.id.tvSalesName);
        edGoodSortAxAble = findViewById(R.id.edGoodSortAxAble);
        tvAddFJOther = findViewById(R.id.tvAddFJOther);
        tvAddOrder = findViewById(R.id.tvAddOrder);
        ivShowTop = findViewById(R.id.isShowTop);
        tvItemHXMoney = findViewById(R.id.tvItemHXMoney);
        btSave = findViewById(R.id.btSave);
        ivShowTop.setImageResource(R.drawable.ic_arrow_down_gray);
        llOrderTop = findViewById(R.id.llOrderTop);

        ImageButton imageButton = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        imageButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        textView.setText("费用明细条目");

        RecyclerView rvList = findViewById(R.id.rcFJPhoto);
        // Four columns, so eight attachments fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvList.setLayoutManager(gridLayoutManager);
        fjPhotoListAdapter = new FJPhotoListAdapter(this, R.layout.item_fc_fj_photo, 1);
        rvList.setAdapter(fjPhotoListAdapter);

        // Runs last, so every view field above is bound before setData writes to it.
        setData();
    }

    private void setData() {
        // Both itemBean and invoiceStates are required extras. Gson returns null for a missing
        // itemBean, and a missing invoiceStates makes the equals call below throw.
        String json = getIntent().getStringExtra("itemBean");
        orderItemBean = new Gson().fromJson(json, EventOrderItemBean.class);
        // InvoiceInfo and its invoice type must be non-null, since getInvoicetype is dereferenced
        // right below.
        invoiceInfo = orderItemBean.getInvoiceInfo();
        Log.e("invoiceInfo", new Gson().toJson(invoiceInfo));
        // A type containing the electronic-invoice marker hides both rlDown1 and llDown1; every
        // other type shows them.
        if (invoiceInfo.getInvoicetype().contains("电子")) {
            rlDown1.setVisibility(View.GONE);
            llDown1.setVisibility(View.GONE);
        } else {
            rlDown1.setVisibility(View.VISIBLE);
            llDown1.setVisibility(View.VISIBLE);
        }

        tvItemDW.setText(setItemText(invoiceInfo.getOrgname()));
        tvItemLX.setText(setItemText(invoiceInfo.getInvoicetype()));
        tvItemDM.setText(setItemText(invoiceInfo.getInvoicecode()));
        tvItemHM.setText(setItemText(invoiceInfo.getInvoicenumber()));
        tvItemRQ.setText(setItemTime(invoiceInfo.getBillingdate()));
        tvItemNoJE.setText(setPriceText(invoiceInfo.getAmount()));
        tvItemSE.setText(setPriceText(invoiceInfo.getTotaltax()));
        tvItemHJ.setText(setPriceText(invoiceInfo.getTaxamount()));
        // The value is passed raw, without setItemText, so a null check code shows as empty text
        // rather than --.
        tvCheckCode.setText(invoiceInfo.getCheckcode());
        edGoodSortAxAble.setText(setItemText(invoiceInfo.getGoodsortaxable()));
        tvSalesName.setText(setItemText(invoiceInfo.getSalesname()));
        tvItemState.setText(setItemText(invoiceInfo.getStatusname()));
        //获取核销金额
        tvItemHXMoney.setText(setPriceText(orderItemBean.getDef6()));

        //填充默认值
        if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
            // Road/waterway tickets default to the invoice's taxamount value, rail/air tickets
            // start empty for entry, and every other type is fixed at 0.
            etKXNumber.setText(setItemText(invoiceInfo.getTaxamount()));
        } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
            etKXNumber.setText("");
        } else {
            etKXNumber.setText("0");
            // Disabling, removing focus and dropping the key listener together leave no way to
            // type over the 0.
            etKXNumber.setEnabled(false);
            etKXNumber.setFocusable(false);
            etKXNumber.setKeyListener(null);
        }

        // For 0, only the defaults above apply; any other value reloads the values stored on the
        // item.
        if (getIntent().getStringExtra("invoiceStates").equals("0")) {
            tvDelItem.setVisibility(View.GONE);
            position = "-1";
        } else {
            tvDelItem.setVisibility(View.GONE);
            EventOrderItemBean eventOrderItemBean = orderItemBean;
            position = getIntent().getStringExtra("itemPos");
            //填充条目已保存的各项值
            kXType.setText(setItemText(eventOrderItemBean.getKXType()));
            categoryID = eventOrderItemBean.getKXTypeCode();
            // A saved deduction amount takes precedence. Only when it is null or empty are the
            // type-based defaults applied again, exactly as in the earlier block.
            if (eventOrderItemBean.getJXNumber() == null || eventOrderItemBean.getJXNumber().equals("")) {
                if (invoiceInfo.getInvoicetype().equals("公路/水路客票")) {
                    etKXNumber.setText(setItemText(invoiceInfo.getTaxamount()));
                } else if (invoiceInfo.getInvoicetype().equals("铁路/航空客票")) {
                    etKXNumber.setText("");
                } else {
                    etKXNumber.setText("0");
                    etKXNumber.setEnabled(false);
                    etKXNumber.setFocusable(false);
                    etKXNumber.setKeyListener(null);
                }
            } else {
                etKXNumber.setText(setItemText(eventOrderItemBean.getJXNumber()));
            }
            // A null SWItem is treated the same as false and gets the unchecked image.
            if (eventOrderItemBean.getSWItem() == null || !eventOrderItemBean.getSWItem()) {
                ivIsSW.setImageResource(R.drawable.ic_checked_white);
            } else {
                ivIsSW.setImageResource(R.drawable.ic_checked_right);
            }
            // When isHB is true, llIsShow is hidden.
            if (eventOrderItemBean.isHB()) {
                llIsShow.setVisibility(View.GONE);
            } else {
                llIsShow.setVisibility(View.VISIBLE);
            }
            edDJPriceNumber.setText(setItemText(eventOrderItemBean.getPJNumber()));
            EtZYMemo.setText(setItemText(eventOrderItemBean.getMemo()));
            edDJPrice.setText(setPriceText(eventOrderItemBean.getDJPrice()));
            List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> items = eventOrderItemBean.getItems();
            // Each attachment keeps only its state and url, and the adapter is updated only when
            // at least one attachment exists.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    savePhotoItemBean savePhotoItemBean = new savePhotoItemBean();
                    savePhotoItemBean.setState(items.get(i).getState());
                    savePhotoItemBean.setUrl(items.get(i).getUrl());
                    photoList.add(savePhotoItemBean);
                }
              fjPhotoListAdapter.setNewData(photoList);
            }

        }
    }

    /**
     * 为比较项字段赋值（不需进行千分位，转换等操作）
     * @param str
     * @return
     */
    private String setItemText(String str) {
        // Null, empty and the literal text null all become --. For example, ABC stays ABC, and
        // "null" becomes --.
        if (str == null || str.equals("") || str.equals("null")) {
            return "--";
        } else {
            return str;
        }
    }

    /**
     * 时间格式化（不显示具体时分秒）
     * @param time
     * @return
     */
    private String setItemTime(String time) {
        if (time == null || time.equals("") || time.equals("null")) {
            return "--";
        } else {
            // Splits on runs of whitespace and keeps the first token, so a date followed by a time
            // returns only the date, and a value without whitespace is returned whole. Leading
            // whitespace produces an empty first token.
            List<String> asList = Arrays.asList(time.split("\\s+"));
            return asList.get(0);
        }
    }

    /**
     * 金额格式化（保留两位小数，千分位转换）
     * @param priceStr
     * @return
     */
    private String setPriceText(String priceStr) {
        String newPrice = "";
        // Unlike setItemText, a missing value becomes an empty string rather than --.
        if (priceStr == null || priceStr.equals("") || priceStr.equals("null")) {
            newPrice = "";
        } else {
            // Groups digits by thousands and always prints two decimals. For example, 1234567.5
            // gives 1,234,567.50, and 0.456 gives 0.46, because DecimalFormat rounds HALF_EVEN by
            // default, so 0.125 gives 0.12.
            DecimalFormat df = new DecimalFormat(",##0.00");//千分位符号与小数点保留位数设置
            // Parsing the string with BigDecimal avoids binary rounding before formatting;
            // non-numeric text throws NumberFormatException.
            BigDecimal b = new BigDecimal(priceStr);
            newPrice = "" + df.format(b);
        }
        return newPrice;
    }
}
