/*
 * Category picker screen. Tapping tvTypeName posts a JSON request with the stored access token.
 * Each returned row's code and name is copied into GetConfigReq entries in datasBeanList, and then
 * a bottom sheet opens through CommonPopWindow. In the popup callback getChildView, that list
 * fills a PickerScrollView, and the name picked there is written into the TextView when the
 * sheet's close control is tapped. datasBeanList and categoryName are shared by the network
 * callback, the picker listener and the close handler. The list must be filled before the sheet
 * opens, which getDate ensures by opening the sheet only after loading it.
 */
package com.norviza.pushchat.finance.reimbursement;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.moneyCategoryBean;
import com.norviza.pushchat.finance.view.CommonPopWindow;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.finance.view.PickerScrollView;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddItemInfoActivity extends UABaseActivity implements View.OnClickListener , CommonPopWindow.ViewClickListener{

    /**
     * Assigned only in getDate's success branch and read by getChildView, so the sheet must not be
     * built before a successful load.
     */
    private List<GetConfigReq> datasBeanList;
    /**
     * Empty means nothing has been picked by scrolling yet; in that case the close handler falls
     * back to the first entry.
     */
    private String categoryName = "";
    /**
     * Serves both as the tap target that starts loading and as the view that finally shows the
     * chosen name.
     */
    private TextView tvTypeName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_add_item_info);
        TextView textView = (TextView) findViewById(R.id.nav_title_title_text);
        tvTypeName = (TextView) findViewById(R.id.tvTypeName);
        ImageButton imageButton = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setText("消费明细");
        tvTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed along so it can anchor the sheet once the data
                // arrives.
                getDate(v);
            }
        });
    }

    /**
     * Builds a fixed request map, serializes it with Gson and posts it. Each tap sends a new
     * request, and the sheet is opened only from inside the success callback.
     */
    private void getDate(View v) {
        Map<String, String> datas = new HashMap<>();
        datas.put("usercode","test");
        datas.put("billtype", "moneycategory");
        datas.put("budgetitems", "1001AA1000000005BSF3");
        Gson gson = new Gson();
        SharedPreferences mytoken = getSharedPreferences("mytoken", MODE_PRIVATE);
        // Reads the private prefs file mytoken; if accessToken is absent, an empty string is
        // appended to the query.
        String token = mytoken.getString("accessToken", "");
        String url = "https://api.example/service/XDataProvider?accesstoken=" + token;
        HttpUtils_cookie.client.postJson(url, gson.toJson(datas), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                moneyCategoryBean resultData = new Gson().fromJson(result, moneyCategoryBean.class);
                // Checks every link in the chain. A null bean, null resultdata, null data list or
                // empty list each end in a toast, and no sheet opens.
                if (resultData == null || resultData.getResultdata() == null
                        || resultData.getResultdata().getData() == null
                        || resultData.getResultdata().getData().size() == 0) {
                    ToastUtil.showToast(AddItemInfoActivity.this, "暂无数据");
                }else {
                    // Rows are copied in server order, so index 0 is the first row returned, which
                    // is what the picker preselects.
                    List<GetConfigReq> cOrderOptions = new ArrayList<>();
                    for (int i = 0; i < resultData.getResultdata().getData().size(); i++) {
                        cOrderOptions.add(new GetConfigReq(resultData.getResultdata().getData().get(i).getCode(), resultData.getResultdata().getData().get(i).getName()));
                    }
                    // Replaces any list from an earlier load as a whole.
                    datasBeanList = cOrderOptions;
                    // Opening the sheet only here guarantees getChildView finds a non-empty list.
                    setAddressSelectorPopup(v, tvTypeName);

                }


            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 自定义布局回调
     * @param mPopupWindow
     * @param contentView
     * @param layoutResId
     */
    @Override
    public void getChildView(PopupWindow mPopupWindow, View contentView, int layoutResId, TextView textView) {
        // Only the bottom picker layout is wired up; any other layout id leaves the content view
        // untouched.
        if (layoutResId == R.layout.pop_picker_selector_bottom) {
            TextView addressCloseImg = (TextView) contentView.findViewById(R.id.img_guanbi);
            PickerScrollView addressSelector = (PickerScrollView) contentView.findViewById(R.id.address);
            addressSelector.setData(datasBeanList);
            // Starts on row 0, matching the close handler's fallback when the user closes without
            // scrolling.
            addressSelector.setSelected(0);

            addressSelector.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(GetConfigReq pickers) {
                    // Only the name is kept from the selection; the code part of the entry is not
                    // stored.
                    categoryName = pickers.getCategoryName();
                }
            });
            addressCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with rows A and B and no scrolling, categoryName is empty, so A
                    // is shown; after scrolling to B, B is shown. With an empty list, the stored
                    // name is written as is.
                    if (datasBeanList.size() > 0) {
                        if (categoryName.equals("")) {
                            textView.setText(datasBeanList.get(0).getCategoryName());
                        } else {
                            textView.setText(categoryName);
                        }

                    } else {
                        textView.setText(categoryName);
                    }
                    // The text is written before dismissing, so the chosen value is in place when
                    // the sheet closes.
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 底部类别选择弹窗
     *
     * @param anchorView
     * @param textView
     */
    private void setAddressSelectorPopup(View anchorView, TextView textView) {
        // The sheet's height is 30% of the screen height, and its width fills the parent. For
        // example, a 2000-pixel-tall screen gives Math.round(600.0f), which is 600 pixels.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The layout id set here is the one getChildView checks for. This activity is registered
        // as the view listener, and textView is handed to the popup.
        CommonPopWindow.newBuilder()
                .setView(R.layout.pop_picker_selector_bottom)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(displayMetrics.heightPixels * 0.3f))
                .setViewOnClickListener(this)
                // 是否设置背景变暗
                .setBackgroundDarkEnable(true)
                .setTextView(textView)
                .setBackgroundAlpha(0.7f)
                // 背景变暗时背景的颜色
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsBottom(anchorView);
    }
}
