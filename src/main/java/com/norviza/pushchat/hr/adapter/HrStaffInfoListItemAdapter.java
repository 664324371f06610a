/*
 * Binds each organisation row of a staff list with its name, head count and a collapsible nested
 * list of people. The people come either from the row bean's own person maps or from a paged
 * server query. Tapping the row toggles it open or closed. On the paged path, opening fetches page
 * 1 through getDate and the more view fetches the next page. getDate parses the reply, appends the
 * page to a list that both click handlers of that bind share, and writes the open state and page
 * back onto the bean. Every request sends the psType field, which refType can change.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrStaffPeopleItemBean;
import com.norviza.pushchat.hr.model.StaffInfoListBean;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HrStaffInfoListItemAdapter extends BaseMyRecyclerAdapter<StaffInfoListBean> {
    /**
     * Read when each request URL is built, so a refType call also affects later requests from rows
     * that are already bound.
     */
    private String psType;

    public HrStaffInfoListItemAdapter(Context context, int layoutId, String psType) {
        super(context, layoutId);
        this.psType = psType;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<StaffInfoListBean> items, final int position) {
        holder.setText(R.id.tv_name, items.get(position).getOrgName());
        // The count shown is the bean's personNum, not the size of any loaded list; getDate uses
        // the same number for its last-page check.
        holder.setText(R.id.tv_number, items.get(position).getPersonNum() + "人");
        final RecyclerView rc_people = (RecyclerView) holder.getView(R.id.rc_people);
        final ImageView iv_staff_image = (ImageView) holder.getView(R.id.iv_staff_image);
        final TextView tv_more = (TextView) holder.getView(R.id.tv_more);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the nested list size itself to its content inside the row.
        manager.setAutoMeasureEnabled(true);
        //创建布局管理
        rc_people.setLayoutManager(manager);
        // A new inner adapter is made on every bind, so each row's people list starts empty until
        // it is expanded again; the row is therefore bound closed, whatever the view showed before.
        final HrStaffInfoListItemTwoAdapter staffAdapter = new HrStaffInfoListItemTwoAdapter(context, R.layout.item_staff_list_people_two);
        rc_people.setHasFixedSize(true);
        // With nested scrolling off, the inner list does not scroll on its own, and drags are left
        // to the outer list.
        rc_people.setNestedScrollingEnabled(false);
        rc_people.setAdapter(staffAdapter);
        // Resetting the flag keeps the bean in step with the collapsed views set just below;
        // otherwise a recycled row could look closed while its bean says open, and the next tap
        // would collapse instead of expand.
        items.get(position).setOpen(false);
        rc_people.setVisibility(View.GONE);
        tv_more.setVisibility(View.GONE);
        iv_staff_image.setImageResource(R.drawable.ic_arrow_down_gray);

        RelativeLayout rlStaffItem = (RelativeLayout) holder.getView(R.id.rl_staff_item);

        // Collects every page loaded for this row during this bind. Both the row tap and the more
        // tap pass it to getDate, which clears it for page 1 and appends to it for later pages.
        final List<HrStaffPeopleItemBean> myList = new ArrayList<>();
        rlStaffItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = items.get(position).getPage();
                // A page of -1 selects the local path: the people come from the bean's person maps
                // and no request is sent.
                if (page == -1) {
                    if (!items.get(position).getOpen()) {
                        List<HrStaffPeopleItemBean> list = new ArrayList<>();
                        // Each map entry becomes one person, key as the first argument and value
                        // as the second; a map with three entries gives three rows. The list is
                        // rebuilt on every open, so reopening does not repeat people.
                        for (int i = 0; i < items.get(position).getPerson().size(); i++) {
                            for (Map.Entry<String, String> entry : items.get(position).getPerson().get(i).entrySet()) {
                                HrStaffPeopleItemBean bean = new HrStaffPeopleItemBean(entry.getKey(), entry.getValue());
                                list.add(bean);
                            }

                        }
                        rc_people.setVisibility(View.VISIBLE);
                        items.get(position).setOpen(true);
                        iv_staff_image.setImageResource(R.drawable.ic_arrow_top_gray);
                        staffAdapter.setNewData(list);
                    } else {
                        iv_staff_image.setImageResource(R.drawable.ic_arrow_down_gray);
                        rc_people.setVisibility(View.GONE);
                        items.get(position).setOpen(false);
                    }

                } else {
                    if (!items.get(position).getOpen()) {
                        // Opening a paged row restarts at page 1, which makes getDate clear myList
                        // first. The list only becomes visible once a reply has been parsed.
                        items.get(position).setPage(1);
                        getDate(items.get(position).getPersonNum(), items.get(position), tv_more, rc_people, staffAdapter, iv_staff_image, items.get(position).getPage(), myList);
                    } else {
                        // Collapsing also hides the more view, which belongs to the paged path;
                        // the loaded pages stay in myList until the next open clears them.
                        iv_staff_image.setImageResource(R.drawable.ic_arrow_down_gray);
                        rc_people.setVisibility(View.GONE);
                        tv_more.setVisibility(View.GONE);
                        items.get(position).setOpen(false);
                    }
                }
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the next page; only success stores it, so a failed request is retried
                // with the same page.
                getDate(items.get(position).getPersonNum(), items.get(position), tv_more, rc_people, staffAdapter, iv_staff_image, items.get(position).getPage()+1, myList);
            }
        });
    }

    /**
     * Requests one page of ten people for the row's organisation (the bean's number) and the
     * current psType. The reply is read in two levels: an outer resultcode, resultdata and msg,
     * then an inner resultCode and data. Inside data, the object under the organisation number
     * holds a person array of string maps.
     */
    private void getDate(final int personNum, final StaffInfoListBean staffInfoListBean, final TextView tv_more, final RecyclerView rc_people, final HrStaffInfoListItemTwoAdapter staffAdapter, final ImageView iv_staff_image, final int page, final List<HrStaffPeopleItemBean> myList) {
        HttpUtils_cookie.client.getWeiJson("https://ms.corp.example/busi/hr/subDeptPsnService?pageNum=" + page
                + "&pageSize=10&psnType=" + psType + "&orgPK=" + staffInfoListBean.getNumber(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws if a key is absent, so any missing field sends the
                        // whole reply to the outer catch and the row does not change.
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        String msg = jsonObject.getString("msg");
                        // Any code other than "200" only shows the server's msg; the row's views,
                        // open flag and page are left as they were.
                        if (resultcode.equals("200")) {
                            try {
                                JSONObject jsonObjectData = new JSONObject(resultdata);
                                String data = jsonObjectData.getString("data");
                                // A resultCode of "0" hides the more view and shows a toast, but
                                // parsing carries on, so any people in data are still added below.
                                if (jsonObjectData.getString("resultCode").equals("0")) {
                                    tv_more.setVisibility(View.GONE);
                                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                }
                                JSONObject jsonobject1 = new JSONObject(data);
                                String person = jsonobject1.getString(staffInfoListBean.getNumber());
                                JSONObject jsonobject2 = new JSONObject(person);
                                String person1 = jsonobject2.getString("person");
                                Gson gson = new Gson();
                                List<Map<String, String>> maps = gson.fromJson(person1, new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                //解决刷新的时候重复添加扔然存在的问题
                                if (page == 1) {
                                    myList.clear();
                                }
                                // list holds only this page and drives the more-view decision,
                                // while myList holds all pages and is what the inner adapter
                                // shows.
                                List<HrStaffPeopleItemBean> list = new ArrayList<>();
                                for (int i = 0; i < maps.size(); i++) {
                                    for (Map.Entry<String, String> entry : maps.get(i).entrySet()) {
                                        HrStaffPeopleItemBean bean = new HrStaffPeopleItemBean(entry.getKey(), entry.getValue());
                                        myList.add(bean);
                                        list.add(bean);
                                    }
                                }
                                rc_people.setVisibility(View.VISIBLE);
                                //数据不足10的时候隐藏加载更多
                                if (list.size() < 10) {
                                    tv_more.setVisibility(View.GONE);
                                } else {
                                    tv_more.setVisibility(View.VISIBLE);
                                }

                                // This also hides more when the last page exactly fills the total.
                                // With personNum 30, page 3 returns 10 people, so the size check
                                // above would show more; 30/10 == 3 and 30%10 == 0 hide it. With
                                // 25, page 3 returns 5 and the size check already hides it.
                                if (personNum / 10 == page && personNum % 10 == 0) {
                                    tv_more.setVisibility(View.GONE);
                                }
                                // The open flag and page are only stored here, on a parsed reply;
                                // the next more tap adds one to this stored page.
                                staffInfoListBean.setOpen(true);
                                staffInfoListBean.setPage(page);
                                iv_staff_image.setImageResource(R.drawable.ic_arrow_top_gray);
                                // The inner adapter is given the whole accumulated list, not just
                                // the new page.
                                staffAdapter.setNewData(myList);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                // On failure only a toast is shown; the bean's page and the views stay as they
                // were.
                Toast.makeText(context, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    //刷新当前适配器中psType的值对应变化
    public void refType(String psType) {
        this.psType = psType;
    }
}
