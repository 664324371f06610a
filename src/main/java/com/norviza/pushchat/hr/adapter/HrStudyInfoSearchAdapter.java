/*
 * Binds people found by a study-info search: name, the getEduname value, department and post.
 * Tapping the name calls toNext, which sends the person's pk_cjpsndoc together with the logged-in
 * user's code to the person base info service. A network error shows a retry toast. A successful
 * reply is parsed as JSON and its resultCode is compared with "3".
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrStudyInfoSearchBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;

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
        holder.setText(R.id.tv_people_sex, items.get(position).getEduname());
        holder.setText(R.id.tv_section, items.get(position).getDeptname());
        holder.setText(R.id.tv_job, items.get(position).getPostname());
        holder.getView(R.id.tv_people_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures this bind's position, so it sends that row's pk_cjpsndoc
                // and name.
                toNext(items.get(position).getPk_cjpsndoc(),items.get(position).getName());
            }
        });
    }

    private void toNext(String pk_cjpsndoc, String name) {
        //用户名
        String userCode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        // pk_user is filled with the logged-in user's code.
        Map<String, String> maps = new HashMap<>();
        maps.put("pk_cjpsndoc", pk_cjpsndoc);
        maps.put("pk_user", userCode);
        HttpUtils_cookie.client.getJsonTo("https://i.corp.example/service/personbaseinfoservice", maps, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when resultCode is missing, and the catch below only
                        // prints the exception.
                        if (TextUtils.equals("3", jsonObject.getString("resultCode"))) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                // The toast uses the adapter's context, the same one that inflates the rows.
                Toast.makeText(context, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
