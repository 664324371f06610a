package com.norviza.pushchat.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.map.data.UAMapDataIndex;
import com.norviza.pushchat.map.model.UAMapDataItem;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;

import org.json.JSONException;
import org.json.JSONObject;

import stub.mapview.PlainMapView;

/**
 * A statistic's points on a map, opened by the statistics detail screens with statId and
 * statTitle. The points come from IMapDataWS getMapData through the bound HTTP service, page after
 * page while pageTag is not -1, into UAMapDataIndex (cached per statId); each point's tipText is
 * shown at its latitude and longitude, and a tap on a point opens its detailUrl.
 */
public class UADataInMapActivity extends UABaseActivity implements View.OnClickListener
{

    private PlainMapView mapView;
    private UAMapDataIndex mIndex;

    private String statId;
    private String statTitle;

    private boolean isServiceBound = false;

    private void refreshPointsShown()
    {
        // Marker i is item i, so a tapped marker's index finds its item.
        mapView.clear();
        for (UAMapDataItem item : mIndex.getItems())
        {
            mapView.addMarker(item.getLatitude(), item.getLongitude(), Constants.VALID_STRING(item.getTipText()));
        }
    }

    private boolean hasFreshCache()
    {
        // 180000000 ms is 50 hours, as on the statistics detail screens.
        return mIndex.getLastUpdateDate() != null
                && mIndex.getItems().size() > 0
                && (System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime()) < 180000000L;
    }

    private void doHttpGetFirstPage()
    {
        mIndex.isForceRefreshFirstPage = true;
        loadDataFromNet();
    }

    private void doHttpGetMore()
    {
        mIndex.isForceRefreshFirstPage = false;
        loadDataFromNet();
    }

    private class MCallBack extends HttpAcceptCallBack
    {

        @Override
        public void onAcceptData(String data) {
            try {
                JSONObject object = JSONUtils.isValidate(UADataInMapActivity.this, data);
                if (object != null && !object.isNull("resultcode")
                        && object.getInt("resultcode") == 0
                        && !object.isNull("resultdata")) {
                    mIndex.isFromNetSuccess = true;
                    String sentTag = mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag();
                    mIndex.parseList(object.getJSONObject("resultdata"));
                    // A page that leaves the tag as it was sent brought nothing to go on with.
                    if (mIndex.hasMoreData() && TextUtils.equals(sentTag, mIndex.getPageTag())) {
                        mIndex.isFromNetSuccess = false;
                    }
                } else {
                    mIndex.isFromNetSuccess = false;
                }
            } catch (JSONException e) {
                mIndex.isFromNetSuccess = false;
            }
            refreshPointsShown();
            if (!mIndex.isFromNetSuccess) {
                UAApplication.showToast(getString(R.string.network_error_no_data_tip_text));
            } else if (mIndex.hasMoreData()) {
                // The next page follows until the answer's pageTag is -1.
                doHttpGetMore();
            }
        }
    }

    private void loadDataFromNet()
    {
        Bundle params = new Bundle();
        params.putString("statId", mIndex.statId);
        // The first page is asked for with "0", each later one with the tag the index holds.
        params.putString("pageTag", mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());
        mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IMapDataWS",
                UASoapHelper.getSoapMessage_ForMapData(params), new MCallBack());
    }

    /**
     * UABaseActivity binds on the first resume; this screen's connection also sends the first
     * request once bound (or, over fresh cached points, the pages still missing).
     */
    @Override
    protected void setCurrentConnService()
    {
        isServiceBound = bindService(new Intent(this, HttpConnectionService.class), mConnService, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mConnService = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            boolean firstBinding = (mService == null);
            mService = ((HttpConnectionService.MBinder) service).getService();
            if (firstBinding) {
                if (!hasFreshCache())
                    doHttpGetFirstPage();
                else if (mIndex.hasMoreData())
                    doHttpGetMore();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void getAllWidgets()
    {
        ImageButton btnBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.nav_title_title_text);
        tvTitle.setText(Constants.VALID_STRING(statTitle));
        // This screen has no right-hand title action.
        findViewById(R.id.nav_title_btn_right).setVisibility(View.GONE);

        mapView = (PlainMapView) findViewById(R.id.ua_activity_data_in_map_mapview);
        mapView.setOnMarkerClickListener(new PlainMapView.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(int index) {
                UAMapDataItem item = mIndex.getItems().get(index);
                if (Constants.CHECK_VALID_STRING(item.getDetailUrl())) {
                    Intent intent = new Intent(UADataInMapActivity.this, WCWebViewActivity.class);
                    intent.putExtra("webUrlString", item.getDetailUrl());
                    intent.putExtra("webTitle", "数据详情");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ua_activity_data_in_map);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

        Bundle data = getIntent().getExtras();
        if (data != null)
        {
            statId = data.getString("statId");
            statTitle = data.getString("statTitle");
        }

        mIndex = new UAMapDataIndex(statId);
        getAllWidgets();
        // Cached points show at once; the request goes out when the service is bound.
        refreshPointsShown();
    }

    @Override
    protected void onDestroy() {
        if (isServiceBound) {
            unbindService(mConnService);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick())
            return;
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            finish();
        }
    }
}
