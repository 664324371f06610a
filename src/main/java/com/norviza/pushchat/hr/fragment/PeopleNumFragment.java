/*
 * Shows the head count split by sex: on creation it wires a pie chart and a RecyclerView legend,
 * then fetches the level-1 statistics for the current user. A 200 reply is parsed into two
 * entries, male then female, which fill both the adapter and the chart; the same entry objects sit
 * in both lists, so their check flags are shared. Tapping a slice opens the people list, and
 * tapping a row redraws the chart with only the checked entries.
 */
package com.norviza.pushchat.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRPeopleListActivity;
import com.norviza.pushchat.hr.adapter.HrItemPieChartAdapter;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.hr.model.HrPeopleNumBean;
import com.norviza.pushchat.hr.model.TestEntity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.IPieElement;
import com.norviza.pushchat.view.PieChart;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleNumFragment extends MyBaseFragment {
    private HrItemPieChartAdapter hrItemPieChartAdapter;
    /**
     * Named one in the layout; the first load and each row tap both reset its data.
     */
    private PieChart one;
    private TextView tv_sum;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hr_people, container, false);
        initView(view);
        return view;
    }


    /**
     * Chart and adapter are set up before getData, because the reply handler writes into both.
     */
    private void initView(View view) {
        one = view.findViewById(R.id.one);
        tv_sum = view.findViewById(R.id.tv_sum);
        one.setTitleText("职工人数");
        one.setAnimEnable(true);  //显示动画
        one.enableLegend(false);  //是否显示图例
        RecyclerView rc_hr_people = (RecyclerView) view.findViewById(R.id.rc_hr_people);
        rc_hr_people.setLayoutManager(new LinearLayoutManager(getActivity()));
        hrItemPieChartAdapter = new HrItemPieChartAdapter(getActivity(), R.layout.item_hr_pie_chart);
        rc_hr_people.setAdapter(hrItemPieChartAdapter);


        getData();
    }

    private void getData() {
        showLoadingDialog();
        String validString = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        HttpUtils_cookie.client.getWeiJson("https://hr.portal.example/busi/hr/psnAnalyzeService?usercode=" + validString + "&level=1", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                dismissLoadingDialog();
                // A null body only closes the dialog, with no message.
                if (json == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // getString throws JSONException when resultcode is missing, which lands in
                    // the catch below and shows the retry toast; any code other than the string
                    // 200 shows the same toast.
                    String resultcode = jsonObject.getString("resultcode");
                    if (TextUtils.equals(resultcode, "200")) {
                        // The same text is parsed a second time, now by Gson into the typed bean.
                        HrPeopleNumBean hrPeopleStatisticBean = new Gson().fromJson(json, HrPeopleNumBean.class);
                        // Worked case: male 120 and female 80 give the label 员工总数:200 and slice
                        // labels 男性(120) and 女性(80).
                        int sum = (hrPeopleStatisticBean.getResultdata().getData().getFemale() + hrPeopleStatisticBean.getResultdata().getData().getMale());

                        tv_sum.setText("员工总数:" + sum);
                        TestEntity maleEntity = new TestEntity(hrPeopleStatisticBean.getResultdata().getData().getMale(), "#FF00A7A1", "男性(" + Math.round(hrPeopleStatisticBean.getResultdata().getData().getMale()) + ")");
                        TestEntity femaleEntity = new TestEntity(hrPeopleStatisticBean.getResultdata().getData().getFemale(), "#FFFE0000", "女性(" + Math.round(hrPeopleStatisticBean.getResultdata().getData().getFemale()) + ")");

                        // The adapter list and the chart list hold the same two objects, so a flag
                        // changed on a row entry is seen by the chart filter below.
                        final List<TestEntity> mData = new ArrayList<>();  //item
                        mData.add(maleEntity);
                        mData.add(femaleEntity);

                        final List<IPieElement> data = new ArrayList<>(); //chart
                        data.add(maleEntity);
                        data.add(femaleEntity);
                        hrItemPieChartAdapter.setNewData(mData);
                        one.setData(data);
                        // Every slice opens HRPeopleListActivity with a plain intent.
                        one.setOnItemClickListener(new PieChart.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), HRPeopleListActivity.class);
                                getActivity().startActivity(intent);
                            }
                        });
                        hrItemPieChartAdapter.setOnItemHrClickListener(new HrItemPieChartAdapter.OnItemHrClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The chart is rebuilt from mData, keeping entries whose
                                // getIsCheck() is 1 in list order, so with only the female row
                                // checked the chart shows one slice; requestLayout and invalidate
                                // then force the redraw.
                                List<IPieElement> temp = new ArrayList<>();
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getIsCheck() ==1){
                                        temp.add(mData.get(i));
                                    }
                                }
                                one.setData(temp);
                                one.requestLayout();
                                one.invalidate();
                            }
                        });
                    } else {
                        ToastUtil.showToast(getActivity(), "请稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getActivity(), "请稍后重试!");
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                super.onError(errorMsg);
                // The retry toast needs an activity, so it is shown only while the fragment is
                // still attached.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showToast(getActivity(), "请稍后重试!");
            }
        });
    }
}
