/*
 * Shows the signed-in user's name and masked phone number, opens three list screens, and offers a
 * bottom dialog for choosing the current project. Choosing a project writes GongSiID, pkOrg and
 * pkOrgName on UAApplication, which MtInfoTextFragment's addCar reads as pkOrg, and posts
 * RefListBean(1) on EventBus. The fragment also subscribes to RefListBean and refreshes tvProject
 * from pkOrgName when an event with value 2 arrives.
 */
package com.norviza.pushchat.material.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.material.FaBuListActivity;
import com.norviza.pushchat.material.MTByInListActivity;
import com.norviza.pushchat.material.MTByOutListActivity;
import com.norviza.pushchat.material.MaterialHomeActivity;
import com.norviza.pushchat.material.adapter.MTProjectSearchAdapter;
import com.norviza.pushchat.material.bean.MTSelectProBean;
import com.norviza.pushchat.material.bean.RefListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.view.MyCleanEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MtMeFragment extends UABaseFragment {

    /**
     * Kept as a field because the picker callback and EventRef write it long after initView
     * returns.
     */
    private TextView tvProject;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mt_me, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registered with the first view and released in onDestroy, so events reach this fragment
        // for its whole lifetime. A view made again (pager, back stack) finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        RelativeLayout rlMaiIn = view.findViewById(R.id.rlMaiIn);
        RelativeLayout rlMaiOut = view.findViewById(R.id.rlMaiOut);
        RelativeLayout rlFaBu = view.findViewById(R.id.rlFaBu);
        TextView tvUserName = view.findViewById(R.id.tvUserName);
        TextView tvUserPhone = view.findViewById(R.id.tvUserPhone);
        tvProject = view.findViewById(R.id.tvProject);


        tvUserName.setText(UAUser.user().getItem().getDlUserName());
        // The middle four digits of an eleven-digit run are masked, so "13812345678" becomes
        // "138****5678". Text without three plus four plus four consecutive digits is left as is.
        tvUserPhone.setText(UAUser.user().getItem().getUserPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));


        rlFaBu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(getActivity(), FaBuListActivity.class);
                startActivity(intent);
            }
        });


        rlMaiIn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(getActivity(), MTByInListActivity.class);
                startActivity(intent);
            }
        });

        rlMaiOut.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(getActivity(), MTByOutListActivity.class);
                startActivity(intent);
            }
        });

        tvProject.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showDown();
            }
        });


    }

    /**
     * 显示项目选择弹窗
     */
    public void showDown() {
        // A new dialog and adapter are built on each tap. The search text and filter therefore
        // start empty every time.
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fc_search_base, null);
        RecyclerView rcStaff=view.findViewById(R.id.rc_staff);
        View vClose = view.findViewById(R.id.vClose);
        Button btClose = view.findViewById(R.id.btClose);
        vClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dialog.dismiss();
            }
        });
        btClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dialog.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        //自动测量
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(linearLayoutManager);
        MTProjectSearchAdapter staffAdapter = new MTProjectSearchAdapter(getActivity(), R.layout.item_fc_search_text, dialog);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(staffAdapter);

        // The static MaterialHomeActivity.ProjectList is shown unfiltered at first.
        staffAdapter.setNewData(MaterialHomeActivity.ProjectList);
        staffAdapter.setOnMyItemClickListener(new MTProjectSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(MTSelectProBean.ResultdataDTO resultdataDTO) {
                // All three statics are overwritten together. The dialog is not dismissed here; it
                // only closes through vClose or btClose.
                UAApplication.GongSiID = resultdataDTO.getCropid();
                UAApplication.pkOrg = resultdataDTO.getId();
                UAApplication.pkOrgName = resultdataDTO.getName();
                tvProject.setText(UAApplication.pkOrgName);
                // The value 1 does not match this fragment's own EventRef filter, which reacts
                // only to 2, so the line above is what updates tvProject here.
                EventBus.getDefault().post(new RefListBean(1));
            }
        });
        MyCleanEditText etSearch = view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs over the full ProjectList each time, not over the previous
                // result. An empty or blank query matches every name, because contains("") is
                // true.
                List<MTSelectProBean.ResultdataDTO> list = new ArrayList<>();
                for (int i = 0; i < MaterialHomeActivity.ProjectList.size(); i++) {
                    MTSelectProBean.ResultdataDTO simpleTempTwoInfo =  MaterialHomeActivity.ProjectList.get(i);
                    // The match is a case-sensitive substring test against the trimmed query. For
                    // example, "A1" matches "PA12" but not "a12".
                    if (simpleTempTwoInfo.getName().contains(s.toString().trim())) {
                        list.add(simpleTempTwoInfo);
                    }
                }
                staffAdapter.setNewData(list);
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Combined with Gravity.BOTTOM, params.y = 10 lifts the window 10 pixels above the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so tvProject can be written directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventRef(RefListBean refListBean) {
        // Only value 2 triggers a refresh from pkOrgName; other values, including the 1 posted by
        // showDown, are ignored here.
        if (refListBean.getIs_ref() == 2) {
            tvProject.setText(UAApplication.pkOrgName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            //在fragment中的onDestroy方法注销
            EventBus.getDefault().unregister(this);
        }
    }
}
