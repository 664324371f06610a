/*
 * Shows one invoice passed in the intent and lets the user view, replace or first add its picture,
 * attach an electronic layout file, or delete the invoice. The state extra decides which controls
 * stay visible. setData then fills the fields and schedules getInvoicePic, which asks the file
 * server for the picture path and, for invoice types containing 电子, chains getInvoiceFile for the
 * attached file path. Photos come back through onActivityResult into setNewFile, which either
 * uploads at once or waits for the dialog's update button. The fields myfilepath, newfilepath,
 * ofdpath, pd, dialog and webServiceResultInfo are shared by all requests and callbacks.
 */
package com.norviza.pushchat.finance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.ElectronicInvoiceInfo;
import com.norviza.pushchat.finance.model.InvoiceDeleteInfo;
import com.norviza.pushchat.finance.model.InvoiceImgInfo;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.RefWalletListBean;
import com.norviza.pushchat.finance.model.WebServiceResultInfo;
import com.norviza.pushchat.finance.view.ZoomImageView;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.utils.EditMoneyUtil;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener both for its own views and for the buttons inside the picture dialog.
 * It is also the item listener for the bottom popup that offers camera, gallery or cancel.
 */
public class InvoiceDetailForListActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    private TextView nav_title_title_text,
            tv_invoicetype,
            tv_state,
            tv_billingdate,
            tv_reimbursementUnit,
            tv_salesname,
            btn_submit,
            tv_state_name,
            tv_file,
            tv_add_file,
            tv_submit_file;
    private Button nav_title_btn_right,
            btn_update;
    private ImageButton nav_title_imagebtn_back;
    private ImageView iv_img,
            iv1,
            iv2,
            iv3;
    /**
     * myfilepath is the server path of the stored picture, null until getInvoicePic or an upload
     * reply sets it; while it is null, tapping iv_img opens the photo popup instead of the viewer.
     * newfilepath is the local path of the last chosen photo and stays empty until one is chosen.
     * ofdpath is the server path of the attached layout file, used for download.
     */
    private String myfilepath, newfilepath = "",ofdpath;
    /**
     * Only one ProgressDialog is kept: each request first dismisses any open one before creating a
     * new non-cancelable one, and the reply callbacks dismiss it.
     */
    private ProgressDialog pd;
    /**
     * The picture viewer dialog, kept in a field so upload callbacks can close it.
     */
    private Dialog dialog;
    /**
     * Pending upload payloads: invoiceImgInfo holds the compressed base64 photo from setNewFile,
     * and invoiceFileInfo holds the base64 file chosen under SELECT_FILE.
     */
    private InvoiceImgInfo invoiceImgInfo, invoiceFileInfo;
    /**
     * Reused both as request body and as parsed response, so each request or callback overwrites
     * whatever the previous one left here.
     */
    private WebServiceResultInfo webServiceResultInfo;
    private InvoiceInfo invoiceInfo;
    private ElectronicInvoiceInfo electronicInvoiceInfo;
    private Gson gson;
    /**
     * Replaced in initview by the invoicestates extra; unreimbinv is the state that keeps the
     * delete button and the picture dialog's buttons.
     */
    private String invoicestates = "unreimbinv";
    /**
     * Image view inside the picture dialog; bound in showPicDialog and reused by setNewFile to
     * preview a replacement photo.
     */
    private ZoomImageView img;
    private MyCleanEditText etBuyPeople;
    private MyCleanEditText edGoodSortAxAble;
    private Button btn_photo;
    private LinearLayout linear_pic, addFileLinear, showFileLinear;
    /**
     * Last bitmap decoded in setNewFile, recycled in onDestroy.
     */
    private Bitmap bitmap;
    private View vDown;
    private MyCleanEditText tv_invoicecode, tv_invoicenumber, tv_amount, tv_checkcode;
    /**
     * Bottom popup offering camera, gallery or cancel, shown when no picture is stored yet.
     */
    private CustomPopupWindow mPop;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norviza.pushchat.R.layout.activity_invoice_detail_for_list);
        initview();
    }

    private void initview() {
        // Drops Glide's in-memory images so the pictures on this screen are loaded fresh instead
        // of from the memory cache.
        Glide.get(this).clearMemory();
        gson = new Gson();
        mPop = new CustomPopupWindow(this, "detail");
        mPop.setOnItemClickListener(this);
        // invoiceInfo may be null, and setData handles that case; invoicestates is compared with
        // equals in setData, so the caller must supply it.
        invoiceInfo = (InvoiceInfo) getIntent().getSerializableExtra("invoiceInfo");
        invoicestates = getIntent().getStringExtra("invoicestates");
        Log.i("传递数据", "initview: " + gson.toJson(invoiceInfo));

        nav_title_title_text = findViewById(com.norviza.pushchat.R.id.nav_title_title_text);
        nav_title_title_text.setText("发票详情");
        nav_title_imagebtn_back = findViewById(com.norviza.pushchat.R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        nav_title_btn_right = findViewById(com.norviza.pushchat.R.id.nav_title_btn_right);
        nav_title_btn_right.setText("删除");
        nav_title_btn_right.setOnClickListener(this);

        tv_invoicetype = findViewById(com.norviza.pushchat.R.id.tv_invoicetype);
        vDown = findViewById(com.norviza.pushchat.R.id.vDown);
        tv_invoicecode = findViewById(com.norviza.pushchat.R.id.tv_invoicecode);
        tv_invoicenumber = findViewById(com.norviza.pushchat.R.id.tv_invoicenumber);
        tv_state = findViewById(com.norviza.pushchat.R.id.tv_state);
        tv_state_name = findViewById(com.norviza.pushchat.R.id.tv_state_name);
        tv_billingdate = findViewById(com.norviza.pushchat.R.id.tv_billingdate);
        edGoodSortAxAble = findViewById(com.norviza.pushchat.R.id.edGoodSortAxAble);
        etBuyPeople = findViewById(com.norviza.pushchat.R.id.etBuyPeople);
        tv_checkcode = findViewById(com.norviza.pushchat.R.id.tv_checkcode);
        tv_amount = findViewById(com.norviza.pushchat.R.id.tv_amount);
        tv_reimbursementUnit = findViewById(com.norviza.pushchat.R.id.tv_reimbursementUnit);
        tv_salesname = findViewById(com.norviza.pushchat.R.id.tv_salesname);

        iv_img = findViewById(com.norviza.pushchat.R.id.iv_img);
        linear_pic = findViewById(com.norviza.pushchat.R.id.linear_pic);
        tv_file = findViewById(com.norviza.pushchat.R.id.tv_file);
        tv_file.setOnClickListener(this);
        iv1 = findViewById(com.norviza.pushchat.R.id.iv1);
        iv2 = findViewById(com.norviza.pushchat.R.id.iv2);
        iv3 = findViewById(com.norviza.pushchat.R.id.iv3);
        iv_img.setOnClickListener(this);
        btn_submit = findViewById(com.norviza.pushchat.R.id.btn_submit);
        addFileLinear = findViewById(com.norviza.pushchat.R.id.addFileLinear);
        showFileLinear = findViewById(com.norviza.pushchat.R.id.showFileLinear);
        tv_add_file = findViewById(com.norviza.pushchat.R.id.tv_add_file);
        tv_submit_file = findViewById(com.norviza.pushchat.R.id.tv_submit_file);
        tv_add_file.setOnClickListener(this);
        tv_submit_file.setOnClickListener(this);

        // Hands the amount field to EditMoneyUtil before setData writes the formatted amount into
        // it.
        EditMoneyUtil.listenerMoney(tv_amount);

        // Called last because it writes to every view bound above.
        setData();
    }

    private void setData() {
        // Three known states: unreimbinv keeps the delete button, while the other two hide delete,
        // btn_submit, iv1 to iv3 and the add-file controls. An unknown state leaves the layout
        // defaults.
        if (invoicestates.equals("unreimbinv")) {
            nav_title_btn_right.setVisibility(View.VISIBLE);
            vDown.setVisibility(View.GONE);
            tv_state.setText("未报销");
        } else if (invoicestates.equals("onreimbinv")) {
            nav_title_btn_right.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            vDown.setVisibility(View.GONE);
            tv_submit_file.setVisibility(View.GONE);
            addFileLinear.setVisibility(View.GONE);
            tv_state.setText("报销中");
        } else if (invoicestates.equals("reimbfinishinv")) {
            nav_title_btn_right.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            vDown.setVisibility(View.GONE);
            tv_state.setText("已报销");
            addFileLinear.setVisibility(View.GONE);
            tv_submit_file.setVisibility(View.GONE);
        }

        // With no invoice, no fields are filled and no picture query is scheduled; getInvoicePic
        // needs this, since it reads invoiceInfo without a check.
        if(invoiceInfo == null)
            return;

        // setItemText turns null or empty values into --; the amount instead goes through
        // setPriceText for grouping and two decimals.
        tv_invoicecode.setText(setItemText(invoiceInfo.getInvoicecode()));
        tv_invoicenumber.setText(setItemText(invoiceInfo.getInvoicenumber()));
        tv_amount.setText(setPriceText(invoiceInfo.getTaxamount()));
        tv_billingdate.setText(setItemText(invoiceInfo.getBillingdate()));
        tv_checkcode.setText(setItemText(invoiceInfo.getCheckcode()));
        tv_reimbursementUnit.setText(setItemText(invoiceInfo.getOrgname()));
        etBuyPeople.setText(setItemText(invoiceInfo.getPurchasername()));
        tv_invoicetype.setText(setItemText(invoiceInfo.getInvoicetype()));
        edGoodSortAxAble.setText(setItemText(invoiceInfo.getGoodsortaxable()));
        tv_salesname.setText(setItemText(invoiceInfo.getSalesname()));

        tv_state_name.setText(setItemText(invoiceInfo.getStatusname()));


        // The type text decides the mode: types containing 电子 show the file rows and hide the
        // picture area, and all others do the reverse. getInvoicePic and the upload callbacks
        // repeat this check on the same view text.
        if (tv_invoicetype.getText().toString().contains("电子")) {
            Log.e("tv_invoicecode", "tv_invoicecodetv_invoicecodetv_invoicecodev");
            addFileLinear.setVisibility(View.VISIBLE);
            showFileLinear.setVisibility(View.VISIBLE);
            linear_pic.setVisibility(View.GONE);
        } else {
            addFileLinear.setVisibility(View.GONE);
            showFileLinear.setVisibility(View.GONE);
            linear_pic.setVisibility(View.VISIBLE);
        }

        // getInvoicePic runs 500 ms later on the Timer's own thread, not the main thread. Each
        // call creates a new Timer, and with it a new thread that ends after the task.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getInvoicePic();
                timer.cancel();
            }
        };
        timer.schedule(task, 500);

    }

    /**
     * Formats a decimal amount with thousands grouping and two decimals, or returns an empty
     * string for null, empty or the literal text null. For example, 1234.5 becomes 1,234.50 and .5
     * becomes 0.50, because the 0 before the point forces a leading digit. The text must parse as
     * a BigDecimal, otherwise the constructor throws NumberFormatException.
     */
    private String setPriceText(String text) {
        String result = "";
        if(text == null || text.equals("") || text.equals("null"))
            return result;
        // DecimalFormat rounds half-even by default, so 2.345 gives 2.34 and 2.355 gives 2.36.
        DecimalFormat df = new DecimalFormat(",##0.00");
        BigDecimal bd = new BigDecimal(text);
        String strStuNu = df.format(bd);
        result = result + strStuNu;
        return result;
    }

    /**
     * Clears Glide's disk cache, then shows either the server picture at filepath or a
     * placeholder. The visibility choice reads the field myfilepath, not the parameter; the
     * callers pass that same field. Any exception is only printed.
     */
    public void clearImageDiskCache(final Context context, String filepath) {
        try {
            // Glide refuses to clear its disk cache on the main thread, so on the main looper the
            // clear runs on a new thread; elsewhere it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }

            // A stored picture is loaded into iv_img, and the picture area is hidden for
            // electronic types.
            if (myfilepath != null && !myfilepath.equals("")) {
                if (tv_invoicetype.getText().toString().contains("电子"))
                    linear_pic.setVisibility(View.GONE);
                else
                    linear_pic.setVisibility(View.VISIBLE);
                Glide.with(this).load(filepath).into(iv_img);
            } else {
                // No stored picture: outside unreimbinv the picture area is hidden. In unreimbinv
                // a non-electronic invoice shows the camera placeholder, which opens the photo
                // popup when tapped because myfilepath is null.
                if (!invoicestates.equals("unreimbinv")) {
                    linear_pic.setVisibility(View.GONE);
                } else {
                    if (tv_invoicetype.getText().toString().contains("电子"))
                        linear_pic.setVisibility(View.GONE);
                    else
                        linear_pic.setVisibility(View.VISIBLE);
                    iv_img.setImageDrawable(getResources().getDrawable(com.norviza.pushchat.R.drawable.photograph_icon));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -- for null or empty input and the value otherwise; unlike setPriceText, it passes
     * the literal text null through unchanged.
     */
    private String setItemText(String item) {
        String result = "--";
        if (item != null && !item.equals(""))
            result = item;
        return result;

    }

    /**
     * Asks the file server for the stored picture. The data map is keyed by the invoice primary
     * key with the bill date as its value, and the reply's resultdata is read back with the same
     * key to get the picture path.
     */
    private void getInvoicePic() {
        webServiceResultInfo = new WebServiceResultInfo();
        webServiceResultInfo.setBusinesstype("query");
        HashMap<String, String> map = new HashMap<>();
        // Reads invoiceInfo without a null check; setData schedules this call only after its null
        // return.
        map.put(invoiceInfo.getPk_invoicepool_h(), invoiceInfo.getBilldate());
        webServiceResultInfo.setData(map);
        webServiceResultInfo.setAttchstype("invoice");

        Log.e("jsonStrResult", gson.toJson(webServiceResultInfo));
        // The callback overwrites webServiceResultInfo with the parsed reply, so the request
        // object is replaced once the answer arrives.
        HttpUtils_cookie.client.postWeiJson("https://files.example/file/expenses/queryInvoiceFolderPicInfos", new Gson().toJson(webServiceResultInfo), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {

                // Runs before the reply is checked: electronic types chain the file query from
                // here, so both lookups run one after the other; other types hide the file rows.
                if(tv_invoicetype.getText().toString().contains("电子"))
                    getInvoiceFile();
                else {
                    addFileLinear.setVisibility(View.GONE);
                    showFileLinear.setVisibility(View.GONE);
                }

                if (pd != null)
                    pd.dismiss();

                // A null body or the literal text null is ignored, with no toast.
                if (result != null && !result.equals("null")) {

                    Log.e("jsonStrResult", result + "...");

                    webServiceResultInfo = gson.fromJson(result, WebServiceResultInfo.class);
                    if (webServiceResultInfo.getResultcode().equals("200")) {
                        // If resultdata is present, the path for this invoice becomes myfilepath
                        // and iv_img is refreshed through clearImageDiskCache. If it is absent,
                        // the reply is treated as a finished upload: the local newfilepath is
                        // shown and the viewer dialog is closed.
                        if (webServiceResultInfo.getResultdata() != null) {
                            myfilepath = webServiceResultInfo.getResultdata().get(invoiceInfo.getPk_invoicepool_h());

                            clearImageDiskCache(InvoiceDetailForListActivity.this, myfilepath);
                        } else {
                            UAApplication.showToast("提交成功");
                            Glide.with(InvoiceDetailForListActivity.this).load(newfilepath).into(iv_img);
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    } else
                        UAApplication.showToast(webServiceResultInfo.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                // On failure the viewer dialog is closed and a network error toast is shown.
                super.onError(result);
                if (dialog != null)
                    dialog.dismiss();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * Asks for the attached layout file of this invoice. Unlike getInvoicePic, the data map uses
     * the fixed key pk_invoicepool_h, but the reply is still read with the primary key value
     * itself.
     */
    private void getInvoiceFile() {
        webServiceResultInfo = new WebServiceResultInfo();
        webServiceResultInfo.setBusinesstype("query");
        HashMap<String, String> map = new HashMap<>();
        map.put("pk_invoicepool_h", invoiceInfo.getPk_invoicepool_h());
        webServiceResultInfo.setData(map);
        webServiceResultInfo.setAttchstype("invoiceFile");

        Log.e("jsonStrResult", gson.toJson(webServiceResultInfo));
        HttpUtils_cookie.client.postWeiJson("https://files.example/file/invoice/queryFormat", new Gson().toJson(webServiceResultInfo), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {


                if (pd != null)
                    pd.dismiss();

                if (result != null && !result.equals("null")) {

                    Log.e("jsonStrResult", result + "...");

                    webServiceResultInfo = gson.fromJson(result, WebServiceResultInfo.class);
                    if (webServiceResultInfo.getResultcode().equals("200")) {
                        if (webServiceResultInfo.getResultdata() != null) {
                            // A non-empty path shows the view row with its link text and hides the
                            // add row; an empty path shows the add row instead.
                            ofdpath = webServiceResultInfo.getResultdata().get(invoiceInfo.getPk_invoicepool_h());
                            if (!ofdpath.equals("")) {
                                showFileLinear.setVisibility(View.VISIBLE);
                                addFileLinear.setVisibility(View.GONE);
                                tv_file.setText("点击查看>>");
                            } else {
                                showFileLinear.setVisibility(View.GONE);
                                addFileLinear.setVisibility(View.VISIBLE);
                            }
                        } else {

                            showFileLinear.setVisibility(View.GONE);
                            addFileLinear.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-200 reply shows the server message and offers the add row.
                        UAApplication.showToast(webServiceResultInfo.getMsg());
                        showFileLinear.setVisibility(View.GONE);
                        addFileLinear.setVisibility(View.VISIBLE);
                    }

                    // Applied last, so it overrides every branch above: outside unreimbinv the
                    // view row is shown and the add row hidden even when no file exists, so
                    // nothing can be attached.
                    if(!invoicestates.equals("unreimbinv"))
                    {
                        showFileLinear.setVisibility(View.VISIBLE);
                        addFileLinear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                if (dialog != null)
                    dialog.dismiss();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the activity's own views and also the buttons in the picture dialog, since
        // showPicDialog registers this activity as their listener.
        switch (v.getId()) {
            case com.norviza.pushchat.R.id.nav_title_imagebtn_back:
                finish();
                break;
            case com.norviza.pushchat.R.id.nav_title_btn_right:
                deleteInvoice();
                break;
            // Opens the camera from the dialog with type update. Its result goes through
            // setNewFile, which, with myfilepath set, only previews the photo and prepares
            // invoiceImgInfo.
            case com.norviza.pushchat.R.id.btn_photo:
                Intent intent5 = new Intent(this, InvoiceCameraNewActivity.class);
                intent5.putExtra("type", "update");
                startActivityForResult(intent5, OPEN_PHOTO);
                break;

            case com.norviza.pushchat.R.id.btn_update:
                // Update needs a newly chosen photo; newfilepath stays empty until setNewFile
                // runs.
                if (newfilepath.equals("")) {
                    UAApplication.showToast("确定是否重新选择了图片！");
                } else {
                    updateInvoiceImg(invoiceImgInfo, "invoice", "");
                }
                break;
            case com.norviza.pushchat.R.id.iv_img:
                // Passes the server path; showPicDialog opens the popup instead when it is null.
                showPicDialog(myfilepath);
                break;
            case com.norviza.pushchat.R.id.tv_file:
                // Downloads only when a layout file path is known. The last path segment becomes
                // the file name, so a path ending /docs/inv.ofd saves as inv.ofd.
                if (ofdpath == null || ofdpath.equals(""))
                    return;
                String[] ofd = ofdpath.split("/");
                DownLoadUtils downLoadUtils = new DownLoadUtils();
                downLoadUtils.down(InvoiceDetailForListActivity.this, ofdpath, ofd[ofd.length - 1]);
                break;


            case com.norviza.pushchat.R.id.tv_add_file:
                Intent intent = new Intent(this, ElectronicInvoiceListActivity.class);
                // The chosen file comes back under SELECT_FILE and is only prepared there;
                // tv_submit_file is what sends it.
                startActivityForResult(intent, SELECT_FILE);
                break;
            case com.norviza.pushchat.R.id.tv_submit_file:
                // Nothing is sent until a file has been chosen.
                if (invoiceFileInfo != null)
                    updateInvoiceFile(invoiceFileInfo, "invoiceFile", ".ofd");

                break;
        }

    }

    /**
     * 提交发票附件
     *
     * @param invoiceImgInfo
     * @param attchstype
     * @param suffixName
     */
    private void updateInvoiceFile(InvoiceImgInfo invoiceImgInfo, String attchstype, String suffixName) {
        if (invoiceImgInfo == null) {
            return;
        }
        // Puts the attachment type, business type save, bill date and invoice key onto the
        // payload, but keeps the suffix that onActivityResult set.
        invoiceImgInfo.setAttchstype(attchstype);
        invoiceImgInfo.setBusinesstype("save");
        invoiceImgInfo.setInvoice_time(invoiceInfo.getBilldate());
        invoiceImgInfo.setPk_invoice(invoiceInfo.getPk_invoicepool_h());

        // Any progress dialog still open is closed before a new non-cancelable one replaces it, so
        // only one stays on screen.
        if (pd != null)
            pd.dismiss();
        pd = DialogUtils.getProgressDialogWithMessage(InvoiceDetailForListActivity.this, "提交中。。");
        pd.setCancelable(false);
        pd.show();
        HttpUtils_cookie.client.postWeiJson("https://files.example/file/invoice/uploadLayoutFile4Invoice", new Gson().toJson(invoiceImgInfo), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {

                // Runs before the reply is checked, so for electronic types the file rows are
                // refreshed from the server whatever the answer was.
                if(tv_invoicetype.getText().toString().contains("电子"))
                    getInvoiceFile();
                else {
                    addFileLinear.setVisibility(View.GONE);
                    showFileLinear.setVisibility(View.GONE);
                }

                if (pd != null)
                    pd.dismiss();

                if (result != null && !result.equals("null")) {

                    Log.e("jsonStrResult", result + "...");

                    webServiceResultInfo = gson.fromJson(result, WebServiceResultInfo.class);
                    if (webServiceResultInfo.getResultcode().equals("200")) {
                        UAApplication.showToast("提交成功");
                    } else
                        UAApplication.showToast(webServiceResultInfo.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                if (pd != null)
                    pd.dismiss();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * 更新发票图片
     *
     * @param invoiceImgInfo
     * @param attchstype
     * @param suffixName
     */
    private void updateInvoiceImg(InvoiceImgInfo invoiceImgInfo, String attchstype, String suffixName) {
        if (invoiceImgInfo == null) {
            return;
        }
        // Posts the compressed base64 photo built in setNewFile as attachment type invoice, with
        // business type save, the bill date and the invoice key.
        invoiceImgInfo.setAttchstype(attchstype);
        invoiceImgInfo.setBusinesstype("save");
        invoiceImgInfo.setInvoice_time(invoiceInfo.getBilldate());
        invoiceImgInfo.setPk_invoice(invoiceInfo.getPk_invoicepool_h());

        if (pd != null)
            pd.dismiss();
        pd = DialogUtils.getProgressDialogWithMessage(InvoiceDetailForListActivity.this, "提交中。。");
        pd.setCancelable(false);
        pd.show();
        // Reply handling matches getInvoicePic: a resultdata path becomes myfilepath and refreshes
        // iv_img, while a reply without resultdata shows the local photo and closes the viewer
        // dialog.
        HttpUtils_cookie.client.postWeiJson("https://files.example/file/expenses/addInvoincePic", new Gson().toJson(invoiceImgInfo), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {

                if(tv_invoicetype.getText().toString().contains("电子"))
                    getInvoiceFile();
                else {
                    addFileLinear.setVisibility(View.GONE);
                    showFileLinear.setVisibility(View.GONE);
                }

                if (pd != null)
                    pd.dismiss();

                if (result != null && !result.equals("null")) {

                    Log.e("jsonStrResult", result + "...");

                    webServiceResultInfo = gson.fromJson(result, WebServiceResultInfo.class);
                    if (webServiceResultInfo.getResultcode().equals("200")) {
                        if (webServiceResultInfo.getResultdata() != null) {

                            myfilepath = webServiceResultInfo.getResultdata().get(invoiceInfo.getPk_invoicepool_h());
                            clearImageDiskCache(InvoiceDetailForListActivity.this, myfilepath);
                        } else {
                            UAApplication.showToast("提交成功");
                            Glide.with(InvoiceDetailForListActivity.this).load(newfilepath).into(iv_img);
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    } else
                        UAApplication.showToast(webServiceResultInfo.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                // Closes both the progress dialog and the viewer dialog before showing the error
                // toast.
                super.onError(result);
                if (pd != null)
                    pd.dismiss();
                if (dialog != null)
                    dialog.dismiss();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * Same handling as the picture reply in getInvoicePic, but for replies delivered through
     * HttpAcceptCallBack, and it reads the path from data rather than resultdata.
     */
    private class MCallBack extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String jsonStrResult) {

            if(tv_invoicetype.getText().toString().contains("电子"))
                getInvoiceFile();
            else {
                addFileLinear.setVisibility(View.GONE);
                showFileLinear.setVisibility(View.GONE);
            }

            if (pd != null)
                pd.dismiss();

            if (jsonStrResult != null && !jsonStrResult.equals("null")) {

                Log.e("jsonStrResult", jsonStrResult + "...");

                webServiceResultInfo = gson.fromJson(jsonStrResult, WebServiceResultInfo.class);
                if (webServiceResultInfo.getResultcode().equals("200")) {
                    if (webServiceResultInfo.getData() != null) {

                        myfilepath = webServiceResultInfo.getData().get(invoiceInfo.getPk_invoicepool_h());
                        clearImageDiskCache(InvoiceDetailForListActivity.this, myfilepath);
                    } else {
                        UAApplication.showToast("提交成功");
                        Glide.with(InvoiceDetailForListActivity.this).load(newfilepath).into(iv_img);
                        if (dialog != null)
                            dialog.dismiss();
                    }
                } else
                    UAApplication.showToast(webServiceResultInfo.getMsg());
            }
        }

    }

    /**
     * Handles the delete reply from deleteInvoice. A null reply closes pd and shows a retry toast.
     * Code 200 shows the server message, posts RefWalletListBean(1) on the default EventBus for
     * any subscriber and closes this screen; other codes only show the message.
     */
    private class MCallBackDetele extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String jsonStrResult) {

            if (jsonStrResult == null) {
                if (pd != null)
                    pd.dismiss();
                UAApplication.showToast("网络错误请稍后重试！");
                return;
            }
            Log.e("jsonStrResult", jsonStrResult + "...");
            if (pd != null)
                pd.dismiss();
            webServiceResultInfo = gson.fromJson(jsonStrResult, WebServiceResultInfo.class);
            if (webServiceResultInfo.getResultcode().equals("200")) {
                UAApplication.showToast(webServiceResultInfo.getMsg());
                EventBus.getDefault().post(new RefWalletListBean(1));
                finish();
            }
            else {
                UAApplication.showToast(webServiceResultInfo.getMsg());
            }
        }

    }

    /**
     * Mirrors the file reply handling in getInvoiceFile, reading the path from data instead of
     * resultdata, with the same final override outside unreimbinv.
     */
    private class MCallBackForFile extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String jsonStrResult) {

            if (pd != null)
                pd.dismiss();

            if (jsonStrResult != null && !jsonStrResult.equals("null")) {

                Log.e("jsonStrResult", jsonStrResult + "...");

                webServiceResultInfo = gson.fromJson(jsonStrResult, WebServiceResultInfo.class);
                if (webServiceResultInfo.getResultcode().equals("200")) {
                    if (webServiceResultInfo.getData() != null) {
                        ofdpath = webServiceResultInfo.getData().get(invoiceInfo.getPk_invoicepool_h());
                        if (!ofdpath.equals("")) {
                            showFileLinear.setVisibility(View.VISIBLE);
                            addFileLinear.setVisibility(View.GONE);
                            tv_file.setText("点击查看>>");
                        } else {
                            showFileLinear.setVisibility(View.GONE);
                            addFileLinear.setVisibility(View.VISIBLE);
                        }
                    } else {

                        showFileLinear.setVisibility(View.GONE);
                        addFileLinear.setVisibility(View.VISIBLE);
                    }
                } else {
                    UAApplication.showToast(webServiceResultInfo.getMsg());
                    showFileLinear.setVisibility(View.GONE);
                    addFileLinear.setVisibility(View.VISIBLE);
                }

                if(!invoicestates.equals("unreimbinv"))
                {
                    showFileLinear.setVisibility(View.VISIBLE);
                    addFileLinear.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * With no stored picture, opens the bottom popup anchored to ll_invoice_detail for camera or
     * gallery. Otherwise opens a dialog showing the picture, preferring a newly chosen local photo
     * over the server one. The reassignment only changes the parameter; the field keeps the server
     * path.
     */
    private void showPicDialog(String myfilepath) {
        Log.e("invoicestates+", invoicestates);
        if (myfilepath == null) {
            mPop.showAtLocation((View) findViewById(com.norviza.pushchat.R.id.ll_invoice_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return;
        } else if (!newfilepath.equals("")) {
            myfilepath = newfilepath;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(com.norviza.pushchat.R.layout.picture_item, null);
        img = view.findViewById(com.norviza.pushchat.R.id.img);
        btn_update = view.findViewById(com.norviza.pushchat.R.id.btn_update);
        btn_photo = view.findViewById(com.norviza.pushchat.R.id.btn_photo);
        LinearLayout linear_btn = view.findViewById(com.norviza.pushchat.R.id.linear_btn);
        // The update and photo buttons are made visible only for unreimbinv; other states keep the
        // layout's default for linear_btn.
        if (invoicestates.equals("unreimbinv"))
            linear_btn.setVisibility(View.VISIBLE);


        btn_photo.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        // The bitmap loads asynchronously and is put into img when ready, possibly after the
        // dialog is already showing.
        Glide.with(this).
                asBitmap()
                .load(myfilepath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        img.setImageBitmap(resource);
                    }
                });
        // Stored in the field so upload callbacks can close it. The content view is set after
        // show, replacing the builder's empty content.
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);

    }

    @Override
    public void setOnItemClick(View view) {
        switch (view.getId()) {
            case com.norviza.pushchat.R.id.btn_take_photo:
                Intent intent4 = new Intent(this, InvoiceCameraNewActivity.class);
                startActivityForResult(intent4, OPEN_PHOTO);
                mPop.dismiss();
                break;
            case com.norviza.pushchat.R.id.btn_select:
                Intent intentByFile = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentByFile, DEVICE_PHOTO_REQUEST);
                mPop.dismiss();
                break;
            case com.norviza.pushchat.R.id.btn_cancel:
                ToastUtil.showToast(this, "取消");
                mPop.dismiss();
                break;
        }
    }

    /**
     * Request codes matched in onActivityResult; each must differ from the others so results are
     * routed to the right branch.
     */
    private final static int OPEN_PHOTO = 1001;
    private final static int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 1002;

    private static final int DEVICE_PHOTO_REQUEST = 101;
    private static final int SELECT_FILE = 1009;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case OPEN_PHOTO:
                if (data == null) {
                    return;
                }
                // filepath1, when present, is used as is. Otherwise filepath is sent to the
                // cropper and comes back under CLIP_PHOTO_BY_SELF_REQUEST_CODE; a missing file is
                // logged and dropped.
                String filepath = data.getExtras().getString("filepath");
                String filepath1 = data.getExtras().getString("filepath1");
                if (filepath1 != null) {
                    setNewFile(filepath1);
                } else {
                    File file = new File(filepath);
                    try {
                        if (!file.exists()) {

                            Log.e("filepath1", file.getAbsolutePath());
                            return;

                        }
                        Intent intent = new Intent(this, InvoicePhotoClipActivity.class);
                        intent.putExtra("filepath", file.getAbsolutePath());
                        startActivityForResult(intent, CLIP_PHOTO_BY_SELF_REQUEST_CODE);
                    } catch (Exception e) {
                        Log.e("filepath", e.getMessage());
                    }
                }
                break;
            case CLIP_PHOTO_BY_SELF_REQUEST_CODE:
                Log.e("filepath", "从自定义切图返回..........");
                String filepath2 = data.getExtras().getString("filepath");
                Log.e("filepath", filepath2);
                setNewFile(filepath2);
                break;

            case DEVICE_PHOTO_REQUEST://从设备中获取
                if (null == data) {
                    return;
                }
                // Resolves the gallery URI to a file path through the DATA column of the first
                // row; a null cursor or a null path ends handling.
                Cursor c = this.managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (c == null) {
                    return;
                }
                int column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                c.moveToFirst();
                String picturePath = c.getString(column_index);
                if (picturePath == null) {
                    return;
                }
                Log.e("path", picturePath);
                setNewFile(picturePath);
                break;

            case SELECT_FILE:
                // Reads the chosen file into base64 and sets the suffix from the file name: names
                // ending .ofd or .pdf get that suffix, and any other name leaves it unset. Nothing
                // is sent until tv_submit_file is tapped, and choosing again replaces the payload.
                electronicInvoiceInfo = (ElectronicInvoiceInfo) data.getSerializableExtra("electronicInvoice");
                invoiceFileInfo = new InvoiceImgInfo();
                invoiceFileInfo.setBase64(fileToBase64(new File(electronicInvoiceInfo.getFilePath())));
                if (electronicInvoiceInfo.getFileName().endsWith(".ofd"))
                    invoiceFileInfo.setSuffixName(".ofd");
                else if (electronicInvoiceInfo.getFileName().endsWith(".pdf"))
                    invoiceFileInfo.setSuffixName(".pdf");
                // The file name replaces the add-file text, showing what will be sent.
                tv_add_file.setText(electronicInvoiceInfo.getFileName());

                break;
        }

    }

    /**
     * Takes a local photo path. With no stored picture, it uploads at once: it shows pd, previews
     * the photo in iv_img and sends it through updateInvoiceImg. With a stored picture, it only
     * previews the photo in the viewer dialog's img, bound by showPicDialog, and leaves
     * invoiceImgInfo for the update button.
     */
    private void setNewFile(String filepath) {

        if(myfilepath == null)
        {
            if (pd != null)
                pd.dismiss();
            pd = DialogUtils.getProgressDialogWithMessage(InvoiceDetailForListActivity.this, "提交中。。");
            pd.setCancelable(false);
            pd.show();

            invoiceImgInfo = new InvoiceImgInfo();
            newfilepath = filepath;
            // The decoded bitmap is kept in the field for onDestroy to recycle; MyPhotoUtils
            // compresses it before base64 encoding.
            bitmap = BitmapFactory.decodeFile(newfilepath);

            Glide.with(this).load(this.newfilepath).into(iv_img);
            invoiceImgInfo.setBase64(MyPhotoUtils.bitmapToBase64(MyPhotoUtils.compressImage(bitmap)));

            updateInvoiceImg(invoiceImgInfo, "invoice", "");
        }
        else
        {
            invoiceImgInfo = new InvoiceImgInfo();
            newfilepath = filepath;
            bitmap = BitmapFactory.decodeFile(newfilepath);

            Glide.with(this).
                    asBitmap()
                    .load(this.newfilepath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            img.setImageBitmap(resource);
                        }
                    });


            invoiceImgInfo.setBase64(MyPhotoUtils.bitmapToBase64(MyPhotoUtils.compressImage(bitmap)));
        }
    }

    /**
     * 本地文件转 Base64 字符串
     *
     * @param file 文件
     * @return String
     */
    public static String fileToBase64(File file) {
        // Reads the file with one read sized by available() and encodes only the bytes actually
        // read; returns null if the file can't be opened or read. Base64.DEFAULT wraps the output
        // every 76 characters, so a 3-byte file gives 4 characters and a 60-byte file gives 80
        // characters split by a line break.
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            base64 = Base64.encodeToString(bytes, 0, in.read(bytes), Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, and close failures are only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last photo bitmap decoded by setNewFile, the only method that assigns it.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 删除发票
     */
    private void deleteInvoice() {
        // Deletes this invoice: the key goes into a one-item list, which is serialised to JSON,
        // wrapped by UASoapHelper into a SOAP message and posted through the inherited mService to
        // the ITaxWebService path. The reply lands in MCallBackDetele, which closes pd.
        List<String> pk_invoiceList = new ArrayList<String>();
        pk_invoiceList.add(invoiceInfo.getPk_invoicepool_h());
        InvoiceDeleteInfo invoiceDeleteInfo = new InvoiceDeleteInfo();
        invoiceDeleteInfo.setPk_invoice(pk_invoiceList);

        String jsonStrResult = gson.toJson(invoiceDeleteInfo);

        String soapmessage = UASoapHelper.getSoapMessage_ForITaxWebServiceDelete(jsonStrResult);
        if (pd != null)
            pd.dismiss();
        pd = DialogUtils.getProgressDialogWithMessage(InvoiceDetailForListActivity.this, "删除中。。");
        pd.setCancelable(false);
        pd.show();

        mService.doConnSoapServerWei("/uapws/service/ITaxWebService", soapmessage, new MCallBackDetele());
    }
}
