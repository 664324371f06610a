/*
 * Binds people search rows and opens a person's resume PDF when their name is tapped. The second
 * text field depends on the constructor's state: 1 shows sex, 2 education, 3 getZjname and 4
 * getZczyname, and any other value leaves that field unset here. A tap calls toNext, which fetches
 * the person's base info over HTTP and either shows a message dialog or stores the resume URL in
 * filePath and calls didClickedCurEnclosure. That method checks the storage permission, may
 * broadcast a has-read notice, and then downloads the file through DownLoadUtils under the name
 * from getFileName. filePath and itemStatus are fields shared by all rows, so they hold values
 * from the row handled last.
 */
package com.norviza.pushchat.hr.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrPeopleListSearchBean;
import com.norviza.pushchat.hr.model.PersonBaseInfoResult;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HrBaseListSearchAdapter extends BaseMyRecyclerAdapter<HrPeopleListSearchBean.DataBean> {

    /**
     * Chooses which field fills tv_people_sex; it is fixed for the life of the adapter.
     */
    private int state;
    private Activity activity;
    /**
     * convert and the click handler set this from a row, and didClickedCurEnclosure reads it to
     * decide whether to send the has-read broadcast.
     */
    private Boolean itemStatus;
    /**
     * The resume URL from the latest successful toNext response, which didClickedCurEnclosure
     * reads.
     */
    private String filePath;

    public HrBaseListSearchAdapter(Context context, int layoutId, Activity activity, int state) {
        super(context, layoutId);
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<HrPeopleListSearchBean.DataBean> items, final int position) {

        // 根据不同的state页面进行不同的操作
        holder.setText(R.id.tv_people_name, items.get(position).getName());
        if (state == 1) {
            holder.setText(R.id.tv_people_sex, items.get(position).getSex());
        } else if (state == 2) {
            holder.setText(R.id.tv_people_sex, items.get(position).getEduname());
        } else if (state == 3) {
            holder.setText(R.id.tv_people_sex, items.get(position).getZjname());
        } else if (state == 4) {
            holder.setText(R.id.tv_people_sex, items.get(position).getZczyname());
        }

        holder.setText(R.id.tv_section, items.get(position).getDeptname());
        holder.setText(R.id.tv_job, "" + items.get(position).getPostname());

        itemStatus = items.get(position).isShouldSyncStatus();
        holder.getView(R.id.tv_people_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 基本信息
                itemStatus = items.get(position).isShouldSyncStatus();
                toNext(items.get(position).getPk_cjpsndoc());


            }
        });
    }

    private void toNext(String pk_cjpsndoc) {
        String user = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        // The person key and the current user code go into the query string by plain
        // concatenation.
        String url = "https://ms.hrportal.example/busi/hr/personbaseinfoservice?pk_cjpsndoc=" + pk_cjpsndoc + "&pk_user=" + user;

        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {


            @Override
            public void onSusscess(String data) {
                // If resultdata contains the no-permission text, a dialog ends the handling. A
                // parse error is only logged, and the code then goes on to the Gson parse.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String resultData = jsonObject.getString("resultdata");

                    if (resultData.contains("您没有权限查看对方详情")) {
                        showPicDialog("您没有权限查看对方详情");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                PersonBaseInfoResult personBaseInfoResult = gson.fromJson(data, PersonBaseInfoResult.class);
                // Only resultcode 200 goes further, and any other code ends the callback with no
                // dialog or toast.
                if (personBaseInfoResult.getResultcode() == 200) {
                    filePath = personBaseInfoResult.getResultdata().getURL();
                    // 地址过短时按无简历处理
                    String fileSuffix = filePath != null && filePath.length() >= 4
                            ? filePath.substring(filePath.length() - 4) : "";
                    // The last four characters must be exactly ".pdf", case-sensitive. A URL
                    // ending in "/cv/a1.pdf" starts the download, while ".PDF", ".docx" or a URL
                    // shorter than four characters shows the no-resume dialog.
                    if (fileSuffix.equals(".pdf")) {
                        didClickedCurEnclosure();
                    } else {
                        showPicDialog("暂无简历数据");
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.showToast(context, "请稍后重试");
            }
        });

    }


    /*
     * 显示提示信息
     * */
    private void showPicDialog(String message) {
        // Builds a dialog on the adapter's context whose single button only dismisses it.
        AlertDialog.Builder setPicDialog = new AlertDialog.Builder(context);
        setPicDialog.setTitle("信息");
        setPicDialog.setMessage(message);
        setPicDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog pd = setPicDialog.create();
        pd.show();

    }


    /**
     * 发送已读通知的广播
     */
    private void reportForHasRead() {
        // Sends a broadcast with only the action kBroadcast_reportForHasRead and no extras.
        Intent intent = new Intent();
        intent.setAction("kBroadcast_reportForHasRead");
        context.sendBroadcast(intent);
    }

    private void didClickedCurEnclosure() {
        if (filePath == null) {
            return;
        }

        // 6.0以上需要动态申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //循环进行权限判断
            for (String s : permissions) {
                // If the permission is missing, this requests it with code 101, shows a toast
                // explaining the use, and returns without downloading in this call.
                if (activity.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限，字符串数组内是一个或多个要申请的权限，101是申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
                    activity.requestPermissions(permissions, 101);
                    //提示存储权限的用途
                    UAApplication.showToast("存储权限使用说明:" + "用于下载附件到本地，预览附件。");
                    return;
                }
            }

        }

        // Only rows flagged by isShouldSyncStatus send the has-read broadcast, and it goes out
        // before the download starts.
        if (itemStatus) {
            reportForHasRead();
        }

        DownLoadUtils downloadutil = new DownLoadUtils();

        String fileName = getFileName(filePath);

        // The saved file is named from the URL's base name plus ".pdf".
        downloadutil.downOrTitle(activity, filePath,  fileName + ".pdf", Constants.VALID_STRING("简历详情"));
    }

    public String getFileName(String pathUrl) {
        // 取最后一个"/"与最后一个"."之间的文件名
        int slashIndex = pathUrl.lastIndexOf("/");
        int dotIndex = pathUrl.lastIndexOf(".");
        String fileNmae = null;
        if (slashIndex != -1 && dotIndex != -1) {
            fileNmae = pathUrl.substring(slashIndex + 1, dotIndex);
        }
        return fileNmae;
    }
}
