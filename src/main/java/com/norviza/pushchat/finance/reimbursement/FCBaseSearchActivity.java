/*
 * Searchable list screen. A list of GetConfigReq entries arrives in the dataList intent extra and
 * is shown by FJBaseSearchAdapter in a vertical RecyclerView. After every edit of the search box,
 * a new list is built from the entries whose category name contains the trimmed input, and that
 * list is handed to the adapter. The original list stays as the source for every filter pass.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.FJBaseSearchAdapter;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.view.MyCleanEditText;

import java.util.ArrayList;
import java.util.List;

public class FCBaseSearchActivity extends UABaseActivity {
    private RecyclerView rc_staff;
    private MyCleanEditText et_filter;
    private FJBaseSearchAdapter staffAdapter1;
    /**
     * The full list from the intent. It is never changed, so clearing the search box brings back
     * every entry.
     */
    private List<GetConfigReq> getConfigReqList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_search_base);
        initView();
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.nav_title_title_text);
        ImageButton imageButton = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        getConfigReqList = new ArrayList<>();
        // The extra must be a serializable list of GetConfigReq; it replaces the empty ArrayList
        // created on the line above.
        getConfigReqList = (List<GetConfigReq>) getIntent().getSerializableExtra("dataList");
        rc_staff = (RecyclerView) findViewById(R.id.rc_staff);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rc_staff.setLayoutManager(linearLayoutManager);
        staffAdapter1 = new FJBaseSearchAdapter(this, R.layout.item_fc_search_text, this);
        rc_staff.setHasFixedSize(true);
        rc_staff.setNestedScrollingEnabled(false);
        rc_staff.setAdapter(staffAdapter1);
        // Shows the complete list before anything is typed.
        staffAdapter1.setNewData(getConfigReqList);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setText("信息查询");

        //搜索框的输入监听
        et_filter = (MyCleanEditText) findViewById(R.id.et_search);
        et_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is a case-sensitive substring test on the trimmed input. For example,
                // with Taxi, Train fare and Hotel, the input " Tra " keeps only Train fare, while
                // "tra" keeps nothing. Empty input keeps every entry, because indexOf("") returns
                // 0.
                String tempName = s.toString();
                List<GetConfigReq> filterDateList = new ArrayList<>();
                for (int i = 0; i < getConfigReqList.size(); i++) {
                    if (getConfigReqList.get(i).getCategoryName().indexOf(tempName.trim()) != -1) {
                        filterDateList.add(getConfigReqList.get(i));
                    }
                }
                // A new list is passed on each edit, so the adapter never holds the master list
                // after the first keystroke.
                staffAdapter1.setNewData(filterDateList);
            }
        });
    }
}
