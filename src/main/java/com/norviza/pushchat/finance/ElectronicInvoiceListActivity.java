/*
 * Shows electronic invoices stored as a JSON list in the private preferences file
 * "electronicInvoice" under the key "electronicInvoiceList". A tapped invoice is either returned
 * to the caller or opened for preview. initView wires the views and the click listener, then calls
 * getData; a pull-to-refresh calls getData again through onRefresh. getData replaces
 * electronicInvoiceInfos on every run, and the click listener indexes that field, so positions
 * always refer to the most recently loaded list. This screen only reads the stored list and never
 * writes it.
 */
package com.norviza.pushchat.finance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.ElectronicInvoiceListAdapter;
import com.norviza.pushchat.finance.model.ElectronicInvoiceInfo;
import com.norviza.pushchat.finance.model.PDFFileInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ElectronicInvoiceListActivity extends UABaseActivity implements SwipeRefreshLayout.OnRefreshListener {




    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ElectronicInvoiceListAdapter electronicInvoiceListAdapter;
    private List<PDFFileInfo> pdfData;
    private ProgressDialog pd;
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private TextView tv_nodata;

    /**
     * Holds the list last parsed by getData; it is null when nothing could be parsed.
     */
    private List<ElectronicInvoiceInfo> electronicInvoiceInfos;
    private SharedPreferences sharedPreferences;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_invoice_list);
        initView();
    }



    @Override
    public void onRefresh() {
        getData();
    }

    private void initView() {
        pdfData = new ArrayList<>();

        gson = new Gson();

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
        // Rows reuse the pdf_list_item layout.
        electronicInvoiceListAdapter = new ElectronicInvoiceListAdapter(ElectronicInvoiceListActivity.this, R.layout.pdf_list_item);
        recyclerView.setAdapter(electronicInvoiceListAdapter);
        // The spinner stays on until getData finishes and turns it off on every path.
        swipeRefreshLayout.setRefreshing(true);



        electronicInvoiceListAdapter.setOnItemClickListener(new ElectronicInvoiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String action) {

                // The adapter's action string picks the branch: "item" returns the invoice and
                // "preview" opens its file. Any other string does nothing.
                if(action.equals("item")) {
                    Intent intent = new Intent();
                    // ElectronicInvoiceInfo goes as a Serializable extra; the caller reads the
                    // invoice back under "electronicInvoice".
                    intent.putExtra("electronicInvoice", electronicInvoiceInfos.get(position));
                    // Result code 1 is what the caller checks before reading the extra.
                    setResult(1, intent);
                    finish();
                }else if(action.equals("preview")){
                    String filePath = electronicInvoiceInfos.get(position).getFilePath();
                    // The preview screen receives the file path under the "path" extra.
                    Intent intent = new Intent(ElectronicInvoiceListActivity.this, ShowOfdDetailActivity.class);
                    intent.putExtra("path",filePath);
                    startActivity(intent);
                }
            }
        });
        // Loads the data after the listener is registered, so rows are clickable as soon as they
        // appear.
        getData();
    }

    private void getData() {
        // MODE_PRIVATE keeps the file to this app's own user id.
        sharedPreferences = getSharedPreferences("electronicInvoice", MODE_PRIVATE);
        String electronicInvoiceList = sharedPreferences.getString("electronicInvoiceList", "");
        // The TypeToken carries the generic element type, so Gson builds ElectronicInvoiceInfo
        // objects rather than maps. Input with no JSON content, such as the default, parses to
        // null.
        electronicInvoiceInfos = gson.fromJson(electronicInvoiceList, new TypeToken<List<ElectronicInvoiceInfo>>(){}.getType());
        // On null, the adapter is cleared by passing null to setNewData, and the early return
        // keeps the size check below from ever seeing null.
        if(electronicInvoiceInfos == null){
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            electronicInvoiceListAdapter.setNewData(electronicInvoiceInfos);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A stored "[]" parses to an empty list and shows the no-data text. The adapter is left
        // unchanged but hidden.
        if (electronicInvoiceInfos.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            electronicInvoiceListAdapter.setNewData(electronicInvoiceInfos);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }
}
