/*
 * Lists the PDFs that the media store indexes in its external files table, and returns the one the
 * user taps to the activity that started this screen. onCreate inflates the layout and calls
 * initView, which wires the views, starts the refresh spinner and runs getDocumentData once. A
 * pull-to-refresh runs getDocumentData again through onRefresh. getDocumentData rebuilds pdfData
 * from a fresh query and hands it to the adapter, and the click listener indexes that same list,
 * so row positions and pdfData stay aligned.
 */
package com.norviza.pushchat.finance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.PdfFileListAdapter;
import com.norviza.pushchat.finance.model.PDFFileInfo;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.PDFUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllPdfListActivity extends UABaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private PdfFileListAdapter pdfFileListAdapter;
    private List<PDFFileInfo> pdfData;
    private ProgressDialog pd;
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private TextView tv_nodata;

    private File ofdFile;
    private String path;
    private boolean mSwipeVertical = true;
    private boolean mContentBox = false;
    private float mContentBoxPadding = 10f;
    private boolean mEnabledScale = true;

    int currpage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_pdf_list);
        initView();
    }

    /**
     * Reads the path from a VIEW intent's URI and decodes percent escapes, so "a%20b.pdf" becomes
     * "a b.pdf".
     */
    private void initview(){
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            path = Uri.decode(data.getEncodedPath());
            Log.e("filepath",path);
        }
    }

    @Override
    public void onRefresh() {
        getDocumentData();
    }

    private void initView() {
        pdfData = new ArrayList<>();

        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("电子发票");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; rows appear only once getDocumentData calls setNewData.
        pdfFileListAdapter = new PdfFileListAdapter(AllPdfListActivity.this, R.layout.pdf_list_item);
        recyclerView.setAdapter(pdfFileListAdapter);
        // The spinner is turned on before the first load so that getDocumentData's
        // setRefreshing(false) ends both the first load and any later pull.
        swipeRefreshLayout.setRefreshing(true);

        getDocumentData();

        pdfFileListAdapter.setOnItemClickListener(new PdfFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String action) {

                Intent intent  = new Intent();
                // position indexes pdfData, which is the list last passed to setNewData, so it
                // names the file shown in the tapped row.
                intent.putExtra("filepath",pdfData.get(position).getFilePath());
                // The caller looks for result code 1 and reads the chosen path from the "filepath"
                // extra.
                setResult(1,intent);
                finish();
            }
        });
    }


    public void getDocumentData() {

        // A dialog left from an earlier load is dismissed first, so repeated refreshes never stack
        // dialogs.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(this, "加载中。。");
        // The dialog is not cancelable, so Back cannot dismiss it while the query runs.
        pd.setCancelable(false);
        pd.show();

        // A new list is built on each run, so entries from the previous query never carry over.
        pdfData = new ArrayList<>();


        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA

        };

        // The selection keeps rows whose _data ends in ".pdf". SQLite LIKE ignores ASCII case, so
        // "A.PDF" matches too. The sort order is null, so rows come in whatever order the provider
        // returns.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                "(_data LIKE '%.pdf')", null, null);
        int columnIndex = 0;
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent,
            // instead of returning -1.
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(columnIndex);
                // Each path becomes a PDFFileInfo through PDFUtil, with no check here that the
                // file still exists.
                PDFFileInfo pdfFileInfo = PDFUtil.getFileInfoFromFile(new File(filePath));

                pdfData.add(pdfFileInfo);

            }
        }

        //倒序
        Collections.reverse(pdfData);

        Log.e("InvoiceHome", " pdf =" + new Gson().toJson(pdfData));

        if (cursor != null) {
            cursor.close();
        }

        // When the list is empty, the no-data text shows and the list is hidden. The adapter keeps
        // its old rows, but none can be tapped while the list is hidden.
        if (pdfData.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            pdfFileListAdapter.setNewData(pdfData);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Closes the dialog and stops the spinner, which ends the first load and each
        // pull-to-refresh alike.
        pd.cancel();
        swipeRefreshLayout.setRefreshing(false);
    }
}
