/*
 * Draws a pie chart of staff counts per education level, with a three-column grid of the same
 * entries beneath it. onCreateView calls initView, which sets up the chart and grid and then calls
 * getData. getData shows a loading dialog and requests level-1 data for the current user's code.
 * On a 200 reply the whole body is parsed into HrStudyInfoBean, and each non-zero category becomes
 * one TestEntity that both the chart and the grid adapter receive. Tapping a slice opens
 * HRStudyInfoListActivity; tapping a grid item redraws the chart from the entries whose isCheck is
 * 1.
 */
package com.norviza.pushchat.hr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRStudyInfoListActivity;
import com.norviza.pushchat.hr.adapter.HrItemPieChartAdapter;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.hr.model.HrStudyInfoBean;
import com.norviza.pushchat.hr.model.TestEntity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.IPieElement;
import com.norviza.pushchat.view.PieChart;
import com.norviza.pushchat.view.PieChartView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyInfoFragment extends MyBaseFragment {

    /**
     * Set in initView and updated later from both the network callback and the grid-click
     * callback.
     */
    private PieChart one;

    /**
     * Holds the same TestEntity objects the chart draws, so both views read one set of entries.
     */
    private HrItemPieChartAdapter hrItemPieChartAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hr_study, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {

        one = (PieChart) view.findViewById(R.id.one);
        one.setTitleText("学历信息");
        one.setAnimEnable(true);
        one.enableLegend(false);

        RecyclerView rcHrInfo = (RecyclerView) view.findViewById(R.id.rc_hr_study);
        // Three columns, so the at most five categories fill at most two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rcHrInfo.setLayoutManager(gridLayoutManager);
        hrItemPieChartAdapter = new HrItemPieChartAdapter(getActivity(), R.layout.item_hr_pie_chart);
        rcHrInfo.setAdapter(hrItemPieChartAdapter);
        getData();


    }

    private void getData() {
        // Both callbacks dismiss the dialog before doing anything else, so a parse failure still
        // closes it.
        showLoadingDialog();
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        Map<String, String> params = new HashMap<>();
        params.put("usercode", usercode);
        params.put("level", "1");
        HttpUtils_cookie.client.getWeiJson("https://hr-portal.example/busi/hr/eduAnalyzeService?usercode=" + usercode + "&level=1", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                Log.e("ceee", "onSusscess: " + s);
                dismissLoadingDialog();
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getInt accepts both 200 and "200". A missing or non-numeric resultcode
                        // throws JSONException, caught below with the retry toast.
                        int resultcode = jsonObject.getInt("resultcode");
                        if (resultcode == 200) {
                            Gson gson = new Gson();
                            // The typed bean comes from a second, full parse of the same body by
                            // Gson; org.json was used only for the code check.
                            HrStudyInfoBean hrInfoBean = gson.fromJson(s, HrStudyInfoBean.class);
                            List<PieChartView.PieceDataHolder> pieList = new ArrayList<>();
                            List<IPieElement> iPieElements = new ArrayList<>();
                            List<TestEntity> adapterList = new ArrayList<>();
                            // resultdata and its data object must be present. A null from either
                            // getter throws NullPointerException, which the JSONException catch
                            // does not cover.
                            HrStudyInfoBean.ResultdataBean resultdata = hrInfoBean.getResultdata();
                            // Zero counts are skipped, so no empty slice or grid cell appears.
                            // Categories are added in this fixed order, not by size. Example:
                            // bknum 12, bsnum 0, ssnum 3 gives two entries, labelled with the
                            // suffixes (12) and (3).
                            if (resultdata.getData().getBknum() != 0) {
                                // Each category's colour appears twice, as an ARGB int for the
                                // data holder and as the matching hex string for the entity, so a
                                // change must be made in both places.
                                pieList.add(new PieChartView.PieceDataHolder(resultdata.getData().getBknum(), 0xFF62A1AA,
                                        "本科(" + resultdata.getData().getBknum() + ")"));
                                TestEntity testEntity = new TestEntity(resultdata.getData().getBknum(), "#FF62A1AA", "本科(" + resultdata.getData().getBknum() + ")");
                                // The same entity object goes into both lists, so the grid and the
                                // chart share its isCheck state.
                                iPieElements.add(testEntity);
                                adapterList.add(testEntity);

                            }
                            if (resultdata.getData().getBsnum() != 0) {
                                pieList.add(new PieChartView.PieceDataHolder(resultdata.getData().getBsnum(), 0xFFc43632,
                                        "博士(" + resultdata.getData().getBsnum() + ")"));
                                TestEntity testEntity = new TestEntity(resultdata.getData().getBsnum(), "#FFc43632", "博士(" + resultdata.getData().getBsnum() + ")");
                                iPieElements.add(testEntity);
                                adapterList.add(testEntity);
                            }
                            if (resultdata.getData().getDzknum() != 0) {
                                pieList.add(new PieChartView.PieceDataHolder(resultdata.getData().getDzknum(), 0xFF9137B0,
                                        "专科以下(" + resultdata.getData().getDzknum() + ")"));
                                TestEntity testEntity = new TestEntity(resultdata.getData().getDzknum(), "#FF9137B0", "专科以下(" + resultdata.getData().getDzknum() + ")");
                                iPieElements.add(testEntity);
                                adapterList.add(testEntity);
                            }
                            if (resultdata.getData().getSsnum() != 0) {
                                pieList.add(new PieChartView.PieceDataHolder(resultdata.getData().getSsnum(), 0xFF304654,
                                        "硕士(" + resultdata.getData().getSsnum() + ")"));
                                TestEntity testEntity = new TestEntity(resultdata.getData().getSsnum(), "#FF304654", "硕士(" + resultdata.getData().getSsnum() + ")");
                                iPieElements.add(testEntity);
                                adapterList.add(testEntity);
                            }
                            if (resultdata.getData().getZknum() != 0) {
                                pieList.add(new PieChartView.PieceDataHolder(resultdata.getData().getZknum(), 0xFFD38267,
                                        "专科(" + resultdata.getData().getZknum() + ")"));
                                TestEntity testEntity = new TestEntity(resultdata.getData().getZknum(), "#FFD38267", "专科(" + resultdata.getData().getZknum() + ")");
                                iPieElements.add(testEntity);
                                adapterList.add(testEntity);
                            }

                            // iPieElements and adapterList hold the same entities in the same
                            // order, so at this point grid position i matches slice i.
                            one.setData(iPieElements);
                            hrItemPieChartAdapter.setNewData(adapterList);
                            // The slice position is ignored; every slice opens the same list
                            // screen, with no extras.
                            one.setOnItemClickListener(new PieChart.OnItemClickListener() {
                                @Override
                                public void onItemClick(int pos) {

                                    Intent intent = new Intent(getActivity(), HRStudyInfoListActivity.class);
                                    getActivity().startActivity(intent);

                                }
                            });
                            hrItemPieChartAdapter.setOnItemHrClickListener(new HrItemPieChartAdapter.OnItemHrClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // redraw the chart with only the checked entries
                                    List<IPieElement> list = new ArrayList<>();
                                    // Scans every entity instead of using position, so the chart
                                    // shows all entities whose isCheck is 1. If none has it, the
                                    // chart gets an empty list.
                                    for (int i = 0; i < adapterList.size(); i++) {
                                        if (((TestEntity) adapterList.get(i)).getIsCheck() == 1) {
                                            list.add(adapterList.get(i));
                                        }
                                    }
                                    one.setData(list);
                                    // requestLayout and invalidate force a remeasure and redraw
                                    // after the data change.
                                    one.requestLayout();
                                    one.invalidate();
                                }
                            });

                        } else {
                            // Codes other than 200 show the generic retry toast; the server's
                            // message is not read here.
                            ToastUtil.showToast(getActivity(), "请稍后重试!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getActivity(), "请稍后重试!");
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                // The dialog is already dismissed; this guard only skips the toast once the
                // fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showToast(getActivity(), "请稍后重试!");
            }
        });
    }
}
