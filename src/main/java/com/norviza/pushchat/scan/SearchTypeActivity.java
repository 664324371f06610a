/*
 * Shows a search screen with a grid of six category labels and a text field. Tapping a grid cell
 * opens the screen for that category by its position; positions 1 to 5 also pass the label as
 * "subjectTitle" and "isSearch" set to "Y". Pressing the keyboard's search action opens
 * SearchActivity only when the field holds exactly "单据", and otherwise shows a toast.
 */
package com.norviza.pushchat.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.meetings.UAMeetingsNotiListActivity;
import com.norviza.pushchat.meetings.UAMeetingsSummaryContainerActivity;
import com.norviza.pushchat.notiboard.UANotiBoardContainerActivity;
import com.norviza.pushchat.oa.UAOAContainerActivity;
import com.norviza.pushchat.scan.view.GridViewAdapter;
import com.norviza.pushchat.subject.UANewsListActivity;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchTypeActivity extends UABaseActivity implements View.OnClickListener  {

    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private EditText et_search_type;
    private GridViewAdapter gridViewAdapter;

    private GridView gridView;
    /**
     * Order matters: the click handler picks the target screen by index into this list, so
     * reordering or inserting labels changes which screen each cell opens.
     */
    private List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_type);
        initview();
    }

    private void initview() {
        et_search_type = findViewById(R.id.et_search_type);
        nav_title_title_text=findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("搜索");
        nav_title_imagebtn_back=findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        gridView = findViewById(R.id.gridview);
        list = new ArrayList<>();
        list.add("审批");
        list.add("公文");
        list.add("通知公告");
        list.add("会议通知");
        list.add("内部信息");
        list.add("会议纪要");
        gridViewAdapter = new GridViewAdapter(list,this,-1);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置GridView子项点击响应
            @Override
            public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
                //界面跳转
                if(position == 0){
                    Intent intent=new Intent(SearchTypeActivity.this,SearchActivity.class);
                    startActivity(intent);
                }else if(position == 1){
                    // Intents for positions 1 to 5 differ only in the target class; the label
                    // taken from list at the same position is sent as the title.
                    Intent intent = new Intent();
                    intent.setClass(SearchTypeActivity.this, UAOAContainerActivity.class);
                    intent.putExtra("subjectTitle",Constants.VALID_STRING(list.get(position)));
                    intent.putExtra("isSearch","Y");
                    startActivity(intent);
                }else if(position==2){
                    Intent intent = new Intent();
                    intent.setClass(SearchTypeActivity.this, UANotiBoardContainerActivity.class);
                    intent.putExtra("subjectTitle",Constants.VALID_STRING(list.get(position)));
                    intent.putExtra("isSearch","Y");
                    startActivity(intent);
                }else if(position==3){
                    Intent intent = new Intent();
                    intent.setClass(SearchTypeActivity.this, UAMeetingsNotiListActivity.class);
                    intent.putExtra("subjectTitle",Constants.VALID_STRING(list.get(position)));
                    intent.putExtra("isSearch","Y");
                    startActivity(intent);
                }else if(position==4){
                    Intent intent = new Intent();
                    intent.setClass(SearchTypeActivity.this, UANewsListActivity.class);
                    intent.putExtra("subjectTitle",Constants.VALID_STRING(list.get(position)));
                    intent.putExtra("isSearch","Y");
                    startActivity(intent);
                }else if(position==5){
                    Intent intent = new Intent();
                    intent.setClass(SearchTypeActivity.this, UAMeetingsSummaryContainerActivity.class);
                    intent.putExtra("subjectTitle",Constants.VALID_STRING(list.get(position)));
                    intent.putExtra("isSearch","Y");
                    startActivity(intent);
                }
            }
        });
        et_search_type.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; for it the method returns true so the event
                // is consumed, while other actions return false and fall through to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An exact, case-sensitive match against the whole field text; surrounding
                    // spaces or any extra characters lead to the toast branch instead.
                    if(et_search_type.getText().toString().equals("单据")){
                        Intent intent=new Intent(SearchTypeActivity.this,SearchActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtil.showToast(SearchTypeActivity.this, "开发中。。");
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so every other id is ignored.
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            this.finish();
        }
    }
}
