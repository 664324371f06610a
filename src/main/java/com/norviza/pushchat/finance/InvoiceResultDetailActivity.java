/*
 * Shows one invoice that was read from QR code text, from an OCR reply or from a server-parsed
 * OFD/PDF layout file, and lets the user correct its fields, attach photos, pick a reimbursement
 * unit and submit it over SOAP. initview reads the intent extras. It either parses the
 * comma-separated text at once through setDataNew, or uploads the layout file to formatFileParse,
 * whose reply is parsed the same way. The shared invoiceInfo holds the fields, while microBmList
 * and photoList keep the grid's bitmaps and the photo paths in step. Results from the camera,
 * gallery, unit, scanner and file screens come back through onActivityResult, and saveInvoice
 * validates by type code before sending from a worker thread.
 */
package com.norviza.pushchat.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.aboutTakePhone.adapter.AddImageGridAdapter;
import com.norviza.pushchat.aboutTakePhone.photo.Item;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.ElectronicInvoiceInfo;
import com.norviza.pushchat.finance.model.FormatInvoiceResult;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.RefWalletListBean;
import com.norviza.pushchat.finance.model.SaoResultBean;
import com.norviza.pushchat.finance.model.WebServiceResultInfo;
import com.norviza.pushchat.finance.reimbursement.SelectUnitActivity;
import com.norviza.pushchat.finance.view.ZoomImageView;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.EditMoneyUtil;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.ObjectSaveUtils;
import com.norviza.pushchat.utils.PopToastUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, for clicks on the photo popup's buttons, and
 * for keyboard actions on the three money fields, so onClick, setOnItemClick and onEditorAction
 * all dispatch on the id of the view they receive.
 */
public class InvoiceResultDetailActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener, TextView.OnEditorActionListener {

    public static final String CURRENT_INDEX = "currentIndex";

    /**
     * 打开相机的标识
     */
    private static final int OPEN_CAMERA = 1001;

    /**
     * 打开本地相册
     */
    private static final int DEVICE_PHOTO_REQUEST = 101;
    /**
     * 客户自定义MyPhotoUtils相机界面调用自定义的切图界面时的标识
     */
    private static final int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 1002;
    /**
     * 发票识别结果
     */
    private String result = "";

    private TextView nav_title_title_text;

    private ImageButton nav_title_imagebtn_back;

    private TextView tv_invoicetype;

    private RelativeLayout ll_select_type;

    private LinearLayout llShowOther;

    /**
     * tv_amount plus tv_totaltax is written into tv_taxamount by the watchers set up in initview;
     * saveInvoice later copies all six fields into invoiceInfo as typed.
     */
    private MyCleanEditText tv_invoicecode, tv_invoicenumber, tv_checkcode, tv_amount, tv_totaltax, tv_taxamount;

    private TextView tv_billingdate;

    private TextView tv_reimbursementUnit;

    private Button btn_submit;

    private GridView grid_pics;

    /**
     * Starts as the photo path passed in the intent and is replaced by the path of the shrunk copy
     * when one is written; iv_img, the grid's photo cells and ScanTask's OCR fallback all read
     * this field.
     */
    private String filepath = "";

    private PopupWindow mPopupWindow;
    private Button nav_title_btn_right;

    private ImageView img_scan;

    /**
     * invoiceType holds display labels and invoiceTypeCode holds the matching codes; the lookups
     * in setDataNew, setdata and showpopwindow depend on both arrays having the same length and
     * order.
     */
    private String[] invoiceType;

    private String[] invoiceTypeCode;
    /**
     * Holds the parts of the most recently split recognition text, with index 1 as the type code
     * through index 6 as the check code.
     */
    private String[] scan_result;

    private Gson gson;
    private Calendar calendar;
    /**
     * 用来显示选中的图片
     */
    private ArrayList<Bitmap> microBmList = new ArrayList<>();
    /**
     * photoList's paths line up with the grid's photo bitmaps by position; PIC_VIEW_CODE results
     * remove the same index from both lists to keep them paired.
     */
    private AddImageGridAdapter imgAdapter;
    private ArrayList<Bitmap> netImageBitMapList = new ArrayList<>();
    /**
     * 新添加一张图片的占位图标
     */
    private Bitmap addNewPic;
    /**
     * 存放路径地址的
     */
    private ArrayList<Item> photoList = new ArrayList<>();

    private DataBean orgSub;// 前一个界面传进来的报销单位

    private InvoiceInfo invoiceInfo;

    private WebServiceResultInfo webServiceResultInfo;

    /**
     * The unit that will be submitted. It is set from orgSub, from the most recent entry of the
     * saved unit list, or from SelectUnitActivity, and saveInvoice refuses to send while it is
     * null.
     */
    private DataBean bxOrgBean;

    /**
     * Shown while the SOAP save runs, with cancelling disabled, and dismissed by MCallBack when
     * the reply arrives.
     */
    private ProgressDialog pd;

    private String accesstoken;

    private String usercode;

    private ImageView iv_img;

    private TextView tv_add_file;
    /**
     * Path of the electronic layout file. While it is null, dates in recognized text are taken as
     * they are and an electronic type cannot be saved; once it is set, dates are reformatted and
     * the file row can show.
     */
    private String ofdFilepath;
    private Bitmap ofdBitmap;
    private String ofdBase64;
    private File ofdFile;
    private LinearLayout addFileLinear;
    private ElectronicInvoiceInfo electronicInvoiceInfo;
    private LinearLayout llFJPhoto;

    /**
     * Only read to choose the delay for posting grid updates: when null the update runs 50 ms
     * later, otherwise it is posted with no delay.
     */
    private File mCurrentPhotoFile;
    private CustomPopupWindow mPop;
    private Bitmap resultBitmap;
    private final int CAMERA_WITH_DATA = 3023;//调用照相机

    /**
     * 调用本地相册
     */
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * The result for this code carries deleteIndexs, the grid positions of photos to drop.
     */
    private final int PIC_VIEW_CODE = 0X07E0;
    private final int SCAN_VIEW_CODE = 0X07DF;
    /**
     * 照片目录
     */
    private final File PHOTO_DIR = new File(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath());

    /**
     * The result for this code carries an ElectronicInvoiceInfo with the chosen layout file's path
     * and name.
     */
    private static final int SELECT_FILE = 1009;

    /**
     * Created with the activity on the main thread; gallery and clip results post their grid
     * updates through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_result_detail);
        initview();
    }

    /**
     * Order matters here: extras are read, views are wired, the incoming photo is shrunk and put
     * in the grid, and the form is filled before the money watchers are attached. For this reason,
     * filling tv_amount from the intent text does not recompute tv_taxamount, but a later
     * formatFileParse reply, which arrives after the watchers are attached, does.
     */
    private void initview() {

        addFileLinear = (LinearLayout) findViewById(R.id.addFileLinear);
        // Read once here and only attached to invoiceInfo in saveInvoice's worker thread.
        usercode = UAUser.user().getItem().getUserCode();
        calendar = Calendar.getInstance();
        invoiceType = getResources().getStringArray(R.array.invoice_type);
        invoiceTypeCode = getResources().getStringArray(R.array.invoice_type_code);
        gson = new Gson();


        filepath = getIntent().getStringExtra("filepath");
        orgSub = (DataBean) getIntent().getSerializableExtra("orgSub");
        ofdFilepath = getIntent().getStringExtra("ofdFile");
        // When no ofdFile extra is given, this extra must be present, since setDataNew splits it.
        result = getIntent().getStringExtra("result");
        Log.e("result", result);

        invoiceInfo = new InvoiceInfo();
        // Pre-filling the org name lets setDataNew show it in the unit field, which skips the
        // saved-list fallback.
        if (orgSub != null) {
            invoiceInfo.setPk_org(orgSub.getPk_org());
            invoiceInfo.setOrgname(orgSub.getName());
            bxOrgBean = orgSub;
        }

        nav_title_btn_right = (Button) findViewById(R.id.nav_title_btn_right);
        nav_title_btn_right.setText("扫描");
        nav_title_btn_right.setOnClickListener(this);
        img_scan = findViewById(R.id.img_scan);
        img_scan.setOnClickListener(this);

        nav_title_title_text = ((TextView) findViewById(R.id.nav_title_title_text));
        nav_title_title_text.setText("发票详情");

        nav_title_imagebtn_back = ((ImageButton) findViewById(R.id.nav_title_imagebtn_back));
        nav_title_imagebtn_back.setOnClickListener(this);

        tv_invoicetype = ((TextView) findViewById(R.id.tv_invoicetype));
        ll_select_type = ((RelativeLayout) findViewById(R.id.ll_select_type));
        llShowOther = findViewById(R.id.llShowOther);

        tv_invoicecode = ((MyCleanEditText) findViewById(R.id.tv_invoicecode));

        tv_invoicenumber = ((MyCleanEditText) findViewById(R.id.tv_invoicenumber));

        tv_billingdate = ((TextView) findViewById(R.id.tv_billingdate));

        tv_checkcode = ((MyCleanEditText) findViewById(R.id.tv_checkcode));

        tv_amount = ((MyCleanEditText) findViewById(R.id.tv_amount));

        tv_totaltax = ((MyCleanEditText) findViewById(R.id.tv_totaltax));

        tv_taxamount = ((MyCleanEditText) findViewById(R.id.tv_taxamount));

        tv_reimbursementUnit = ((TextView) findViewById(R.id.tv_reimbursementUnit));

        EditMoneyUtil.listenerMoney(tv_amount);
        EditMoneyUtil.listenerMoney(tv_totaltax);
        EditMoneyUtil.listenerMoney(tv_taxamount);

        // The search action makes the keyboard's action key call onEditorAction, which fills in
        // the missing money field for types 60, 70 and 00.
        tv_amount.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_amount.setOnEditorActionListener(this);
        tv_totaltax.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_totaltax.setOnEditorActionListener(this);
        tv_taxamount.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_taxamount.setOnEditorActionListener(this);

        grid_pics = ((GridView) findViewById(R.id.grid_pics));

        iv_img = findViewById(R.id.iv_img);
        iv_img.setOnClickListener(this);

        btn_submit = ((Button) findViewById(R.id.btn_submit));

        llFJPhoto = ((LinearLayout) findViewById(R.id.llFJPhoto));

        tv_add_file = ((TextView) findViewById(R.id.tv_add_file));
        //电子发票附件

        tv_invoicetype.setOnClickListener(this);
        tv_reimbursementUnit.setOnClickListener(this);
        tv_billingdate.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_add_file.setOnClickListener(this);
        // The popup's take-photo, select and cancel buttons are handled in setOnItemClick.
        mPop = new CustomPopupWindow(this, "detail");
        mPop.setOnItemClickListener(this);
        addNewPic = BitmapFactory.decodeResource(getResources(), R.drawable.photograph_icon);
        if (filepath != null && !filepath.equals("")) {
            // 1024 * 1024 is a 1 MiB target. A larger file is shrunk into a copy in the app's own
            // folder, which is shown and sent in its place; the original is left as it is.
            File compressed = new File(getExternalFilesDir(null), "photo_" + System.currentTimeMillis() + ".jpg");
            resultBitmap = compressBmpFileToTargetSize(new File(filepath), compressed, 1024 * 1024);
            // For a file of 1 MiB or less nothing is written, so compressed does not exist and
            // filepath keeps the original path.
            if (compressed.exists()) {
                filepath = compressed.getAbsolutePath();
            }
        }
        // resultBitmap is null when no path was passed or when decoding failed; the grid then
        // holds only the placeholder and photoList stays empty, so saveInvoice asks for a photo
        // for any non-electronic type.
        if (resultBitmap != null) {
            microBmList.add(resultBitmap);
            Item item = new Item();
            item.setPhotoPath(filepath);
            photoList.add(item);
        } else {
            microBmList.add(addNewPic);
        }

        imgAdapter = new AddImageGridAdapter(this, microBmList);
        grid_pics.setAdapter(imgAdapter);
        grid_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index photoList.size() is the one right after the last photo; with
                // no photos that is the placeholder at index 0, which opens the photo source
                // popup. Any other cell opens the viewer on filepath.
                if (position == photoList.size()) {
                    mPop.showAtLocation((View) findViewById(R.id.ll_invoice_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    showPicDialog(filepath);
                }

            }
        });

        Log.e("filepath===", String.valueOf(filepath));

        // Without a layout file the intent text is parsed at once; with one, the fields are filled
        // only after formatFileParse's reply calls setDataNew.
        if (ofdFilepath == null) {
            setDataNew(result);
        } else {
            if (ofdFilepath != null) {
                // The file name is the last path segment, so a path ending in "/inv.pdf" gives
                // "inv.pdf", which is shown and sent to the parse service.
                String[] s = ofdFilepath.split("/");
                tv_add_file.setText(s[s.length - 1]);
                ofdFile = new File(ofdFilepath);
                // fileToBase64 returns null when the file can't be read, and that null is sent for
                // parsing and stored as is.
                ofdBase64 = fileToBase64(ofdFile);
                formatFileParse(ofdBase64, s[s.length - 1]);
                invoiceInfo.setFileBase64(ofdBase64);
                // Only the two endings .ofd and .pdf set a suffix; any other ending leaves
                // suffixName unset.
                if (ofdFilepath.endsWith(".ofd")) {
                    invoiceInfo.setSuffixName(".ofd");
                } else if (ofdFilepath.endsWith(".pdf")) {
                    invoiceInfo.setSuffixName(".pdf");
                }
            }
        }


        // Each edit recomputes the total as amount plus tax, with an empty field counted as 0.00;
        // for example amount "100" and tax "13" give "113.00", and amount "100" with an empty tax
        // gives "100.00".
        tv_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = tv_amount.getText().toString().trim();
                String totaltax = tv_totaltax.getText().toString().trim();


                if (tv_amount.getText().toString().trim().equals("")) {
                    amount = "0.00";
                }
                if (tv_totaltax.getText().toString().trim().equals("")) {
                    totaltax = "0.00";
                }
                Double d = DoubleUtil.sum(Double.parseDouble(amount), Double.parseDouble(totaltax));
                DecimalFormat df = new DecimalFormat("0.00");
                tv_taxamount.setText(df.format(d));
            }
        });
        // Same rule as the amount watcher, so editing either part rewrites the total.
        tv_totaltax.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = tv_amount.getText().toString().trim();
                String totaltax = tv_totaltax.getText().toString().trim();


                if (tv_amount.getText().toString().trim().equals("")) {
                    amount = "0.00";
                }
                if (tv_totaltax.getText().toString().trim().equals("")) {
                    totaltax = "0.00";
                }
                Double d = DoubleUtil.sum(Double.parseDouble(amount), Double.parseDouble(totaltax));
                DecimalFormat df = new DecimalFormat("0.00");
                tv_taxamount.setText(df.format(d));
            }
        });
        // The total's own watcher does nothing, so setting tv_taxamount from the two watchers
        // above starts no loop, and typing a total changes nothing until onEditorAction runs.
        tv_taxamount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setTaxamountChange(MyCleanEditText view) {
        switch (view.getId()) {
            case R.id.tv_taxamount:

                break;
            case R.id.tv_amount:
            case R.id.tv_totaltax:
                break;
        }
    }

    /**
     * 返回不为null的字符串
     */
    private String setNoNullStr(String invoicecode) {
        if (invoicecode == null)
            return "";
        if (invoicecode.equals("null")) {
            return "";
        }
        return invoicecode;
    }


    /**
     * Reads the whole file in one call sized by available() and encodes the bytes that were read.
     * It returns null when the file can't be opened or read; the stream is closed in every case.
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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

    /**
     * Fills invoiceInfo from the comma-separated text, then pushes it into the views: it falls
     * back to a saved unit, maps the type code to its label, shows the extra money fields for the
     * non-VAT types, and locks the recognized fields when the label marks an electronic invoice.
     */
    private void setDataNew(String result) {
        // The -1 limit keeps trailing empty fields, so ",a,b,c,d,e," still gives seven parts and
        // index 6 exists. Index 0 is never read; 1 to 6 are type, code, number, amount, date and
        // check code.
        scan_result = result.split(",", -1);
        Log.e("result+++", gson.toJson(scan_result));
        // Text with fewer than seven parts, such as an empty string or a scanned code that is no
        // invoice, leaves the form empty instead of overflowing the indexes below.
        if (scan_result.length >= 7) {
            invoiceInfo.setInvoicetype(setNoNullStr(scan_result[1]));
            invoiceInfo.setInvoicecode(setNoNullStr(scan_result[2]));
            invoiceInfo.setInvoicenumber(setNoNullStr(scan_result[3]));
            invoiceInfo.setAmount(setNoNullStr(scan_result[4]));
            // Text parsed from a layout file carries the date as eight digits, yyyyMMdd, so it
            // goes through formatDate; text that came with the intent is used as it stands.
            if (ofdFilepath == null) {
                invoiceInfo.setBillingdate(setNoNullStr(scan_result[5]));
            } else {
                invoiceInfo.setBillingdate(formatDate(setNoNullStr(scan_result[5])));
            }
            invoiceInfo.setCheckcode(setNoNullStr(scan_result[6]));
            Log.e("result====", gson.toJson(invoiceInfo));
        }

        // With no orgSub the org name is null, the field shows empty, and the saved unit list
        // below is tried.
        tv_reimbursementUnit.setText(invoiceInfo.getOrgname());

        if ((tv_reimbursementUnit.getText().equals(""))
                && ObjectSaveUtils.getObject(InvoiceResultDetailActivity.this, "selectUnitList1") != null) {
            ArrayList<DataBean> selectUnitList = (ArrayList<DataBean>) ObjectSaveUtils.getObject(InvoiceResultDetailActivity.this, "selectUnitList1");
            // After reversing, get(0) is the list's former last entry, so a saved list [A, B, C]
            // selects C.
            Collections.reverse(selectUnitList);
            if (selectUnitList.size() > 0) {
                bxOrgBean = selectUnitList.get(0);
                tv_reimbursementUnit.setText(selectUnitList.get(0).getName());
            }
        }
        tv_invoicecode.setText(invoiceInfo.getInvoicecode());
        tv_invoicenumber.setText(invoiceInfo.getInvoicenumber());
        tv_billingdate.setText(invoiceInfo.getBillingdate());
        tv_checkcode.setText(invoiceInfo.getCheckcode());
        tv_amount.setText(invoiceInfo.getAmount());
        if (invoiceInfo.getInvoicetype() != null) {
            Log.e("Invoicetype", invoiceInfo.getInvoicetype() + "====");
            // Codes 20 and 08 both show the label whose code is 08.
            if (invoiceInfo.getInvoicetype().equals("20") || invoiceInfo.getInvoicetype().equals("08")) {
                for (int i = 0; i < invoiceTypeCode.length; i++) {
                    if (invoiceTypeCode[i].equals("08")) {
                        tv_invoicetype.setText(invoiceType[i]);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < invoiceTypeCode.length; i++) {
                    // Code 80 takes label index 7 on the first pass, whatever invoiceTypeCode
                    // holds, so invoiceType needs at least eight entries. Any code found in
                    // neither case leaves the previous label in place.
                    if (invoiceInfo.getInvoicetype().equals("80")) {
                        tv_invoicetype.setText(invoiceType[7]);
                        llShowOther.setVisibility(View.VISIBLE);
                        tv_taxamount.setText(invoiceInfo.getAmount());
                        break;
                    } else if (invoiceInfo.getInvoicetype().equals(invoiceTypeCode[i])) {
                        tv_invoicetype.setText(invoiceType[i]);
                        break;
                    }
                }
                // These four types show the extra money section and start the total equal to the
                // amount, because tv_amount was set above before this line.
                if (invoiceInfo.getInvoicetype().equals("60") || invoiceInfo.getInvoicetype().equals("70") || invoiceInfo.getInvoicetype().equals("80") || invoiceInfo.getInvoicetype().equals("00")) {
                    llShowOther.setVisibility(View.VISIBLE);
                    tv_taxamount.setText(invoiceInfo.getAmount());
                } else {
                    llShowOther.setVisibility(View.GONE);
                }
            }
        }

        // Electronic mode is chosen by the label text, not by the code. It hides the photo row,
        // shows the file row only when a layout file exists, and disables the recognized fields;
        // the tax and total fields stay editable.
        if (tv_invoicetype.getText().toString().contains("电子")) {
            llFJPhoto.setVisibility(View.GONE);
            if (ofdFilepath == null) {
                addFileLinear.setVisibility(View.GONE);
            } else {
                addFileLinear.setVisibility(View.VISIBLE);
            }
            tv_invoicecode.setEnabled(false);
            tv_invoicenumber.setEnabled(false);
            tv_amount.setEnabled(false);
            tv_billingdate.setEnabled(false);
            tv_checkcode.setEnabled(false);
        } else {
            addFileLinear.setVisibility(View.GONE);
            tv_invoicecode.setEnabled(true);
            tv_invoicenumber.setEnabled(true);
            tv_amount.setEnabled(true);
            tv_billingdate.setEnabled(true);
            tv_checkcode.setEnabled(true);
        }
    }

    /**
     * Variant used after a rescan or OCR. When this.result is non-empty, its fields overwrite
     * whatever the caller put into the given invoiceInfo, so a non-empty result must split into at
     * least seven parts. For code 80 it sets the label and returns before the electronic-mode
     * block, and in electronic mode it shows the file row whether or not a file exists.
     */
    private void setdata(InvoiceInfo invoiceInfo) {
        scan_result = result.split(",", -1);
        Log.e("result", gson.toJson(scan_result));
        if (!result.equals("")) {
            invoiceInfo.setInvoicetype(setNoNullStr(scan_result[1]));
            invoiceInfo.setInvoicecode(setNoNullStr(scan_result[2]));
            invoiceInfo.setInvoicenumber(setNoNullStr(scan_result[3]));
            invoiceInfo.setAmount(setNoNullStr(scan_result[4]));
            if (ofdFilepath == null) {
                invoiceInfo.setBillingdate(setNoNullStr(scan_result[5]));
            } else {
                invoiceInfo.setBillingdate(formatDate(setNoNullStr(scan_result[5])));
            }
            invoiceInfo.setCheckcode(setNoNullStr(scan_result[6]));
            Log.e("result", gson.toJson(invoiceInfo));
        }
        Log.e("resu-----", String.valueOf(invoiceInfo.getOrgname()));
        // An org name that is null or the text null falls back to the former last entry of the
        // saved unit list.
        if (invoiceInfo.getOrgname() == null || invoiceInfo.getOrgname().equals("null")) {
            if (ObjectSaveUtils.getObject(InvoiceResultDetailActivity.this, "selectUnitList1") != null) {
                ArrayList<DataBean> selectUnitList = (ArrayList<DataBean>) ObjectSaveUtils.getObject(InvoiceResultDetailActivity.this, "selectUnitList1");
                Collections.reverse(selectUnitList);
                if (selectUnitList.size() > 0) {
                    bxOrgBean = selectUnitList.get(0);
                    tv_reimbursementUnit.setText(selectUnitList.get(0).getName());
                }
            }
        } else {
            tv_reimbursementUnit.setText(invoiceInfo.getOrgname());
        }

        tv_invoicecode.setText(invoiceInfo.getInvoicecode());
        tv_invoicenumber.setText(invoiceInfo.getInvoicenumber());
        tv_billingdate.setText(invoiceInfo.getBillingdate());
        tv_checkcode.setText(invoiceInfo.getCheckcode());
        tv_amount.setText(invoiceInfo.getAmount());
        if (invoiceInfo.getInvoicetype() != null) {
            Log.e("Invoicetype", invoiceInfo.getInvoicetype() + "====");
            if (invoiceInfo.getInvoicetype().equals("20") || invoiceInfo.getInvoicetype().equals("08")) {
                for (int i = 0; i < invoiceTypeCode.length; i++) {
                    if (invoiceTypeCode[i].equals("08")) {
                        tv_invoicetype.setText(invoiceType[i]);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < invoiceTypeCode.length; i++) {
                    if (invoiceInfo.getInvoicetype().equals("80")) {
                        tv_invoicetype.setText(invoiceType[7]);
                        return;
                    } else if (invoiceInfo.getInvoicetype().equals(invoiceTypeCode[i])) {
                        tv_invoicetype.setText(invoiceType[i]);
                        break;
                    }
                }
            }
        }

        if (tv_invoicetype.getText().toString().contains("电子")) {
            llFJPhoto.setVisibility(View.GONE);
            addFileLinear.setVisibility(View.VISIBLE);
            tv_invoicecode.setEnabled(false);
            tv_invoicenumber.setEnabled(false);
            tv_amount.setEnabled(false);
            tv_billingdate.setEnabled(false);
            tv_checkcode.setEnabled(false);
        } else {
            addFileLinear.setVisibility(View.GONE);
            tv_invoicecode.setEnabled(true);
            tv_invoicenumber.setEnabled(true);
            tv_amount.setEnabled(true);
            tv_billingdate.setEnabled(true);
            tv_checkcode.setEnabled(true);
        }
    }

    /**
     * Copies the view text into invoiceInfo, validates it by type code, shows a progress dialog
     * that can't be cancelled, and then sends from a worker thread. Each failed check shows a
     * toast and returns before anything is sent.
     */
    private void saveInvoice() {
        Log.e("picture", gson.toJson(microBmList) + microBmList.size());
        Log.e("picture", gson.toJson(photoList) + photoList.size());


        // The copy runs before the checks, so a rejected save still leaves invoiceInfo updated.
        // The type is not read from a view; it comes from recognition or from the type popup.
        invoiceInfo.setInvoicecode(tv_invoicecode.getText().toString());
        invoiceInfo.setInvoicenumber(tv_invoicenumber.getText().toString());
        invoiceInfo.setCheckcode(tv_checkcode.getText().toString());
        invoiceInfo.setAmount(tv_amount.getText().toString());
        invoiceInfo.setBillingdate(tv_billingdate.getText().toString());
        invoiceInfo.setTotaltax(tv_totaltax.getText().toString());
        invoiceInfo.setTaxamount(tv_taxamount.getText().toString());
        if (bxOrgBean == null) {
            UAApplication.showToast("未选择报销单位！");
            return;
        }
        // A unit bean whose pk_org is null is rejected by the next check.
        invoiceInfo.setPk_org(bxOrgBean.getPk_org());
        if (invoiceInfo.getPk_org() == null) {
            UAApplication.showToast("报销单位不能为空！");
            return;
        }
        if (invoiceInfo.getInvoicetype() == null) {
            UAApplication.showToast("发票类型不能为空！");
            return;
        }

        // Types 60, 70, 80 and 00 need only a number, an amount and a total; every other type
        // needs code, number, date, amount and an attachment.
        if (!invoiceInfo.getInvoicetype().equals("60") && !invoiceInfo.getInvoicetype().equals("70") && !invoiceInfo.getInvoicetype().equals("80") && !invoiceInfo.getInvoicetype().equals("00")) {
            if (invoiceInfo.getInvoicecode().equals("")) {
                UAApplication.showToast("发票代码不能为空！");
                return;
            }
            if (invoiceInfo.getInvoicenumber().equals("")) {
                UAApplication.showToast("发票号码不能为空！");
                return;
            }
            if (invoiceInfo.getBillingdate().equals("")) {
                UAApplication.showToast("开票日期不能为空！");
                return;
            }
            // The check code is required only for types 04, 10 and 14.
            if ((invoiceInfo.getInvoicetype().equals("04") || invoiceInfo.getInvoicetype().equals("10") || invoiceInfo.getInvoicetype().equals("14"))
                    && invoiceInfo.getCheckcode().equals("")) {
                UAApplication.showToast("校验码不能为空！");
                return;
            }
            if (invoiceInfo.getAmount().equals("")) {
                UAApplication.showToast("不含税金额不能为空！");
                return;
            }
            // An electronic label requires a layout file, and any other label requires at least
            // one photo.
            if (tv_invoicetype.getText().toString().contains("电子")) {
                if (ofdFilepath == null) {
                    UAApplication.showToast("电子发票必须要有版式文件！");
                    return;
                }
            } else {
                if (photoList.size() == 0) {
                    UAApplication.showToast("发票附件不能为空！");
                    return;
                }
            }
        } else {
            if (invoiceInfo.getInvoicenumber().equals("")) {
                UAApplication.showToast("发票号码不能为空！");
                return;
            }
            if (invoiceInfo.getAmount().equals("")) {
                UAApplication.showToast("不含税金额不能为空！");
                return;
            }
            if (invoiceInfo.getTaxamount().equals("")) {
                UAApplication.showToast("价税合计不能为空！");
                return;
            }
        }
        // For 60, 70 and 00 an empty tax is sent as "0"; type 80 is not in this list, so its tax
        // can go out empty.
        if (invoiceInfo.getInvoicetype().equals("60") || invoiceInfo.getInvoicetype().equals("70") || invoiceInfo.getInvoicetype().equals("00")) {
            if (invoiceInfo.getTotaltax().equals("")) {
                invoiceInfo.setTotaltax("0");
            }
        }
        invoiceInfo.setTrainPlane(invoiceInfo.getInvoicetype());

        // Any earlier dialog is dismissed first so that only one is on screen; MCallBack dismisses
        // this one.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(this, "验证中....");
        pd.setCancelable(false);
        pd.show();

        new Thread() {
            @Override
            public void run() {
                super.run();
                // 电子发票等类型可以没有附件照片
                if (photoList.size() > 0) {
                    resultBitmap = BitmapFactory.decodeFile(photoList.get(0).getPhotoPath());
                    invoiceInfo.setBase64(MyPhotoUtils.encodeFileToBase64Binary(MyPhotoUtils.compressImageNewFa(resultBitmap)));
                }
                GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null)
                        .putString("", gson.toJson(invoiceInfo));
                invoiceInfo.setUsercode(usercode);
                // mService comes from the base activity; when it is null, setCurrentConnService is
                // called instead and no request is sent on this tap.
                if (mService != null) {
                    String wsBody = UASoapHelper.getSoapMessage_ForITaxWebService(gson.toJson(invoiceInfo));
                    String type = tv_invoicetype.getText().toString();
                    // Labels at indexes 0 to 4 are sent with the ITaxWebService message and any
                    // other label with the Other variant; the body built above is replaced in both
                    // branches.
                    if (type.equals(invoiceType[0]) || type.equals(invoiceType[1]) || type.equals(invoiceType[2]) || type.equals(invoiceType[3]) || type.equals(invoiceType[4])) {
                        if (invoiceInfo.getTotaltax() == null || invoiceInfo.getTaxamount() == null) {
                            UAApplication.showToast("税额或者价税合计不能为空！");
                        }
                        wsBody = UASoapHelper.getSoapMessage_ForITaxWebService(gson.toJson(invoiceInfo));
                    } else {
                        wsBody = UASoapHelper.getSoapMessage_ForITaxWebServiceOther(gson.toJson(invoiceInfo));
                    }
                    // The reply is handled by MCallBack.
                    mService.doConnSoapServerWei("/uapws/service/ITaxWebService", wsBody, new MCallBack());

                } else {
                    setCurrentConnService();
                }
            }
        }.start();

    }

    /**
     * 发票照片压缩
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        int options = 90;
        Log.e("length", baos.toByteArray().length / 1024 + "=+++++++++");
        while (baos.toByteArray().length / 1024 > 30 && options >= 0) { // 循环判断如果压缩后图片是否大于30kb,大于继续压缩
            Log.e("length", baos.toByteArray().length / 1024 + "======");
            baos.reset();// 重置baos即清空baos
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 5;// 每次都减少5
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Either button that starts a screen dismisses the popup after launching it; the camera result
     * goes to OPEN_CAMERA and the gallery result to DEVICE_PHOTO_REQUEST.
     */
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                Intent intent = new Intent(this, InvoiceCameraNewActivity.class);
                startActivityForResult(intent, OPEN_CAMERA);
                mPop.dismiss();
                break;
            case R.id.btn_select:
                Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //赋值选中的路径
                startActivityForResult(intent2, DEVICE_PHOTO_REQUEST);
                mPop.dismiss();
                break;
            case R.id.btn_cancel:
                ToastUtil.showToast(this, "取消");
                mPop.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The scanner's reply comes back under SCAN_VIEW_CODE and is handled in the 2015 case.
            case R.id.img_scan:
                Intent intent = new Intent(InvoiceResultDetailActivity.this, InvoiceQRcodeActivity.class);
                intent.putExtra("type", "invoice");
                startActivityForResult(intent, SCAN_VIEW_CODE);
                break;
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.tv_invoicetype:
                showpopwindow();
                break;
            case R.id.tv_reimbursementUnit:

                // The unit picker replies under request code 2 with the chosen DataBean in the
                // name extra.
                Intent intent1 = new Intent(InvoiceResultDetailActivity.this, SelectUnitActivity.class);
                intent1.putExtra("type", "2");
                startActivityForResult(intent1, 2);
                break;
            case R.id.tv_billingdate:

                // The picker starts on the date held in calendar, which was taken in initview, not
                // on the text already in the field.
                showDatePickerDialog(InvoiceResultDetailActivity.this, 3, tv_billingdate, calendar);
                break;
            case R.id.btn_submit:
                saveInvoice();
                break;
            case R.id.tv_add_file:
                // The viewer receives ofdFilepath as it is, which is null when no layout file was
                // chosen.
                Intent intent2 = new Intent(InvoiceResultDetailActivity.this, ShowOfdDetailActivity.class);
                intent2.putExtra("path", ofdFilepath);
                startActivity(intent2);
                break;
            case R.id.iv_img:
                showPicDialog(filepath);
                break;
        }
    }

    /**
     * Glide loads the image asynchronously, so the dialog can appear before its bitmap is set. The
     * custom layout is set after show() because the alert dialog installs its own content when it
     * is first shown.
     */
    private void showPicDialog(String filepath) {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.picture_item, null);
        ZoomImageView img = layout.findViewById(R.id.img);
        Glide.with(this)
                .asBitmap()
                .load(filepath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        img.setImageBitmap(bitmap);
                    }
                });
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(layout);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without data, a cancelled screen included, is ignored for every request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 2:
                if (data == null) {
                    return;
                }
                Bundle bk = data.getExtras();
                if (bk != null) {
                    DataBean dataBean = (DataBean) bk.getSerializable("name");
                    bxOrgBean = dataBean;
                    tv_reimbursementUnit.setText(dataBean.getName());
                }
                break;
            case DEVICE_PHOTO_REQUEST:// 调用Gallery返回的

                // The DATA column gives the picked image's file path; a null cursor or a null path
                // adds nothing.
                Cursor cursor = this.managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor == null) {
                    return;
                }
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                final String path = cursor.getString(column_index);
                if (path == null) {
                    return;
                }
                Log.e("path", path);
                Long dl = mCurrentPhotoFile == null ? 50L : 0L;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The placeholder is removed by reference before the photo is added, so
                        // the first real photo takes its cell.
                        microBmList.remove(addNewPic);
                        // A chosen gallery file over 1 MiB is shrunk into a copy in the app's own
                        // folder, which is kept in its place; the gallery file is left as it is.
                        File compressed = new File(getExternalFilesDir(null), "photo_" + System.currentTimeMillis() + ".jpg");
                        microBmList.add(compressBmpFileToTargetSize(new File(path), compressed, 1024 * 1024));
                        if (microBmList.size() == 0) {
                            microBmList.add(addNewPic);
                        }
                        Item item = new Item();
                        // photoList stores the shrunk copy's path when one was written and the
                        // gallery path otherwise, so saveInvoice sends what the grid shows.
                        item.setPhotoPath(compressed.exists() ? compressed.getAbsolutePath() : path);
                        photoList.add(item);
                        Log.e("picture", gson.toJson(microBmList) + microBmList.size());
                        Log.e("picture", gson.toJson(photoList) + photoList.size());
                        imgAdapter.notifyDataSetChanged();
                    }
                }, dl);

                break;

            // The camera screen returns a file path; if that file exists it is sent to the clip
            // screen, and nothing is added to the grid yet.
            case OPEN_CAMERA:

                final String filepath = data.getExtras().getString("filepath");

                Log.e("filepath", filepath);
                File file = new File(filepath);
                try {
                    if (!file.exists()) {
                        Log.e("filepath1", file.getAbsolutePath());
                        return;
                    }
                    //进入自定义切图界面
                    Intent intentPicture = new Intent(this, InvoicePhotoClipActivity.class);
                    intentPicture.putExtra("filepath", file.getAbsolutePath());
                    startActivityForResult(intentPicture, CLIP_PHOTO_BY_SELF_REQUEST_CODE);//启动裁剪
                } catch (Exception e) {
                    Log.e("filepath", e.getMessage());
                }
                break;
            // The clipped file is added without the 1 MiB shrink: the grid gets a reduced bitmap
            // from getSmallBitmap, and photoList gets the clipped path unchanged.
            case CLIP_PHOTO_BY_SELF_REQUEST_CODE://客户自定义裁剪的
                Log.e("filepath", "从自定义切图返回..........");
                final String filepaths = data.getExtras().getString("filepath");
                Log.e("filepath", filepaths);
                dl = mCurrentPhotoFile == null ? 50L : 0L;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        microBmList.remove(addNewPic);
                        Bitmap bitmap = BitmapFactory.decodeFile(filepaths);
                        microBmList.add(MyPhotoUtils.getSmallBitmap(filepaths));
                        if (microBmList.size() == 0) {
                            microBmList.add(addNewPic);
                        }
                        Item item = new Item();
                        item.setPhotoPath(filepaths);
                        photoList.add(item);
                        Log.e("picture", gson.toJson(microBmList) + microBmList.size());
                        Log.e("picture", gson.toJson(photoList) + photoList.size());
                        imgAdapter.notifyDataSetChanged();
                    }
                }, dl);

                break;
            // 0X07DF is 2015, so results from the scanner started at img_scan arrive in this case.
            // The local result shadows the field, which setdata re-reads, so the field is emptied
            // before setdata and the string the screen was opened with is not put back.
            case 2015:
                if (data == null) {
                    return;
                }
                if (data.getExtras() != null) {
                    String result = data.getExtras().getString("result");
                    scan_result = result.split(",");
                    if (!result.equals("")) {
                        invoiceInfo.setInvoicetype(scan_result[1]);
                        invoiceInfo.setInvoicecode(scan_result[2]);
                        invoiceInfo.setInvoicenumber(scan_result[3]);
                        invoiceInfo.setAmount(scan_result[4]);
                        invoiceInfo.setBillingdate(formatDate(scan_result[5]));
                        invoiceInfo.setCheckcode(scan_result[6]);
                    }
                    this.result = "";
                    setdata(invoiceInfo);
                }
                break;
            // Setting ofdFilepath here lets an electronic type pass saveInvoice. The file is
            // re-encoded and its suffix is taken from the file name, but the form fields are not
            // parsed again.
            case SELECT_FILE:
                electronicInvoiceInfo = (ElectronicInvoiceInfo) data.getSerializableExtra("electronicInvoice");
                ofdFilepath = electronicInvoiceInfo.getFilePath();
                invoiceInfo.setFileBase64(fileToBase64(new File(ofdFilepath)));
                if (electronicInvoiceInfo.getFileName().endsWith(".ofd")) {
                    invoiceInfo.setSuffixName(".ofd");
                } else if (electronicInvoiceInfo.getFileName().endsWith(".pdf")) {
                    invoiceInfo.setSuffixName(".pdf");
                }
                tv_add_file.setText(electronicInvoiceInfo.getFileName());
                break;
            case PIC_VIEW_CODE:
                ArrayList<Integer> deleteIndexes = data.getIntegerArrayListExtra("deleteIndexs");
                Log.e("deleteIndexs", gson.toJson(deleteIndexes));
                if (deleteIndexes.size() > 0) {
                    // Indexes are removed from the last entry back, so with ascending input such
                    // as [1, 3], index 3 goes before 1 and the lower position stays valid. The int
                    // cast picks remove(int index) rather than remove(Object).
                    for (int i = deleteIndexes.size() - 1; i >= 0; i--) {
                        microBmList.remove((int) deleteIndexes.get(i));
                        photoList.remove((int) deleteIndexes.get(i));
                    }
                }
                if (microBmList.size() == 0) {
                    microBmList.add(addNewPic);
                }
                imgAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * DatePicker months start at 0, so one is added, and month and day are padded to two digits;
     * monthOfYear 0 with dayOfMonth 5 gives "-01-05". The text goes into tv only; invoiceInfo
     * picks it up in saveInvoice.
     */
    public void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            private String times;

            // 绑定监听器(How the parent is notified that the date is set.)
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                times = year + "-"
                        + new DecimalFormat("00").format(monthOfYear + 1) + "-"
                        + new DecimalFormat("00").format(dayOfMonth);
                // 此处得到选择的时间，可以进行你想要的操作
                tv.setText(times);
            }
        }
                // 设置初始日期
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Builds a new popup on each call. Choosing an item sets the label and writes the code at the
     * same index into invoiceInfo, so both arrays must stay aligned. The window is dimmed to 0.7
     * alpha while the popup is open and restored to 1 when it closes.
     */
    private void showpopwindow() {
        mPopupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.invoice_type_popitem, null);
        //        取值
        ListView lv = (ListView) view.findViewById(R.id.lv_invoice_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, invoiceType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_invoicetype.setText(invoiceType[position]);
                // Here the extra money section follows three label texts, while setDataNew chooses
                // it by the codes 60, 70, 80 and 00.
                if (invoiceType[position].equals("公路/水路客票") || invoiceType[position].equals("铁路/航空客票") || invoiceType[position].equals("其他")) {
                    llShowOther.setVisibility(View.VISIBLE);
                } else {
                    llShowOther.setVisibility(View.GONE);
                }
                if (invoiceType[position].contains("电子")) {
                    llFJPhoto.setVisibility(View.GONE);
                    if (ofdFilepath == null) {
                        addFileLinear.setVisibility(View.GONE);
                    } else {
                        addFileLinear.setVisibility(View.VISIBLE);
                    }
                } else {
                    addFileLinear.setVisibility(View.GONE);

                }
                Log.i("ewqeq", "onItemClick: " + invoiceTypeCode[position]);
                invoiceInfo.setInvoicetype(invoiceTypeCode[position]);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(450);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(111111));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopupWindow.showAsDropDown(tv_invoicetype, 1, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    FormatInvoiceResult formatInvoiceResult;

    /**
     * Posts the file as JSON with base64 and fileName keys. A resultcode of 200 sends the reply's
     * QR code content to setDataNew, which fills the form as if that text had been scanned; any
     * other code shows the server's message.
     */
    private void formatFileParse(String ofdBase64, String fileName) {
        Map<String, String> map = new HashMap<>();
        map.put("base64", ofdBase64);
        map.put("fileName", fileName);

        HttpUtils_cookie.client.postWeiJson("https://service.portal.example/reimb/formatFileParse", gson.toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("result", result);
                formatInvoiceResult = gson.fromJson(result, FormatInvoiceResult.class);
                if (formatInvoiceResult.getResultcode() == 200) {
                    setDataNew(formatInvoiceResult.getResultdata().getQrcodeContent());
                } else {
                    UAApplication.showToast(formatInvoiceResult.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                UAApplication.showToast("网络请求错误！");
            }
        });
    }


    /**
     * Shrinks the photo, sends it as base64 for OCR, and on resultcode 200 copies the first entry
     * of resultdata into invoiceInfo before calling setdata. An empty, "{\"data\":[]}" or "[null]"
     * resultdata and any parsing exception show the same failure toast, while a malformed outer
     * reply is only logged.
     */
    private void doInvoiceORC(String path) {
        showLoadingDialog();
        Bitmap compressImageNewFa = MyPhotoUtils.compressImageNewFa(BitmapFactory.decodeFile(path));
        String end = MyPhotoUtils.encodeFileToBase64Binary(compressImageNewFa);
        String ss = "{\"base64\":\"" + end + "\"}";

        HttpUtils_cookie.client.postWeiJson("https://service.portal.example/reimb/invoiceOCR", ss, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("返回结果", "onSusscess: " + result);
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        String msg = jsonObject.getString("msg");
                        if (resultcode.equals("200")) {
                            try {
                                if (resultdata == null || resultdata.equals("") || resultdata.equals("{\"data\":[]}") || resultdata.equals("[null]")) {
                                    ToastUtil.showToast(InvoiceResultDetailActivity.this, "文件解析失败");
                                } else {
                                    SaoResultBean saoResultBean = new Gson().fromJson(result, SaoResultBean.class);
                                    // Only the first recognized invoice is used. setdata then
                                    // re-reads this.result, and when that is non-empty its fields
                                    // replace these OCR values.
                                    SaoResultBean.ResultdataDTO resultdataDTO = saoResultBean.getResultdata().get(0);
                                    invoiceInfo.setInvoicetype(resultdataDTO.getInvoiceType());
                                    invoiceInfo.setInvoicecode(resultdataDTO.getInvoiceCode());
                                    invoiceInfo.setInvoicenumber(resultdataDTO.getInvoiceNumber());
                                    invoiceInfo.setAmount(resultdataDTO.getAmount());
                                    invoiceInfo.setBillingdate(resultdataDTO.getInvoiceDate());
                                    invoiceInfo.setCheckcode(resultdataDTO.getCheckCode());
                                    setdata(invoiceInfo);
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(InvoiceResultDetailActivity.this, "文件解析失败");
                            }
                        } else {
                            ToastUtil.showToast(InvoiceResultDetailActivity.this, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                ToastUtil.showToast(InvoiceResultDetailActivity.this, "网络请求错误！");
            }
        });
    }

    /**
     * 识别图片中的发票二维码，识别不到时改用OCR
     */
    class ScanTask extends AsyncTask<Void, Void, String> {


        String path;

        public ScanTask(String path) {
            this.path = path;
        }

        /**
         * The QR code is decoded off the main thread; an empty or null result in onPostExecute
         * means no code was found.
         */
        @Override
        protected String doInBackground(Void... params) {

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            String result = QRCodeDecoder.syncDecodeQRCode(bitmap);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e("result", result + "====");
            // The OCR fallback reads the activity's filepath field, not this task's path.
            if (TextUtils.isEmpty(result)) {
                doInvoiceORC(filepath);
            } else {
                // Without the -1 limit trailing empty fields are dropped, so text with fewer than
                // seven parts leaves invoiceInfo unchanged before setdata runs.
                scan_result = result.split(",");
                if (scan_result.length >= 7) {
                    invoiceInfo.setInvoicetype(scan_result[1]);
                    invoiceInfo.setInvoicecode(scan_result[2]);
                    invoiceInfo.setInvoicenumber(scan_result[3]);
                    invoiceInfo.setAmount(scan_result[4]);
                    invoiceInfo.setBillingdate(formatDate(scan_result[5]));
                    invoiceInfo.setCheckcode(scan_result[6]);
                }
                setdata(invoiceInfo);
            }
        }


    }

    /**
     * 把原始的日期转成指定格式的字符串
     */
    public static String formatDate(String date) {
        SimpleDateFormat oldsdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat newsdf = new SimpleDateFormat("yyyy-MM-dd");
        Date quotedDate = null;
        String new_datetime = "";
        try {
            quotedDate = oldsdf.parse(date);
            new_datetime = newsdf.format(quotedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new_datetime;
    }

    /**
     * Bitmap 转 Base64
     */
    private static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only acts for types 60, 70 and 00 and returns true to consume the action; an empty field, a
     * missing type or any other type returns false so the keyboard's default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getText().toString().equals("")) {
            return false;
        } else if (invoiceInfo.getInvoicetype() == null) {
            return false;
        } else if (invoiceInfo.getInvoicetype().equals("60") || invoiceInfo.getInvoicetype().equals("70") || invoiceInfo.getInvoicetype().equals("00")) {
            DecimalFormat df = new DecimalFormat("0.00");
            Double d;
            switch (v.getId()) {
                // With an amount present the total becomes amount plus tax, so 100 and 6 give
                // "106.00".
                case R.id.tv_totaltax:
                    if (!tv_amount.getText().toString().equals("")) {
                        d = Double.parseDouble(tv_amount.getText().toString()) + Double.parseDouble(tv_totaltax.getText().toString());
                        tv_taxamount.setText(df.format(d));
                    }
                    break;
                case R.id.tv_taxamount:
                    // With an amount and no tax, the tax becomes total minus amount, so 106 and
                    // 100 give "6.00"; otherwise the amount is set to the total.
                    if ((!tv_amount.getText().toString().equals("")) && (tv_totaltax.getText().toString().equals(""))) {
                        d = Double.parseDouble(tv_amount.getText().toString());
                        Double tax = Double.parseDouble(tv_taxamount.getText().toString());
                        d = tax - d;
                        tv_totaltax.setText(df.format(d));
                    } else {
                        d = Double.parseDouble(tv_taxamount.getText().toString());
                        tv_amount.setText(df.format(d));
                    }
                    break;
                case R.id.tv_amount:
                    // With no tax the total becomes the amount formatted to two places; otherwise
                    // it becomes the sum.
                    if (tv_totaltax.getText().toString().equals("")) {
                        tv_taxamount.setText(df.format(Double.parseDouble(tv_amount.getText().toString())));
                    } else {
                        d = Double.parseDouble(tv_amount.getText().toString()) + Double.parseDouble(tv_totaltax.getText().toString());
                        tv_taxamount.setText(df.format(d));
                    }
                    break;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * A null reply shows a network error. Resultcode "200" posts RefWalletListBean(1) on EventBus
     * so that subscribers can refresh, then closes the screen; any other code shows the server's
     * message.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStrResult) {
            if (pd != null) {
                pd.dismiss();
            }
            if (jsonStrResult == null) {
                UAApplication.showToast("网络错误请稍后重试！");
            } else {
                Log.e("jsonStrResult", jsonStrResult);
                webServiceResultInfo = gson.fromJson(jsonStrResult, WebServiceResultInfo.class);
                if (webServiceResultInfo.getResultcode().equals("200")) {
                    UAApplication.showToast("保存成功");
                    EventBus.getDefault().post(new RefWalletListBean(1));
                    finish();
                } else {
                    PopToastUtils.popShow(InvoiceResultDetailActivity.this, webServiceResultInfo.getMsg());
                }
            }
        }
    }

    /**
     * 将原始图片文件，压缩生成目标文件
     *
     * @param file           .jpg类型文件
     * @param compressed     压缩后写入的文件，原文件不改动
     * @param targetFileSize 目标文件的大小限制
     */
    public Bitmap compressBmpFileToTargetSize(File file, File compressed, long targetFileSize) {
        Log.d("TAG", String.format("compressBmpFileToTargetSize start file.length():%d", file.length()));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Because the decode is not bounds-only, options reports the full decoded width and
        // height, which the scaling below halves.
        Bitmap baseBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A file at or under targetFileSize is returned decoded and nothing is written. A larger
        // one is shrunk and the result is written to compressed; the picked or captured original
        // is left untouched on disk.
        if (file.length() > targetFileSize) {
            int w = options.outWidth;
            int h = options.outHeight;

            // The first pass halves width and height at quality 100, so a 4000 by 3000 image
            // becomes 2000 by 1500 before the size check.
            w = w / 2;
            h = h / 2;

            int quality = 100;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baseBitmap = generateScaledBmp(baseBitmap, w, h, baos, quality);

            int maxLoopCount = 10;
            // 如果经宽高缩放后，依然大于目标体积，
            // 那么我们就需要循环接着缩放，直到：图片大小符合要求 OR 循环次数已经大于10次。
            while (baos.size() > targetFileSize && maxLoopCount-- >= 0) {
                w /= 2;
                h /= 2;
                baos.reset();

                // 这里采用直接缩放
                baseBitmap = generateScaledBmp(baseBitmap, w, h, baos, quality);
            }

            // This writes the last encoded JPEG to compressed. Callers use that path in place of
            // the original, so saveInvoice reading photoList gets the shrunk image. A failed write
            // leaves no copy, and callers keep the original.
            try {
                FileOutputStream fos = new FileOutputStream(compressed);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                compressed.delete();
            }

        }

        // compressed.length() is 0 when nothing was written, which is the case for a file within
        // the target size.
        Log.d("TAG", String.format("compressBmpFileToTargetSize end compressed.length():%d", compressed.length()));
        return baseBitmap;

    }

    /**
     * Stretches base into a new w by h ARGB bitmap, recycles base, and appends the JPEG encoding
     * to baos. base must not be used after this call; callers keep the returned bitmap instead.
     */
    private Bitmap generateScaledBmp(Bitmap base, int w, int h, ByteArrayOutputStream baos, int quality) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(base, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);

        if (!base.isRecycled()) {
            base.recycle();
        }

        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return bmp;
    }

    /**
     * 图片锐化（拉普拉斯变换）
     */
    public static Bitmap sharpenImageAmeliorate(Bitmap bmp) {
        long startTime = System.currentTimeMillis();
        // 拉普拉斯矩阵
        int[] laplacian = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int pixColor = 0;
        int newR = 0;
        int newG = 0;
        int newB = 0;
        int idx = 0;
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 1, length = height - 1; i < length; i++) {
            for (int k = 1, len = width - 1; k < len; k++) {
                idx = 0;
                newR = 0;
                newG = 0;
                newB = 0;
                for (int m = -1; m <= 1; m++) {
                    for (int n = -1; n <= 1; n++) {
                        // n moves between rows and m between columns; the kernel is symmetric, so
                        // idx walking it in this order gives the same weights as row order.
                        pixColor = pixels[(i + n) * width + k + m];
                        pixR = Color.red(pixColor);
                        pixG = Color.green(pixColor);
                        pixB = Color.blue(pixColor);
                        newR = newR + (int) (pixR * laplacian[idx] * 0.3f);
                        newG = newG + (int) (pixG * laplacian[idx] * 0.3f);
                        newB = newB + (int) (pixB * laplacian[idx] * 0.3f);
                        idx++;
                    }
                }
                newR = Math.min(255, Math.max(0, newR));
                newG = Math.min(255, Math.max(0, newG));
                newB = Math.min(255, Math.max(0, newB));
                // Alpha is forced to 255, and the output bitmap is RGB_565, so any transparency is
                // lost.
                pixels[(i) * width + k] = Color.argb(255, newR, newG, newB);
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        long endTime = System.currentTimeMillis();
        Log.d("may", "used time=" + (endTime - startTime));
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultBitmap is either the photo decoded in initview or the one last decoded by
        // saveInvoice's worker thread.
        if (resultBitmap != null)
            resultBitmap.recycle();

    }
}
