/*
 * Shows a column chart of counts per category for the current user, read from one level-1 request.
 * When the chart reports a column tap through onCloseUpdate, it opens HRWorkInfoListActivity.
 * onCreateView keeps the inflated root in view and calls initView, which registers the chart
 * listener and then calls getData. getData shows a loading dialog and parses the whole reply into
 * HrWorkInfoListBean. On code 200 with at least one row, it fills an n-by-5 int array and a
 * parallel name list for the chart.
 */
package com.norviza.pushchat.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRWorkInfoListActivity;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.hr.model.HrWorkInfoListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ColumnChart;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkInfoFragment extends MyBaseFragment {

    private PopupWindow popupWindow;
    private ColumnChart lineChart;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hr_work_info, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        lineChart = (ColumnChart) view.findViewById(R.id.lineChart);
        // onCloseUpdate opens the list screen whatever data holds; onStateUpdate does nothing.
        lineChart.setOnMyColumnTouchClickListener(new ColumnChart.onMyColumnTouchClickListener() {
            @Override
            public void onCloseUpdate(String data) {
                Intent intent = new Intent(getActivity(), HRWorkInfoListActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onStateUpdate(String data) {

            }
        });
        getData();
    }

    private void getData() {
        showLoadingDialog();
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String request = "https://hr-portal.example/busi/hr/proInformationSerivce?level=1" +
                "&usercode=" + usercode;
        Map<String, String> params = new HashMap<>();
        params.put("usercode", usercode);
        params.put("level", "1");
        HttpUtils_cookie.client.getWeiJson(request, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                // Dismissed first, so every outcome of this callback closes the dialog.
                dismissLoadingDialog();
                Gson gson = new Gson();
                HrWorkInfoListBean hrWorkInfoBean = null;
                try {
                    // Gson returns null for a null body and throws JsonParseException or a
                    // subclass for malformed JSON. Both leave the bean null and lead to the retry
                    // toast.
                    hrWorkInfoBean = gson.fromJson(s, HrWorkInfoListBean.class);
                } catch (JsonParseException e) {
                    hrWorkInfoBean = null;
                }
                if (hrWorkInfoBean == null || hrWorkInfoBean.getResultcode() != 200) {
                    ToastUtil.showToast(getActivity(), "请稍后重试!");
                } else {
                    List<HrWorkInfoListBean.ResultdataBean> resultData = hrWorkInfoBean.getResultdata();
                    // An empty list shows nothing and no toast. The return also keeps data[0]
                    // below from being indexed on a zero-row array, which would throw
                    // ArrayIndexOutOfBoundsException.
                    if (resultData.isEmpty()) {
                        return;
                    }
                    // column 0 holds the value, columns 1-4 the colours
                    int[][] data = new int[resultData.size()][5];
                    data[0][1] = R.color.blue_rgba_24_261_255;
                    data[0][2] = R.color.blue_rgba_24_261_255;
                    data[0][3] = R.color.blue_rgba_24_261_255;
                    data[0][4] = R.color.blue_rgba_24_261_255;
                    List<String> dataName = new ArrayList<>();
                    for (int i = 0; i < resultData.size(); i++) {
                        // Row i and dataName index i describe the same category. Example: rows
                        // with zjcodenum 5 and 8 give data[0][0]=5 and data[1][0]=8, with names in
                        // the same order.
                        data[i][0] = resultData.get(i).getZjcodenum();
                        dataName.add(resultData.get(i).getZjname());
                    }
                    lineChart.setData(data, dataName);
                    // start is called only after setData has supplied both arrays.
                    lineChart.start();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                // Skips the toast once the fragment is detached, when getActivity() returns null.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showToast(getActivity(), "请稍后重试!");
            }
        });

    }

}
