/*
 * Inflates the fragment_fac_statement layout, but initView receives the view and does nothing, so
 * the pie chart and total text fields are never assigned and stay null.
 */
package com.norviza.pushchat.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.view.PieChart;

public class FacStatementFragment extends MyBaseFragment {
    private PieChart one;
    private TextView tv_sum;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fac_statement, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

    }
}
