/*
 * Lists PDF and OFD files found in two fixed download folders on external storage, lets the user
 * open or tick them, and uploads the ticked ones in one SOAP request. getData scans the folders,
 * builds one ElectronicInvoiceInfo per matching file and shows the list through the adapter;
 * onCreate and pull-to-refresh both run it. electronicInvoiceInfos is the list on screen, and item
 * clicks, search and upload all index into it, while allElectronicInvoiceInfos keeps the last full
 * scan so that emptying the search box can restore it. commitData counts the ticked files, then on
 * a worker thread Base64-encodes each one into a CommitAllFileBean, wraps its JSON in a SOAP
 * envelope and sends it through mService. MCallBack handles the reply: it unticks every entry,
 * shows the result in a dialog and posts a RefWalletListBean event.
 */
package com.norviza.pushchat.finance;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.ElectronicInvoiceListAdapter;
import com.norviza.pushchat.finance.model.CommitAllFileBean;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.ElectronicInvoiceInfo;
import com.norviza.pushchat.finance.model.RefWalletListBean;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceFileManagerActivity extends UABaseActivity implements SwipeRefreshLayout.OnRefreshListener  {
    private ElectronicInvoiceListAdapter electronicInvoiceListAdapter;
    private Button btnSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_nodata;
    private ClearEditText clearEditText;
    private ProgressDialog pd;
    private Gson gson;
    private DataBean bxOrgBean;

    /**
     * The list the adapter currently shows. Adapter positions index straight into it, so it must
     * always be the same list last passed to setNewData.
     */
    private List<ElectronicInvoiceInfo> electronicInvoiceInfos;
    /**
     * Holds the result of the last full scan. It is put back on screen when the filter box is
     * emptied.
     */
    private List<ElectronicInvoiceInfo> allElectronicInvoiceInfos;

    /**
     * Holds the matches of the last search, rebuilt from scratch on every search.
     */
    private List<ElectronicInvoiceInfo> searchInvoiceInfos;

    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_file_manager);
        initView();
    }

    private void initView() {
        gson = new Gson();
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        clearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty box restores the full list. Whitespace-only text also counts as
                // empty because of trim. Typing text does not filter anything; filtering waits for
                // the search button.
                if (editable.toString().trim().equals("")) {
                    electronicInvoiceInfos = allElectronicInvoiceInfos;
                    electronicInvoiceListAdapter.setNewData(electronicInvoiceInfos);
                }
            }
        });


        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("电子发票");

        TextView nav_title_btn_right = findViewById(R.id.nav_title_btn_right);
        nav_title_btn_right.setVisibility(View.VISIBLE);
        nav_title_btn_right.setText("添加");
        nav_title_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });



        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tv_nodata = findViewById(R.id.tv_nodata);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);

        electronicInvoiceListAdapter = new ElectronicInvoiceListAdapter(this, R.layout.pdf_list_item_new);

        recyclerView.setAdapter(electronicInvoiceListAdapter);

        // The spinner shows while getData runs, and getData turns it off when it finishes.
        swipeRefreshLayout.setRefreshing(true);
        electronicInvoiceListAdapter.setOnItemClickListener(new ElectronicInvoiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String label) {

                // Both labels open the same viewer for the entry at that position, passing the
                // entry itself as an extra. This works only while electronicInvoiceInfos matches
                // what the adapter displays.
                if (label.equals("item")) {
                    Intent intent = new Intent(InvoiceFileManagerActivity.this, OpenOfdFileNewActivity.class);
                    intent.putExtra("electronicInvoiceInfo", electronicInvoiceInfos.get(position));
                    startActivity(intent);
                } else if (label.equals("preview")) {
                    Log.e("12321", "onItemClick: ");
                    String path = electronicInvoiceInfos.get(position).getFilePath();

                    Intent intent = new Intent(InvoiceFileManagerActivity.this, OpenOfdFileNewActivity.class);
                    intent.putExtra("electronicInvoiceInfo", electronicInvoiceInfos.get(position));
                    startActivity(intent);
                }


            }
        });

        getData();
    }

    /**
     * Keeps the entries whose file name contains the trimmed box text, as a case-sensitive
     * substring test. It filters the list currently shown, not the full scan, so searches narrow
     * one another: with "a.pdf" and "ab.ofd", searching "ab" leaves one entry, and a later search
     * for "a" still shows only "ab.ofd" until the box is emptied.
     */
    private void doSearch() {
        if (clearEditText.getText().toString().trim().equals("")) {
            ToastUtil.showToast(InvoiceFileManagerActivity.this, "搜索内容不能为空！");
            return;
        }
        searchInvoiceInfos = new ArrayList<>();
        for (ElectronicInvoiceInfo info : electronicInvoiceInfos) {
            if (info.getFileName().contains(clearEditText.getText().toString().trim())) {
                searchInvoiceInfos.add(info);
            }
        }
        electronicInvoiceInfos = searchInvoiceInfos;
        electronicInvoiceListAdapter.setNewData(electronicInvoiceInfos);
        dismissLoadingDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Rebuilds both lists from disk on each call. The extension test uses endsWith, so it is
     * case-sensitive and "x.PDF" is skipped. Subfolders are not entered, because only entries that
     * are plain files are examined.
     */
    private void getData() {
        showLoadingDialog();
        allElectronicInvoiceInfos = new ArrayList<>();
        electronicInvoiceInfos = new ArrayList<>();
        String sdCardPath = getSDCardPath();
        // When storage is not mounted, this string starts with "null". The ternary below then
        // skips listFiles, so that path is never read.
        String sdPath = sdCardPath + "/Android/data/com.tencent.mm/MicroMsg/Download/";
        File file = new File(sdPath);

        File[] fileList = sdCardPath == null ? null : file.listFiles();//将遍历到的文件夹中所有文件放到File类型的fileList列表中
        // listFiles returns null when the folder is missing or unreadable, and the list is left
        // null when external storage is not mounted. The null test in the loop condition then
        // skips that folder.
        for (int i = 0; fileList != null && i < fileList.length; i++) {
            if (fileList[i].isFile()) {            //当前这个是文件否
                String filename = fileList[i].getName();  //是，取出文件名
                if (filename.endsWith(".pdf") || filename.endsWith(".ofd")) {     //匹配是否有后缀名
                    Date time = new Date(fileList[i].lastModified());
                    ElectronicInvoiceInfo electronicInvoiceInfo = new ElectronicInvoiceInfo();
                    electronicInvoiceInfo.setFileName(filename);
                    // Formats the file's last-modified time as local date and time to the second.
                    // The result is stored as the entry's creation time.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateString = dateFormat.format(time);
                    electronicInvoiceInfo.setCreateTime(dateString);
                    electronicInvoiceInfo.setFilePath(fileList[i].getPath());
                    electronicInvoiceInfo.setCheck(false);
                    electronicInvoiceInfos.add(electronicInvoiceInfo);

                }
            }
        }
        // Scans the second folder the same way and appends its matches after those from the first
        // folder.
        String sdPath1 = sdCardPath + "/Download/" + "WeiXin";
        file = new File(sdPath1);

        File[] fileList1 = sdCardPath == null ? null : file.listFiles();//将遍历到的文件夹中所有文件放到File类型的fileList列表中
        for (int i = 0; fileList1 != null && i < fileList1.length; i++) {
            if (fileList1[i].isFile()) {            //当前这个是文件否
                String filename = fileList1[i].getName();  //是，取出文件名
                if (filename.endsWith(".pdf") || filename.endsWith(".ofd")) {     //匹配是否有后缀名
                    Date time = new Date(fileList1[i].lastModified());
                    ElectronicInvoiceInfo electronicInvoiceInfo = new ElectronicInvoiceInfo();
                    electronicInvoiceInfo.setFileName(filename);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateString = dateFormat.format(time);
                    electronicInvoiceInfo.setCreateTime(dateString);
                    electronicInvoiceInfo.setFilePath(fileList1[i].getPath());
                    electronicInvoiceInfo.setCheck(false);
                    electronicInvoiceInfos.add(electronicInvoiceInfo);
                }
            }
        }
        // Reversing puts the second folder's files first, and each folder's files appear in the
        // reverse of the order listFiles returned.
        Collections.reverse(electronicInvoiceInfos);
        Log.e("fileList", gson.toJson(electronicInvoiceInfos));


        if (electronicInvoiceInfos == null) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            electronicInvoiceListAdapter.setNewData(electronicInvoiceInfos);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }


        // When no files match, the list view is hidden and the no-data text is shown instead.
        if (electronicInvoiceInfos.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            electronicInvoiceListAdapter.setNewData(electronicInvoiceInfos);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // This assigns the same list object, not a copy. Ticks set on entries are therefore seen
        // through both fields.
        allElectronicInvoiceInfos = electronicInvoiceInfos;
        dismissLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);

    }


    /**
     * Returns the root of primary external storage, checking first that it is mounted, or null
     * when it is not.
     */
    private String getSDCardPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
        }
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * sumFile counts the files ticked for the current upload and sumFileRes counts replies.
     * TiShiContent gathers reply messages. The callback resets all three after each reply.
     */
    private int sumFile = 0;
    private int sumFileRes = 0;
    private String TiShiContent = "";

    private void commitData() {
        if (!UAUser.user().isLogon()) {
            UAApplication.showToast("请先登录!");
            return;
        } else {
            // Counts ticks only in the list on screen, so entries ticked but then hidden by a
            // search are neither counted nor sent.
            for (int i =0;i<electronicInvoiceInfos.size();i++){
                if(electronicInvoiceInfos.get(i).isCheck()){
                    sumFile++;
                }

            }
            if (sumFile==0){
                UAApplication.showToast("请选择文件！");
                return;
            }else {
                if (pd != null) {
                    pd.dismiss();
                }
                // The dialog cannot be cancelled by the user. It closes only when a reply arrives
                // or when no connection service is available.
                pd = DialogUtils.getProgressDialogWithMessage(InvoiceFileManagerActivity.this, "验证中....");
                pd.setCancelable(false);
                pd.show();


                // This one timestamp is taken on the UI thread and then inserted into every
                // uploaded file name.
                long timeStamp = System.currentTimeMillis();
                Date date = new Date(timeStamp);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒SSS毫秒");
                String dateStr = sdf.format(date);
                Log.e("提交时间", "commitData: " + dateStr);



                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Without a connection service, nothing is sent on this tap, and
                        // setCurrentConnService is called instead. The dialog is then closed and
                        // the count cleared, so the user can tap again.
                        if (mService != null) {
                            CommitAllFileBean commitAllFileBean = new CommitAllFileBean();
                            ArrayList<CommitAllFileBean.FormatFilesDTO> formatFilesDTOS = new ArrayList<>();
                            commitAllFileBean.setUsercode(UAUser.user().getItem().getUserCode());
                            // The organisation code comes from the launching intent's extras. It
                            // is null if the caller did not supply "orgCode".
                            commitAllFileBean.setPk_org(getIntent().getStringExtra("orgCode"));
                            commitAllFileBean.setFormatFiles(formatFilesDTOS);
                            for (int j =0;j<electronicInvoiceInfos.size();j++){
                                if(electronicInvoiceInfos.get(j).isCheck()){
                                    CommitAllFileBean.FormatFilesDTO formatFilesDTO = new CommitAllFileBean.FormatFilesDTO();
                                    // String.replace swaps every dot, not just the last one. With
                                    // timestamp 1700, "inv.pdf" becomes "inv1700.pdf" and
                                    // "a.b.pdf" becomes "a1700.b1700.pdf".
                                    formatFilesDTO.setFileName(electronicInvoiceInfos.get(j).getFileName().replace(".",timeStamp+"."));
                                    File file = new File(electronicInvoiceInfos.get(j).getFilePath());
                                    // fileToBase64 returns null when reading fails, so that file's
                                    // base64 field is then sent as null.
                                    formatFilesDTO.setBase64(fileToBase64(file));
                                    commitAllFileBean.getFormatFiles().add(formatFilesDTO);

                                    long timeStampTime = System.currentTimeMillis();
                                    Log.e("提交时间--", "commitData: "+electronicInvoiceInfos.get(j).getFileName());
                                    Log.e("提交时间--", "commitData: "+timeStampTime);



                                }

                            }
                            // The bean's JSON is placed as text inside the string element of the
                            // SOAP body, built by plain string concatenation.
                            String soapDataString = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:itax=\"http://pub.vat.itf.nc/ITaxWebService\">\n" +
                                    "   <soapenv:Header/>\n" +
                                    "   <soapenv:Body>\n" +
                                    "      <itax:formatFileUploadAndCheck>\n" +
                                    "         <!--Optional:-->\n" +
                                    "         <string>\n" +
                                    "\n" +
                                    gson.toJson(commitAllFileBean) +
                                    "         </string>\n" +
                                    "      </itax:formatFileUploadAndCheck>\n" +
                                    "   </soapenv:Body>\n" +
                                    "</soapenv:Envelope>";
                            long timeStamp = System.currentTimeMillis();
                            Date date = new Date(timeStamp);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒SSS毫秒");
                            String dateStr = sdf.format(date);
                            Log.e("提交时间--", "commitData: "+dateStr);


                            // The relative service path is passed to mService, and the reply text,
                            // or null, goes to MCallBack.onAcceptData.
                            mService.doConnSoapServerWei("/uapws/service/ITaxWebService", soapDataString, new MCallBack());
                        } else {
                            setCurrentConnService();
                            sumFile = 0;
                            pd.dismiss();
                        }
                    }
                }.start();


            }


        }

    }

    /**
     * Sizes the buffer from available() and reads once, then encodes only as many bytes as read
     * reported. Flag 0 is Base64.DEFAULT, which inserts line breaks into the output. Any exception
     * is printed and leaves the result null, and the stream is closed in every case.
     */
    public static String fileToBase64(File filePath) {
        FileInputStream inData = null;
        String result = null;
        try {
            inData = new FileInputStream(filePath);
            byte[] data = new byte[inData.available()];
            int len = inData.read(data);
            result = Base64.encodeToString(data,  0, len,  0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inData != null) {
                    inData.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * A null reply is treated as a network error. Otherwise the reply must be JSON with
     * resultcode, msg and data keys. A missing key throws JSONException, which is only printed, so
     * the progress dialog is closed but the ticks stay set.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String acceptStr) {
            sumFileRes++;
            String jsonStrResult = acceptStr;
            Log.e("jsonStrResult", "" + acceptStr);
            Log.e("jsonStrResult", "" + sumFile);
            // The progress dialog is closed before the reply is parsed, so it also closes when
            // parsing fails.
            if (pd != null) {
                pd.dismiss();
            }
            long timeStamp = System.currentTimeMillis();
            Date date = new Date(timeStamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒SSS毫秒");
            String dateStr = sdf.format(date);
            Log.e("提交时间++", "commitData: "+dateStr);



            if (jsonStrResult == null) {
                TiShiContent += "网络错误请稍后重试！\n";

                showPicDialog("网络错误请稍后重试！");
                for (int j = 0;j<electronicInvoiceInfos.size();j++){
                    electronicInvoiceInfos.get(j).setCheck(false);
                    sumFile = 0;
                    TiShiContent = "";
                    sumFileRes = 0;
                    electronicInvoiceListAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefWalletListBean(1));
                }



            } else  {

                Log.e("jsonStrResult",jsonStrResult);

                try {
                    JSONObject itemData = new JSONObject(jsonStrResult);
                    String resultcode = itemData.getString("resultcode");
                    String msg = itemData.getString("msg");
                    String data = itemData.getString("data");
                    // resultcode is compared as a string, so a JSON string "200" or a number 200
                    // both pass, because getString converts the value.
                    if (resultcode.equals("200")) {
                        TiShiContent +=  msg+"\n";
                        for (int j = 0;j<electronicInvoiceInfos.size();j++){
                            electronicInvoiceInfos.get(j).setCheck(false);
                        }
                        sumFile = 0;
                        TiShiContent = "";
                        sumFileRes = 0;



                        Type mapType = new TypeToken<Map<String, String>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // data is read as a map from file name to that file's status text. Each
                        // pair is added as two lines: {"a1700.pdf":"ok"} becomes "a1700.pdf\nok\n"
                        // in the dialog.
                        Map<String, String> uploadResults = gson.fromJson(data, mapType);
                        Set<String> keys = uploadResults.keySet();
                        String message = "";
                        for(String key : keys){
                            System.out.println("key:" +key+" values:" + uploadResults.get(key));
                            if (uploadResults.get(key).equals("版式文件上传成功。")){
                                message += key + "\n" + uploadResults.get(key) + "\n";
                            }else {
                                message += key + "\n" + uploadResults.get(key) + "\n";
                            }

                        }
                        showPicDialog(message);


                        electronicInvoiceListAdapter.notifyDataSetChanged();
                        // Subscribers elsewhere receive RefWalletListBean(1) after every reply
                        // handled here, whatever its result.
                        EventBus.getDefault().post(new RefWalletListBean(1));

                    } else {
                        // For a non-200 reply, only msg is shown, and data is not parsed.
                        TiShiContent += msg+"\n";
                        showPicDialog(msg);
                        for (int j = 0;j<electronicInvoiceInfos.size();j++){
                            electronicInvoiceInfos.get(j).setCheck(false);
                            sumFile = 0;
                            TiShiContent = "";
                            sumFileRes = 0;
                            electronicInvoiceListAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new RefWalletListBean(1));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a one-button dialog whose confirm button only dismisses it. It is used for every
     * upload result.
     */
    private void showPicDialog(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(InvoiceFileManagerActivity.this);
        builder.setTitle("提示信息");
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    public void onRefresh() {
        // Rescans both folders and replaces the shown list, dropping any search result, although
        // the text in the filter box is left as it was.
        getData();
    }
}
