/*
 * Binds education search results, one person per row, with name, education, department and post.
 * Tapping the name sends the person's pk_cjpsndoc and the signed-in user's code to the person base
 * info service through the cookie-carrying HTTP client. The reply is parsed for its resultCode,
 * and a network error shows a retry toast.
 */
package com.norviza.pushchat.hr.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrStudyInfoSearchBean;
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

public class HrStudyInfoSearchAdapter extends BaseMyRecyclerAdapter<HrStudyInfoSearchBean.DataBean> {
    public HrStudyInfoSearchAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrStudyInfoSearchBean.DataBean> items, final int position) {
        holder.setText(R.id.tv_people_name, items.get(position).getName());
        // The view with id tv_people_sex shows the education name here, so this list reuses the
        // person results layout.
        holder.setText(R.id.tv_people_sex, items.get(position).getEduname());
        holder.setText(R.id.tv_section, items.get(position).getDeptname());
        // Unlike the person results, the post has no "" prefix, so setText receives the value as
        // it is.
        holder.setText(R.id.tv_job, items.get(position).getPostname());
        holder.getView(R.id.tv_people_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The person is looked up at the bound position when the tap happens, not when the
                // row is bound.
                toNext(items.get(position).getPk_cjpsndoc(), items.get(position).getName());
            }
        });
    }

    private void toNext(String pk_cjpsndoc, String name) {
        // The user code is read from the UAUser session at tap time, so it matches whoever is
        // signed in then.
        String userCode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        Map<String, String> map = new HashMap<>();
        map.put("pk_cjpsndoc", pk_cjpsndoc);
        map.put("pk_user", userCode);
        // The reply is delivered only to the callback below, not returned from this call.
        HttpUtils_cookie.client.getJsonTo("http://hr.example/service/personbaseinfoservice", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // A null body is skipped. getString throws JSONException when resultCode is
                // missing or the body is not a JSON object, and the catch only prints the trace,
                // so the user sees nothing in those cases.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String resouretCode = object.getString("resultCode");
                        TextUtils.equals("3", resouretCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The base callback's handling runs first, then a toast asks the user to try again
                // later.
                super.onError(errorMsg);
                ToastUtil.showToast(context, "请稍后重试!");
            }
        });

    }
}
