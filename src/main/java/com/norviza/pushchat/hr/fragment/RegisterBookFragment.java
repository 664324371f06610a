/*
 * Shows registration counts per category as a column chart: it registers the chart's tap
 * callbacks, then fetches the level-1 data for the current user. A reply with code 200 and a
 * non-empty list becomes a count matrix plus a name list handed to the chart, which is then
 * started; anything else shows a no-data toast.
 */
package com.norviza.pushchat.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRRegisterListActivity;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.hr.model.HrRegisterBookBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ColumnChart;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class RegisterBookFragment extends MyBaseFragment {
    private ColumnChart lineChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hr_work_register, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        lineChart = view.findViewById(R.id.lineChart);
        // onStateUpdate only logs, while onCloseUpdate opens HRRegisterListActivity.
        lineChart.setOnMyColumnTouchClickListener(new ColumnChart.onMyColumnTouchClickListener() {
            @Override
            public void onStateUpdate(String msg) {
                Log.i("qewiquo", "onStateUpdate: ");
            }

            @Override
            public void onCloseUpdate(String msg) {
                Intent intent = new Intent(getActivity(), HRRegisterListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        showLoadingDialog();
        String validString = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String url = "https://hr.portal.example/busi/hr/ceregistration" + "?" + "level=" + 1 + "&" + "usercode=" + validString;
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                dismissLoadingDialog();
                // Malformed JSON is turned into null so it falls into the same no-data branch as a
                // failed or empty reply.
                HrRegisterBookBean registerBookBean = null;
                try {
                    registerBookBean = new Gson().fromJson(json, HrRegisterBookBean.class);
                } catch (JsonParseException e) {
                    registerBookBean = null;
                }
                // The checks run left to right, so getResultdata() is only read once the bean is
                // non-null and the code is 200; the non-empty check also guarantees that row 0
                // below exists.
                if (registerBookBean == null || registerBookBean.getResultcode() != 200 || registerBookBean.getResultdata().isEmpty()) {
                    ToastUtil.showToast(getActivity(), "暂无数据，请稍后重试！");
                } else {
                    List<HrRegisterBookBean.ResultdataBean> resultdata = registerBookBean.getResultdata();

                    // One row per result and five columns: column 0 holds the count, and only row
                    // 0 gets the blue color resource in columns 1 to 4. With three results the
                    // matrix is {{n0, blue, blue, blue, blue}, {n1, 0, 0, 0, 0}, {n2, 0, 0, 0,
                    // 0}}.
                    int[][] color = new int[resultdata.size()][5];
                    color[0][1] = R.color.blue_rgba_24_261_255;
                    color[0][2] = R.color.blue_rgba_24_261_255;
                    color[0][3] = R.color.blue_rgba_24_261_255;
                    color[0][4] = R.color.blue_rgba_24_261_255;

                    List<String> names = new ArrayList<>();
                    // Counts and names are filled in the same index order, so names.get(i) labels
                    // row i.
                    for (int i = 0; i < resultdata.size(); i++) {
                        color[i][0] = resultdata.get(i).getZczycodenum();
                        names.add(resultdata.get(i).getZczyname());
                    }
                    lineChart.setData(color, names);
                    lineChart.start();
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                super.onError(errorMsg);
                // The toast is skipped once the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showToast(getActivity(), "暂无数据，请稍后重试！");
            }
        });
    }
}
