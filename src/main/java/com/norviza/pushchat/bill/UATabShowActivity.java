/*
 * Shows a full-screen table of bill data passed in the starting intent. The "bean" extra must hold
 * a TabBean; its string table, plus the "billName" and "billNo" extras, are handed to a
 * MatchStatPlayerStatViewWrapper. The wrapper builds the view, which is then added to fill the
 * flShow container. The back view finishes the activity.
 */
package com.norviza.pushchat.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.adapter.MatchStatPlayerStatViewWrapper;
import com.norviza.pushchat.bill.model.TabBean;

public class UATabShowActivity extends UABaseActivity {

    private String[][] newList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ua_tab_show);

        View vBack = findViewById(R.id.vBack);

        FrameLayout flShow = findViewById(R.id.flShow);

        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UATabShowActivity.this.finish();
            }
        });

        // Assumes the "bean" extra is present and is a TabBean. Its table is kept in newList.
        TabBean bean = (TabBean) getIntent().getSerializableExtra("bean");
        newList = bean.getNewList();

        MatchStatPlayerStatViewWrapper wrapper = new MatchStatPlayerStatViewWrapper(this, newList, 0, getIntent().getStringExtra("billName"), getIntent().getStringExtra("billNo"),null);
        // The wrapper's view is inflated first and then filled with the same table passed to its
        // constructor.
        View convertView = wrapper.inflateConvertView(flShow);
        wrapper.fillDataToView("", newList);
        flShow.addView(convertView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
