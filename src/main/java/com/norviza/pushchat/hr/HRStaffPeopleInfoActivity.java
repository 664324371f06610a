/*
 * Shows one employee's profile, looked up by the "pk_num" intent extra and the current user's
 * code, and lets the user call the office phone or open an attached file. initView binds the views
 * and listeners, then getDate sends the request. Its success callback fills the text views and the
 * photo, and sets the callNumber and filePath fields that the click handlers read later. A call
 * goes through checkPermission, then either straight to call or through the runtime permission
 * result. A file URL ending in ".pdf" goes to didClickedCurEnclosure; any other non-empty URL
 * shows a dialog instead.
 */
package com.norviza.pushchat.hr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.model.PersonBaseInfoResult;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HRStaffPeopleInfoActivity extends UABaseActivity {
    private TextView tv_name, tv_company, tv_section, tv_section_people, tv_post, tv_phone, tv_email;
    private ImageView iv_photo;

    /**
     * Office phone taken from the response. It stays empty until a phone entry arrives, and the
     * call button checks for that empty value before asking for any permission.
     */
    private String callNumber = "";
    /**
     * Last response parsed by Gson in getDate; it is read only inside that callback.
     */
    private PersonBaseInfoResult personBaseInfoResult;
    /**
     * Attachment URL from the response's URL entry. An empty value means none was received, and
     * the info row click reports that as a network error.
     */
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_staff_people_info);
        // Views must be bound before the request starts, because the callback writes into them;
        // initView binds them first and then calls getDate.
        initView();
    }

    private void initView() {
        TextView nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        ((ImageButton) findViewById(R.id.nav_title_imagebtn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nav_title_title_text.setText("员工信息查询");
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_section = (TextView) findViewById(R.id.tv_section);
        tv_section_people = (TextView) findViewById(R.id.tv_section_people);
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        ImageView iv_call = (ImageView) findViewById(R.id.iv_call);
        RelativeLayout rl_info = (RelativeLayout) findViewById(R.id.rl_info);

        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number means no phone entry came back, so only a toast is shown and no
                // permission request is made.
                if (callNumber.equals("")) {
                    Toast.makeText(HRStaffPeopleInfoActivity.this, "暂无电话", Toast.LENGTH_SHORT).show();
                } else {
                    checkPermission();
                }
            }
        });

        rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (filePath.length() == 0) {
                    ToastUtil.showToast(HRStaffPeopleInfoActivity.this, "网络请求错误！");
                    return;
                }
                // The last four characters are taken as the extension. For example, "dir/cv.pdf"
                // gives ".pdf" and goes to download, while "dir/cv.doc" gives ".doc" and only
                // shows the no-resume dialog.
                String subFileNamePDF = filePath.substring(filePath.length() - 4);
                if (subFileNamePDF.equals(".pdf")) {
                    didClickedCurEnclosure();
                } else {
                    showPicDialog();
                }
            }
        });
        getDate();
    }

    private void getDate() {
        Gson gson = new Gson();
        // The loading dialog shown here is dismissed at the start of both callbacks, so it closes
        // whether the request succeeds or fails.
        showLoadingDialog();
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String urlPath = "https://ms.corp.example/busi/hr/personbaseinfoservice?pk_cjpsndoc=" + getIntent().getStringExtra("pk_num") + "&pk_user=" + usercode;
        HttpUtils_cookie.client.getWeiJson(urlPath, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String topText) {
                dismissLoadingDialog();
                personBaseInfoResult = gson.fromJson(topText, PersonBaseInfoResult.class);
                // Only a result code of 200 counts as success; any other code shows the server's
                // message in a toast.
                if (personBaseInfoResult.getResultcode() == 200) {
                    // A non-null data string is shown as a message whose OK button closes the
                    // activity, so this pass does not fill the profile fields.
                    if (personBaseInfoResult.getResultdata().getData() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HRStaffPeopleInfoActivity.this);
                        builder.setTitle("信息");
                        builder.setMessage(personBaseInfoResult.getResultdata().getData());
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        Type new_map = new TypeToken<LinkedHashMap<String, String>>() {
                        }.getType();
                        // Round-trips resultdata through JSON into a LinkedHashMap, so each field
                        // becomes a key/value pair in server order; keys that match none of the
                        // labels below are ignored.
                        LinkedHashMap<String, String> map_result = gson.fromJson(gson.toJson(personBaseInfoResult.getResultdata()), new_map);
                        Log.e("entrys===", gson.toJson(map_result));
                        Set<Map.Entry<String, String>> entrys = map_result.entrySet();
                        Log.e("entrys", gson.toJson(entrys));
                        for (Map.Entry<String, String> entry : entrys) {
                            if (entry.getKey().equals("姓名")) {
                                tv_name.setText("姓名   " + entry.getValue());
                            } else if (entry.getKey().equals("组织")) {
                                tv_company.setText("组织   " + entry.getValue());
                            } else if (entry.getKey().equals("部门")) {
                                tv_section.setText("部门   " + entry.getValue());
                            } else if (entry.getKey().equals("部门负责人")) {
                                tv_section_people.setText("部门负责人   " + entry.getValue());
                            } else if (entry.getKey().equals("岗位")) {
                                tv_post.setText("岗位   " + entry.getValue());
                            } else if (entry.getKey().equals("办公电话")) {
                                tv_phone.setText("办公电话   " + entry.getValue());
                                // Stored for the call button; the label prefix goes only to the
                                // TextView, not into the number.
                                callNumber = entry.getValue();
                            } else if (entry.getKey().equals("邮箱")) {
                                tv_email.setText("邮箱   " + entry.getValue());
                            } else if (entry.getKey().equals("URL")) {
                                Log.i("wqeuwq", "onSusscess: " + entry.getValue());
                                // Kept for the info row click, which picks PDF download or the
                                // no-resume dialog from its last four characters.
                                filePath = entry.getValue();
                            } else if (entry.getKey().equals("照片")) {
                                // The photo arrives as Base64 text; if the decoded bytes are not
                                // an image, decodeByteArray returns null and the view shows no
                                // picture.
                                byte[] asBytes = Base64.decode(entry.getValue(), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(asBytes, 0, asBytes.length);
                                iv_photo.setImageBitmap(bitmap);
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(HRStaffPeopleInfoActivity.this, personBaseInfoResult.getMsg());
                }

                // Second pass over the same raw text using org.json. It runs after the Gson pass
                // whatever that pass found, and its results overwrite the same views and fields.
                if (topText != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(topText);
                        int resultcode = jsonObject.getInt("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        if (resultcode == 200) {
                            // getString throws JSONException when resultdata has no "data" key, so
                            // this pass stops at the catch unless data is present. A data string
                            // containing the quoted resultCode 0 marker shows a dialog whose OK
                            // button closes the activity.
                            if (new JSONObject(resultdata).getString("data").contains("\"resultCode\":\"0\"")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(HRStaffPeopleInfoActivity.this);
                                builder.setTitle("信息");
                                builder.setMessage("您没有权限查看对方详情");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                builder.create().show();
                            } else {
                                Type new_map = new TypeToken<LinkedHashMap<String, String>>() {
                                }.getType();
                                // Here resultdata is parsed straight from its string form rather
                                // than re-serialized, which gives the same label-to-value map as
                                // the first pass.
                                LinkedHashMap<String, String> map_result = new Gson().fromJson(resultdata, new_map);
                                Log.e("entrys===", new Gson().toJson(map_result));
                                Set<Map.Entry<String, String>> entrys = map_result.entrySet();
                                Log.e("entrys", new Gson().toJson(entrys));
                                for (Map.Entry<String, String> entry : entrys) {
                                    if (entry.getKey().equals("姓名")) {
                                        tv_name.setText("姓名   " + entry.getValue());
                                    } else if (entry.getKey().equals("组织")) {
                                        tv_company.setText("组织   " + entry.getValue());
                                    } else if (entry.getKey().equals("部门")) {
                                        tv_section.setText("部门   " + entry.getValue());
                                    } else if (entry.getKey().equals("部门负责人")) {
                                        tv_section_people.setText("部门负责人   " + entry.getValue());
                                    } else if (entry.getKey().equals("岗位")) {
                                        tv_post.setText("岗位   " + entry.getValue());
                                    } else if (entry.getKey().equals("办公电话")) {
                                        tv_phone.setText("办公电话   " + entry.getValue());
                                        callNumber = entry.getValue();
                                    } else if (entry.getKey().equals("邮箱")) {
                                        tv_email.setText("邮箱   " + entry.getValue());
                                    } else if (entry.getKey().equals("URL")) {
                                        Log.i("wqeuwq", "onSusscess: " + entry.getValue());
                                        filePath = entry.getValue();
                                    } else if (entry.getKey().equals("照片")) {
                                        byte[] asBytes = Base64.decode(entry.getValue(), Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(asBytes, 0, asBytes.length);
                                        iv_photo.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key ends this pass after the stack trace is
                        // printed; the Gson pass has already run by then.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String connectexception) {
                // A network failure only closes the loading dialog and asks the user to retry. No
                // fields change, so callNumber and filePath stay empty.
                super.onError(connectexception);
                dismissLoadingDialog();
                Toast.makeText(HRStaffPeopleInfoActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Request code for CALL_PHONE. onRequestPermissionsResult acts only on this code, so the
     * storage request code 101 gets no handling there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private void checkPermission() {
        // If CALL_PHONE is already granted, the call starts at once. Otherwise the system prompt
        // runs, and the call happens later from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(HRStaffPeopleInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HRStaffPeopleInfoActivity.this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
        } else {
            Toast.makeText(HRStaffPeopleInfoActivity.this, "权限已被申请通过咯！", Toast.LENGTH_SHORT).show();
            call();
        }
    }

    private void call() {
        // ACTION_CALL places the call directly without the dialer asking first, which is why
        // CALL_PHONE is checked before this runs; the number is whatever the response held, with
        // "tel:" prefixed.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + callNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first grant result is checked because one permission was requested. An
            // empty array, as when the prompt is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                Toast.makeText(HRStaffPeopleInfoActivity.this, "拒绝通过", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shown for a non-PDF attachment. Unlike the data dialogs, OK only dismisses it and the
     * profile stays open.
     */
    private void showPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HRStaffPeopleInfoActivity.this);
        builder.setTitle("信息");
        builder.setMessage("暂无简历数据");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void reportForHasRead() {
        Intent intent = new Intent();
        // Sends an implicit broadcast with this custom action and no extras, so any receiver
        // registered for that action gets it.
        intent.setAction("kBroadcast_reportForHasRead");
        sendBroadcast(intent);
    }

    private void didClickedCurEnclosure() {
        String curFileUrl = filePath;
        if (curFileUrl == null) {
            return;
        }
        // On API 23 and above, a missing storage permission triggers the request and a toast, then
        // returns. Since the result for code 101 is not handled, the user has to tap the row again
        // after granting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (int i = 0; i < permissions.length; i++) {
                if (this.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    UAApplication.showToast("请开启读写手机存储的权限");
                    return;
                }
            }
        }
        DownLoadUtils downLoadUtils = new DownLoadUtils();
        // The file name is the URL's last path segment without its extension, plus ".pdf"; for
        // example, "dir/cv.pdf" gives "cv.pdf".
        downLoadUtils.downOrTitle(this, curFileUrl, getFileName(filePath) + ".pdf", Constants.VALID_STRING("简历详情"));
    }

    /**
     * 根据路径获取不带拓展名的文件名
     */
    public  String getFileName(String path) {
        // 路径中没有/或.时返回null
        int firstIndex = path.lastIndexOf("/");
        int lastIndex = path.lastIndexOf(".");
        // For example, in "dir/cv.pdf" the '/' is at index 3 and the '.' at index 6, so
        // substring(4, 6) returns "cv".
        if (firstIndex != -1 && lastIndex != -1) {
            return path.substring(firstIndex + 1, lastIndex);
        }
        return null;
    }
}
