/*
 * Lets the user edit a business card. The fields are filled from a JSON string passed in the
 * launching Intent. The position and company fields are chosen from a bottom dialog list fetched
 * from the server. The save button checks the phone number and posts every field to an update
 * endpoint. getDate and getGSDate each turn a server response into GetConfigReq pairs and hand
 * them to showDown, whose type argument decides which TextView a picked item fills. A successful
 * save sets RESULT_OK before finishing, so the caller can tell the card changed.
 */
package com.norviza.pushchat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.FJBasePopSearchAdapter;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.model.card.UpDateCardBean;
import com.norviza.pushchat.model.card.UpGSCardBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUpdateCardActivity extends UABaseActivity  implements View.OnClickListener{
    private TextView nav_title_title_text;
    private ImageButton nav_title_imagebtn_back;
    /**
     * Position, company and name are TextViews. Position and company change through the picker
     * dialog or onActivityResult, and name is only set from the Intent data.
     */
    private TextView tvUpZW, tvUpGS, tvUpName;
    /**
     * Fields the user types into directly; saveData reads their current text back when building
     * the request.
     */
    private MyCleanEditText  tvUpBM, tvUpPhone, tvUpEmail, tvUpAddress;
    private String CardName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_update_card);
        initView();
    }

    private void initView() {
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("名片編輯");
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        Button ua_pwd_btn_resetting = findViewById(R.id.ua_pwd_btn_resetting);
        // The back arrow finishes without saving or calling setResult, so the caller does not
        // receive RESULT_OK.
        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        tvUpZW = findViewById(R.id.tvUpZW);
        tvUpName = findViewById(R.id.tvUpName);
        tvUpGS = findViewById(R.id.tvUpGS);
        tvUpBM = findViewById(R.id.tvUpBM);
        tvUpPhone = findViewById(R.id.tvUpPhone);
        tvUpEmail = findViewById(R.id.tvUpEmail);
        tvUpAddress = findViewById(R.id.tvUpAddress);
        ua_pwd_btn_resetting.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException. Here it is
                // only printed and swallowed, so the screen stays as it is.
                try {
                    saveData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        tvUpZW.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDate();
            }
        });
        tvUpGS.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getGSDate();
            }
        });
        // setData must run after every findViewById above, since it writes straight into those
        // views.
        setData();
    }

    /**
     * Only request code 2 is handled: a DataBean returned under the "name" extra replaces the
     * company text. A null Intent returns early and leaves the field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if(data==null){
                    return;
                }
                if(data.getExtras().getSerializable("name")!=null) {
                    DataBean dataBean= (DataBean) data.getExtras().getSerializable("name");
                    tvUpGS.setText(dataBean.getName());
                }
                break;
        }
    }
    /**
     * Expects the "data" extra to be a JSON string with a resultCode and a data value, and fills
     * the fields only when resultCode is "1". A missing key throws JSONException, which is
     * printed; fields already set before the failing key keep their new values.
     */
    private void setData() {
        String vcardda = this.getIntent().getStringExtra("data");
        try{
            JSONObject jsObj = new JSONObject(vcardda);
            String resultCode = jsObj.getString("resultCode");
            // data is read as a string and parsed again. This works whether the server sends it as
            // a nested object (getString returns its JSON text) or as a string that holds JSON.
            String info = jsObj.getString("data");
            if(resultCode.equals("1")) {
                JSONObject jsdata = new JSONObject(info);
                tvUpName.setText(jsdata.getString("name"));
                tvUpZW.setText(jsdata.getString("post"));
                tvUpGS.setText(jsdata.getString("orgname"));
                tvUpBM.setText(jsdata.getString("deptname"));
                tvUpPhone.setText(jsdata.getString("tel"));
                tvUpEmail.setText(jsdata.getString("email"));
                String jspost = jsdata.getString("region");
                if(jspost == null || jspost.equals("")) {
                    tvUpAddress.setText("");
                }else {
                    tvUpAddress.setText(jspost);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches position options through the cookie client. On resultCode "1" the whole body is
     * parsed again with Gson into UpDateCardBean, and each entry becomes a GetConfigReq of
     * (pk_defdoc, name). Any other resultCode just closes the loader with no message.
     */
    private void getDate() {
        showLoadingDialog();
        HttpUtils_cookie.client.getJson("http://i.company.example/service/vcardpost", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // Dismissing before parsing means the loader closes even when the JSON below
                // throws.
                dismissLoadingDialog();
                try{
                    JSONObject jsObj = new JSONObject(result);
                    String resultCode = jsObj.getString("resultCode");
                    String info = jsObj.getString("data");
                    if(resultCode.equals("1")) {
                        UpDateCardBean vcardBean = new Gson().fromJson(result, UpDateCardBean.class);
                        List<GetConfigReq> getConfigReq=new ArrayList<>();
                        for (int i = 0; i < vcardBean.getData().size(); i++) {
                            getConfigReq.add(new GetConfigReq(vcardBean.getData().get(i).getPk_defdoc(),vcardBean.getData().get(i).getName()));
                        }
                        // type 1 makes showDown's item click write the chosen name into the
                        // position field.
                        int type=1;
                        showDown(getConfigReq,type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
            }
        });
    }
    /**
     * Fetches the companies for the signed-in user's code. The response must have status equal to
     * the literal "[true]". Its taxid and name lists are parallel and are paired by index, so
     * taxid needs at least as many entries as name; for example taxid[0] goes with name[0].
     */
    private void getGSDate() {
        showLoadingDialog();
        String userCode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String Url= "http://i.company.example/service/taxinfosrv?pk_user="+userCode;
        HttpUtils_cookie.client.getJson(Url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.i("ewqeq", "onSusscess: "+result);
                dismissLoadingDialog();
                try{
                    JSONObject jsObj = new JSONObject(result);
                    if(jsObj.getString("status").equals("[true]")) {
                        UpGSCardBean vcardBean = new Gson().fromJson(result, UpGSCardBean.class);
                        List<GetConfigReq> getConfigReq=new ArrayList<>();
                        for (int i = 0; i < vcardBean.getName().size(); i++) {
                            getConfigReq.add(new GetConfigReq(vcardBean.getTaxid().get(i),vcardBean.getName().get(i)));
                        }
                        // type 2 sends the picked name to the company field instead of the
                        // position field.
                        int type=2;
                        showDown(getConfigReq,type);
                    }else {
                        // Any status other than "[true]" shows a toast and opens no dialog.
                        ToastUtil.showToast(MyUpdateCardActivity.this,"无公司信息");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String s) {
                super.onError(s);
                // Unlike getDate, a network error here also shows a toast after closing the
                // loader.
                dismissLoadingDialog();
                ToastUtil.showToast(MyUpdateCardActivity.this,"网络请求错误！");
            }
        });
    }

    /**
     * The save is blocked unless the trimmed phone passes isMobileNO; a failing phone field is
     * cleared. The user code comes from the signed-in UAUser, not from the form. On resultCode "1"
     * the activity returns RESULT_OK and closes; any other code, or an error, shows a retry toast
     * and leaves the form open.
     */
    private void saveData() throws UnsupportedEncodingException {
        if(!isMobileNO(tvUpPhone.getText().toString().trim())){
            tvUpPhone.setText("");
            ToastUtil.showToast(this,"请输入有效的手机号码！");
            return;
        }
        showLoadingDialog();
        String userCode = UAUser.user().getItem().getUserCode();
        String url = "http://i.company.example/service/vcardupdate";
        Map<String,String> params=new HashMap<>();
        // Each value is URL-encoded as UTF-8 before being put in the map, so a space becomes "+":
        // "Sales Dept" is stored as "Sales+Dept".
        params.put("orgname", URLEncoder.encode(tvUpGS.getText().toString(),"UTF-8"));
        params.put("deptname",URLEncoder.encode(tvUpBM.getText().toString(),"UTF-8"));
        params.put("usercode",URLEncoder.encode(userCode,"UTF-8"));
        params.put("name",URLEncoder.encode(tvUpName.getText().toString(),"UTF-8"));
        params.put("post",URLEncoder.encode(tvUpZW.getText().toString(),"UTF-8"));
        params.put("tel",URLEncoder.encode(tvUpPhone.getText().toString(),"UTF-8"));
        // email is added as typed, without the URLEncoder step applied to the other fields.
        params.put("email",tvUpEmail.getText().toString());
        params.put("region",URLEncoder.encode(tvUpAddress.getText().toString(),"UTF-8"));
        HttpUtils_cookie.client.postMap(url,params, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
               dismissLoadingDialog();
                // A null body is ignored: the loader closes but no message appears and the screen
                // stays open.
                if(result!=null){
                    try {
                        JSONObject jsObj = new JSONObject(result);
                        String code=jsObj.getString("resultCode");
                        if(TextUtils.equals("1",code)){
                            Intent intent=new Intent();
                            // The empty Intent carries no data; the caller learns only that the
                            // save succeeded.
                            MyUpdateCardActivity.this.setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            ToastUtil.showToast(MyUpdateCardActivity.this,"请稍后重试!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String s) {
                dismissLoadingDialog();
                super.onError(s);
                ToastUtil.showToast(MyUpdateCardActivity.this,"请稍后重试!");
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.nav_title_imagebtn_back){
            finish();
        }
    }
    /**
     * Builds a bottom dialog with a searchable list of options. Picking an item copies its
     * category name into the position field when type is 1, and into the company field for any
     * other type. Both close views dismiss the dialog, and the adapter is handed the dialog too. A
     * new Dialog and adapter are built on every call.
     */
    public void showDown(List<GetConfigReq> getConfigReqs,final int type) {
        RecyclerView rcStaff;
        View vClose, btClose;
        FJBasePopSearchAdapter staffAdapter1;

        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_fc_search_base, null);
        rcStaff = view.findViewById(R.id.rc_staff);

        vClose = view.findViewById(R.id.vClose);
        btClose = view.findViewById(R.id.btClose);
        vClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        btClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(manager);

        staffAdapter1 = new FJBasePopSearchAdapter(MyUpdateCardActivity.this,R.layout.item_fc_search_text,dialog);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(staffAdapter1);
        // getConfigReqs stays the unfiltered source for the search box. Filtering builds new lists
        // rather than removing items from this one, so clearing the query brings every option
        // back.
        staffAdapter1.setNewData(getConfigReqs);

        staffAdapter1.setOnMyItemClickListener(new FJBasePopSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(GetConfigReq entrustedBean) {
                if(type==1){
                    tvUpZW.setText(entrustedBean.getCategoryName());
                }else {
                    tvUpGS.setText(entrustedBean.getCategoryName());
                }
            }
        });

        MyCleanEditText etSearch = view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-sensitive substring match on the trimmed query: "Man" matches "Manager" but
                // "man" does not. An empty query keeps every item because indexOf("") returns 0.
                List<GetConfigReq> filteredReqs = new ArrayList<>();
                for (int i = 0; i < getConfigReqs.size(); i++) {
                    if (getConfigReqs.get(i).getCategoryName().indexOf(s.toString().trim()) != -1)
                        filteredReqs.add(getConfigReqs.get(i));
                }
                staffAdapter1.setNewData(filteredReqs);
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //可以设置显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 10; //设置Y轴坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * Requires exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. "13912345678"
     * passes, while "12912345678" and a 10-digit number fail. Null or empty input returns false
     * before the regex runs.
     */
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;
        else
            return mobile.matches("[1][3456789]\\d{9}");
    }
}
