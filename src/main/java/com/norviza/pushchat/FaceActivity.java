/*
 * Switches between two face-capture pages with two tabs. Both pages are kept in one container and
 * hidden or shown rather than replaced, so each keeps its state. The pages are added with the tags
 * "face_0" and "face_1". After the activity is recreated, onCreate finds the fragments already
 * restored under those tags and reuses them instead of adding new ones.
 */
package com.norviza.pushchat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.facfragment.FacHaveFragment;
import com.norviza.pushchat.facfragment.FacNoHaveFragment;

/**
 * 人脸信息采集: 底部两个标签切换两个采集页, "录入人脸"(FacNoHaveFragment) 和
 * "已录入人脸"(FacHaveFragment)。两页各自读本页 intent 的"subjectTitle"作标题。
 */
public class FaceActivity extends UABaseActivity {
    private final Fragment[] fragments = new Fragment[2];
    private TextView[] tabs;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        // Reusing restored fragments prevents a second copy from being added on top of the one the
        // fragment manager brought back.
        Fragment noHave = getSupportFragmentManager().findFragmentByTag("face_0");
        Fragment have = getSupportFragmentManager().findFragmentByTag("face_1");
        fragments[0] = noHave != null ? noHave : new FacNoHaveFragment();
        fragments[1] = have != null ? have : new FacHaveFragment();
        tabs = new TextView[]{findViewById(R.id.face_tab_no_have), findViewById(R.id.face_tab_have)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // current starts at -1, so this first call is never skipped, even after recreation.
        select(0);
    }

    private void select(int index) {
        // A tap on the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only fragments that are already added can be hidden; a page that was never opened is
            // left alone.
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // The tag built here is the same one onCreate looks up after recreation.
            transaction.add(R.id.face_container, fragments[index], "face_" + index);
        }
        // The transaction is committed even after the state has been saved, at the cost of losing
        // it if the activity is restored from that state.
        transaction.commitAllowingStateLoss();
        current = index;
        // Both the selected flag and the text colour follow the chosen index.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.account_tab_selected : R.color.account_tab_normal));
        }
    }
}
