/*
 * Shows the report entries for one report type and opens the files behind an entry the user taps.
 * The report type arrives as JSON in the "porttype" intent extra. onCreate parses it, then
 * initview sets up the title, back button, swipe-to-refresh and list adapter, and starts getdata,
 * which loads the entries for the signed-in user and pushes them into the adapter. A tap passes
 * the tapped entry to getfile, and the size of the server's file list decides what happens next: a
 * toast when it is empty, a direct download through didClickedCurEnclosure for exactly one file,
 * or HRAnnuityRportFileDetailListActivity for several. reportTypeInfo must be set before initview
 * runs, because the title and both request URLs read it.
 */
package com.norviza.pushchat.hr;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.filedownloader.DownLoadManager;
import com.norviza.pushchat.filedownloader.DownLoadService;
import com.norviza.pushchat.hr.adapter.HRAnnuityReportFileAdapter;
import com.norviza.pushchat.hr.model.AnnurePortData;
import com.norviza.pushchat.hr.model.AnnureportdetailData;
import com.norviza.pushchat.hr.model.AnnureportfileData;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.SyLinearLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the back button's click listener, so onClick only has to handle that one
 * view id.
 */
public class HRAnnuityRportFileListActivity extends UABaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageButton btnBack;
    private RecyclerView recyclerView;
    private ProgressDialog pd;
    /**
     * Parsed from the launching intent; its name becomes the screen title and its pk_defdoc is
     * sent with both the entry request and the file request.
     */
    private AnnurePortData.ResultdataDTO.ReporttypeDTO reportTypeInfo;
    /**
     * Last file response parsed by getfile; it is handed whole to the detail activity when an
     * entry has more than one file.
     */
    private AnnureportfileData annureportfileData;
    private List<AnnureportfileData.ResultdataDTO> fileInfos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AnnureportdetailData annureportdetailData;
    /**
     * Rows currently shown; onItemClick indexes into this field, so getdata sets it to the same
     * list it gives the adapter, which keeps tap positions matching the displayed rows.
     */
    private List<AnnureportdetailData.ResultdataDTO> fileDetailInfos;
    private SyLinearLayoutManager mLayoutManager;
    private HRAnnuityReportFileAdapter hrAnnuityReportFileAdapter;
    private Gson gson;
    private DownLoadManager manager = DownLoadService.getDownLoadManager();
    /**
     * Built from the chosen file before the permission check; didClickedCurEnclosure reads its
     * path, name and title back when calling the downloader.
     */
    private UADetailBillEnclosureItem billEnclosureItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_annuity_rport_file_list);

        // Gson returns null for a null extra, and initview needs a non-null report type for
        // tvTitle.setText.
        reportTypeInfo = new Gson().fromJson(getIntent().getStringExtra("porttype"), AnnurePortData.ResultdataDTO.ReporttypeDTO.class);
        initview();
    }

    private void initview() {
        // One Gson instance serves both response callbacks.
        gson = new Gson();
        tvTitle = findViewById(R.id.nav_title_title_text);
        tvTitle.setText(reportTypeInfo.getName());
        btnBack = findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata();
            }
        });
        mLayoutManager = new SyLinearLayoutManager(this);
        //使用setLayoutManager方法设置显示风格
        recyclerView.setLayoutManager(mLayoutManager);
        //实例化一个list集合
        fileDetailInfos = new ArrayList<>();
        //实例化一个适配器
        hrAnnuityReportFileAdapter = new HRAnnuityReportFileAdapter(this, fileDetailInfos);
        //通过setAdapter方法设置数据显示内容
        recyclerView.setAdapter(hrAnnuityReportFileAdapter);
        // setRefreshing(true) does not fire onRefresh, so the first load shows the spinner by hand
        // and calls getdata directly; both getdata callbacks switch the spinner off again.
        swipeRefreshLayout.setRefreshing(true);
        getdata();

        hrAnnuityReportFileAdapter.setmItemClickListener(new HRAnnuityReportFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Ignores taps while the list is still the empty one created above, before any
                // response has filled it.
                if (fileDetailInfos.size() == 0) {
                    return;
                }
                getfile(fileDetailInfos.get(i));

            }
        });

    }

    private void getfile(AnnureportdetailData.ResultdataDTO resultdataDTO) {
        // The tapped entry's billid and dbilldate, together with the report type's pk_defdoc,
        // select which files the server returns.
        String url = "https://portal.corp.example/busi/hr/annureportfile" +"?billid="+resultdataDTO.getBillid()+"&pk_defdoc="+reportTypeInfo.getPk_defdoc()+"&dbilldate="+resultdataDTO.getDbilldate();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.e("data", data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws JSONException when resultcode or msg is missing; the
                        // catch below only prints it, so the user sees nothing.
                        String resultcode = jsonObject.getString("resultcode");
                        String message = jsonObject.getString("msg");
                        if (TextUtils.equals("200", resultcode)) {
                            //获取集合
                            annureportfileData = gson.fromJson(data, AnnureportfileData.class);
                            fileInfos = annureportfileData.getResultdata();
                            // Three outcomes by count: 0 gives a toast, 1 opens that file at once,
                            // and 2 or more start the detail list with the whole parsed response
                            // as an extra.
                            if (fileInfos.size() == 0) {
                                Toast.makeText(HRAnnuityRportFileListActivity.this, "暂无数据！", Toast.LENGTH_LONG).show();
                            } else if (fileInfos.size() == 1) {
                                didClickedCurEnclosure(fileInfos.get(0));
                            } else {
                                Intent intent = new Intent(HRAnnuityRportFileListActivity.this, HRAnnuityRportFileDetailListActivity.class);
                                intent.putExtra("annureportfileData", annureportfileData);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.showToast(HRAnnuityRportFileListActivity.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Toast.makeText(HRAnnuityRportFileListActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getdata() {
        // The entry list is scoped to the signed-in user's code plus the report type's pk_defdoc.
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String url = "https://portal.corp.example/busi/hr/annureportdetail" + "?usercode=" + usercode + "&pk_defdoc=" + reportTypeInfo.getPk_defdoc();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // The spinner is stopped before parsing, so it also clears when the body is null
                // or is not valid JSON.
                swipeRefreshLayout.setRefreshing(false);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String resultcode = jsonObject.getString("resultcode");
                        String message = jsonObject.getString("msg");
                        if (TextUtils.equals("200", resultcode)) {
                            //获取集合
                            annureportdetailData = gson.fromJson(data, AnnureportdetailData.class);
                            // The field is switched to the server's list and the same list
                            // reference goes to the adapter, keeping onItemClick in step with what
                            // is displayed.
                            fileDetailInfos = annureportdetailData.getResultdata();
                            hrAnnuityReportFileAdapter.updateData(fileDetailInfos);
                        } else {
                            ToastUtil.showToast(HRAnnuityRportFileListActivity.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(HRAnnuityRportFileListActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void didClickedCurEnclosure(AnnureportfileData.ResultdataDTO info) {
        billEnclosureItem = new UADetailBillEnclosureItem();
        billEnclosureItem.setFileName(info.getFilename());
        billEnclosureItem.setFilePath(info.getFileurl());
        billEnclosureItem.setShownTitle(info.getFilename());

        // On API 23 and above, WRITE_EXTERNAL_STORAGE must be granted at runtime; if it has not
        // been granted, this method requests it with code 101, shows an explanation toast and
        // returns without downloading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            String[] storagePermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            for (int i = 0; i < storagePermissions.length; i++) { //循环判断如果相应权限均没有开启的话就直接return不在执行下面的代码
                if (checkSelfPermission(storagePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(storagePermissions, 101);
                    UAApplication.showToast("存储权限使用说明:用于下载附件到本地，预览附件。");
                    return;
                }
            }
        }

        // Passes the file URL, the file name and the display title to DownLoadUtils; the title
        // goes through Constants.VALID_STRING first.
        new DownLoadUtils().downOrTitle(HRAnnuityRportFileListActivity.this, billEnclosureItem.getFilePath(), billEnclosureItem.getFileName(), Constants.VALID_STRING(billEnclosureItem.getShownTitle()));
    }

    @Override
    public void onClick(View v) {
        // Back is the only view wired to this listener, and it simply closes the screen.
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            finish();
        }
    }
}
