/*
 * Binds people search rows with name, sex, department and post. Tapping a name sends the person
 * key and the current user code to a base-info service through getJsonTo. The success callback
 * parses the JSON and stops when resultCode is "3", and the error callback shows a retry toast.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrPeopleListSearchBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HrPeopleListSearchAdapter extends BaseMyRecyclerAdapter<HrPeopleListSearchBean.DataBean> {

    public HrPeopleListSearchAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<HrPeopleListSearchBean.DataBean> items, final int position) {

        holder.setText(R.id.tv_people_name, items.get(position).getName());
        holder.setText(R.id.tv_people_sex, items.get(position).getSex());
        holder.setText(R.id.tv_section, items.get(position).getDeptname());
        // Concatenating with "" makes a null post print as the text "null".
        holder.setText(R.id.tv_job, "" + items.get(position).getPostname());
        holder.getView(R.id.tv_people_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toNext(items.get(position).getPk_cjpsndoc(), items.get(position).getName());


            }
        });
    }
    /*
     * 请求人员基本信息
     *
     * @param user_name 行中的人名（pk_user传当前登录用户）
     */
    private void toNext(String pk_cjpsndoc, String user_name) {
        // The current user's code passes through Constants.VALID_STRING before it is sent as
        // pk_user.
        String user = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String url = "http://i.hrportal.example/service/personbaseinfoservice";
        Map<String, String> params = new HashMap<>();
        params.put("pk_cjpsndoc", pk_cjpsndoc);
        params.put("pk_user", user);
        HttpUtils.HttpCallBack callBack = new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String data) {
                // A null response skips parsing. Invalid JSON or a missing resultCode key throws
                // JSONException, which is only logged.
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String resultCode = jsonObject.getString("resultCode");
                        // getString either returns a value or throws, so resultCode is never null
                        // at this comparison.
                        if (TextUtils.equals("3", resultCode)) {

                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Runs after the base callback's own error handling and always shows the retry
                // toast.
                ToastUtil.showToast(context, "请稍后重试");
            }
        };
        HttpUtils_cookie.client.getJsonTo(url, params, callBack);
    }
}
