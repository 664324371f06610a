/*
 * Lists annuity report files that the caller has already loaded and starts a download of the one
 * tapped. onCreate reads an AnnureportfileData from the Serializable extra "annureportfileData"
 * and takes its result list before initview runs, so the adapter and the click handler share that
 * same list. Nothing is fetched here, so pull-to-refresh only hides the spinner. A tap goes to
 * didClickedCurEnclosure, which copies the file's name and URL into a UADetailBillEnclosureItem.
 * On Android 6.0 and above it then checks storage permission before passing path, name and title
 * to DownLoadUtils.downOrTitle.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.filedownloader.DownLoadManager;
import com.norviza.pushchat.filedownloader.DownLoadService;
import com.norviza.pushchat.hr.adapter.HRAnnuityReportFileListAdapter;
import com.norviza.pushchat.hr.model.AnnureportfileData;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.view.SyLinearLayoutManager;
import com.google.gson.Gson;

import java.util.List;

public class HRAnnuityRportFileDetailListActivity extends UABaseActivity implements View.OnClickListener {
    private DownLoadManager manager = DownLoadService.getDownLoadManager();

    private TextView tvTitle;
    private ImageButton btnBack;
    private AnnureportfileData annureportfileData;
    private List<AnnureportfileData.ResultdataDTO> fileInfos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SyLinearLayoutManager mLayoutManager;
    private HRAnnuityReportFileListAdapter hrAnnuityReportFileListAdapter;
    /**
     * This field is rebuilt on every tap and describes only the file tapped last.
     */
    private UADetailBillEnclosureItem billEnclosureItem;
    private ProgressDialog pd;
    private Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_annuity_rport_file_detail_list);
        Intent intent = getIntent();
        // The caller must supply this extra. If it is absent the cast yields null, and the next
        // line throws a NullPointerException, so the screen fails to open.
        annureportfileData = (AnnureportfileData) intent.getSerializableExtra("annureportfileData");
        fileInfos = annureportfileData.getResultdata();
        initview();
    }

    private void initview() {
        gson = new Gson();
        tvTitle = findViewById(R.id.nav_title_title_text);
        tvTitle.setText("企业年金");
        btnBack = findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The file list is fixed for the life of this screen, so a swipe only clears the
                // indicator it started.
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        mLayoutManager = new SyLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);


        hrAnnuityReportFileListAdapter = new HRAnnuityReportFileListAdapter(this, fileInfos);

        recyclerView.setAdapter(hrAnnuityReportFileListAdapter);

        hrAnnuityReportFileListAdapter.setmItemClickListener(new HRAnnuityReportFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is an index into fileInfos, which is the same list the adapter
                // shows, so the row and the file always match.
                didClickedCurEnclosure(fileInfos.get(position));
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            finish();
        }
    }


    private void didClickedCurEnclosure(AnnureportfileData.ResultdataDTO itemd) {
        billEnclosureItem = new UADetailBillEnclosureItem();
        // The file name fills both the name and the shown title, so the downloaded file and its
        // title read the same.
        billEnclosureItem.setFileName(itemd.getFilename());
        billEnclosureItem.setFilePath(itemd.getFileurl());
        billEnclosureItem.setShownTitle(itemd.getFilename());
        // Runtime permission checks apply only from API 23. Older versions grant storage access at
        // install time, so those devices go straight to the download.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (int i = 0, j = mPermissionList.length; i < j; i++) {
                int permissionState = checkSelfPermission(mPermissionList[i]);
                // Any result but PERMISSION_GRANTED means it is not granted. The request is sent with
                // code 101 and this tap returns without downloading, so the file starts only on a
                // later tap once the permission is granted.
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(mPermissionList, 101);

                    // An explanatory toast about storage use is shown next to the system
                    // permission prompt.
                    UAApplication.showToast("存储权限使用说明:用于下载附件到本地，预览附件。");

                    return;
                }
            }
        }

        // A new DownLoadUtils is made for each tap. The shown title passes through
        // Constants.VALID_STRING, while path and name are passed unchanged.
        DownLoadUtils downLoadUtils = new DownLoadUtils();
        downLoadUtils.downOrTitle(this, billEnclosureItem.getFilePath(), billEnclosureItem.getFileName(), Constants.VALID_STRING(billEnclosureItem.getShownTitle()));
    }

}
