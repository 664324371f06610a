/*
 * Shows one bill's detail in a pull-to-refresh list: a pull-down posts the bill id and type code
 * from the launching intent as JSON, parses the reply into a UADetailItem and hands it to a new
 * UAGlobalBillDetailBase1Adapter. headerType selects extra behaviour: for meeting notices, each
 * load first asks the server whether the user has already replied and only then builds the list,
 * showing the join/decline buttons if no reply exists. Those buttons post the reply and hide
 * themselves on success. A private receiver turns two app-internal broadcasts into "has read"
 * reports. reportForHasRead picks its endpoint from headerType and the list item's class, and also
 * broadcasts a cache-delete intent.
 */
package com.norviza.pushchat.bill;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.bill.view.UAGlobalBillDetailBase1Adapter;
import com.norviza.pushchat.meetings.model.UAMeetingsListItem;
import com.norviza.pushchat.model.item.UADetailItem;
import com.norviza.pushchat.model.item.UADetailItemParser;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.notiboard.model.UANotiBoardListItem;
import com.norviza.pushchat.oa.model.UAOAListItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.FastClickUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  UAGlobalBillDetailBaseActivity extends UABaseActivity implements View.OnClickListener
{
     /**
      * Header kinds arrive in the "headerType" extra and are also passed to the adapter. Only
      * MeetingsNoti changes how loading works; NotiBoard, OA and MeetingsSummary each select a
      * read-report endpoint in reportForHasRead. None is the value headerType keeps when the
      * intent has no extras.
      */
     public static final int UAGlobalBillDetailHeaderType_None = 0;
     public static final int UAGlobalBillDetailHeaderType_OA = 1;
     public static final int UAGlobalBillDetailHeaderType_MeetingsNoti = 2; //=会议通知
     public static final int UAGlobalBillDetailHeaderType_MeetingsSummary = 3; //=会议纪要
     public static final int UAGlobalBillDetailHeaderType_NotiBoard = 4;

     /**
      * onActivityResult closes this screen only when a result comes back with this code and
      * RESULT_OK.
      */
     private static final int Request_Code_ApproveSuccess = 1000; //审批成功的请求返回码

     /**
      * Set by MConnService once binding completes and cleared on disconnect. loadDataFromNetOld
      * binds again instead of sending when this is still null.
      */
     private HttpConnectionService mService;
     /**
      * Kept so onDestroy can unbind the same connection; nulling it after unbinding stops a second
      * unbind.
      */
     private UAGlobalBillDetailBaseActivity.MConnService mConnService;

     /**
      * Set in onCreate and cleared by the first onResume, so the service is bound once per
      * activity instance rather than on every resume.
      */
     private boolean isInitial = false;

     private PullToRefreshListView mPullRefreshListView;
     /**
      * Stamped whenever a detail body is parsed and shown as the last-updated label at the start
      * of the next pull-down.
      */
     private Date lastUpdateDate;

     private FrameLayout frameLayoutNoDataTip; //=没有数据的帧面板
     private TextView tvNoDataTip; //=“没有数据”提示语

     private RelativeLayout relativeLayoutContent;

     private UAGlobalBillDetailBase1Adapter mAdapter;

     /**
      * Null means no usable detail, and setDataForMainForumItemView then shows the no-data tip. It
      * is reassigned on every successful parse, even when the parser yields null.
      */
     private UADetailItem detailItem;

     private MyBroadcastReciver mBroadCastReciver;

     private RelativeLayout rlBottomButtons; //=下面的按钮面板
     private LinearLayout llBottomButtonAgree, llBottomButtonDisAgree; //=两个大按钮

     /**
      * Serializable list item from the intent; reportForHasRead only uses it when its runtime
      * class matches headerType.
      */
     private Object headerListItem; //=OA与会议纪要、通知公告的列表item

     /**
      * billId also serves as the meeting id (pk_mettingcollection) in every meeting request.
      */
     private String billId, billTypeCode;

     private int headerType;

     /**
      * While false, each meeting-notice load detours through the reply-flag check. It becomes true
      * when the server reports valresult > 0 or a reply submission succeeds; later refreshes then
      * build the adapter directly.
      */
     private boolean hasHandleWhetherJoin_justForMeetingsNoti = false;

     /**
      * Progress dialog for reply submission; any earlier one is dismissed before a new one
      * replaces it.
      */
     private ProgressDialog pd;

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          // A custom title must be requested before setContentView, and its layout can only be set
          // after it, so these three calls keep this order.
          requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
          setContentView(R.layout.ua_activity_global_bill_detail);
          getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

          // Without extras, headerType stays 0 (None) and billId, billTypeCode and headerListItem
          // stay null, and they are sent that way.
          Bundle bundle = this.getIntent().getExtras();
          if(bundle != null)
          {
               headerType = bundle.getInt("headerType");
               billId = bundle.getString("billId");
               billTypeCode = bundle.getString("billTypeCode");
               headerListItem = bundle.getSerializable("headerListItem");
          }

          //=初始化所有的控件
          getAllWidgets();


          //=第一次来这儿，设置标志位
          isInitial = true;

          // Registered before the first load so read-report broadcasts sent while the detail is
          // loading still reach this screen.
          IntentFilter filter = new IntentFilter();
          filter.addAction("kBroadcast_reportForHasRead");
          filter.addAction("kBroadcast_reportForHasReadHui");
          mBroadCastReciver = new MyBroadcastReciver();
          // From Android 13 a dynamically registered receiver must declare whether it is exported.
          // RECEIVER_NOT_EXPORTED keeps other apps from triggering these read reports.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
          {
               registerReceiver(mBroadCastReciver, filter, Context.RECEIVER_NOT_EXPORTED);
          }
          else
          {
               registerReceiver(mBroadCastReciver, filter);
          }

          //=开始加载主帖子从网络获取
          startLoadMainForumItemFromNet();
     }

     @Override
     protected void setCurrentConnService()
     {
          // BIND_AUTO_CREATE starts HttpConnectionService if needed. The binder arrives
          // asynchronously in MConnService, so mService stays null until then. Each call creates a
          // fresh MConnService and replaces the previous reference.
          Intent service = new Intent(this, HttpConnectionService.class);
          mConnService = new UAGlobalBillDetailBaseActivity.MConnService();
          this.bindService(service, mConnService, BIND_AUTO_CREATE);
     }

     /**
      * Maps the two app-internal actions to the two read-report methods. The actions are tested
      * independently, so one intent runs at most the matching method.
      */
     private class MyBroadcastReciver extends BroadcastReceiver
     {
          @Override
          public void onReceive(Context context, Intent intent) {
               if(intent.getAction().equals("kBroadcast_reportForHasRead"))
               {
                    //=已阅通用接口
                    reportForHasRead();
               }

               if(intent.getAction().equals("kBroadcast_reportForHasReadHui"))
               {
                    reportForHasReadHui();
               }
          }
     }

     @Override
     protected void onResume()
     {
          super.onResume();

          // Binding is tied to the first onResume after onCreate; later resumes, such as returning
          // from another screen, do not bind again.
          if(isInitial)
          {
               setCurrentConnService();
          }
          isInitial = false;

     }

     @Override
     protected void onPause()
     {
          super.onPause();
     }

     @Override
     protected void onDestroy()
     {
          // Matches the unconditional registration in onCreate, so the receiver is always
          // unregistered here.
          this.unregisterReceiver(mBroadCastReciver);

          // Unbinds only if a connection was created, and clears it so the connection is not
          // reused.
          if (mConnService != null)
          {
               unbindService(mConnService);
               mConnService = null;
          }

          super.onDestroy();
     }

     @Override
     public void onBackPressed() {
          // Back just closes the screen; there is no unsaved state to confirm.
          this.finish();
     }

     @Override
     public void finish()
     {
          super.finish();
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
     {
          super.onActivityResult(requestCode, resultCode, data);

          // Any other result, or a cancelled approval, leaves this screen open.
          if(resultCode == RESULT_OK)
          {
               if(requestCode == Request_Code_ApproveSuccess)
               {
                    //=审批成功，关闭页面
                    this.finish();
               }
          }
     }

     @Override
     public void onClick(View view)
     {
          // Drops rapid repeat taps so one click can't open two confirmation dialogs or submit
          // twice.
          if (FastClickUtil.isFastDoubleClick())
          {
               return;
          }

          switch (view.getId())
          {
               case R.id.nav_title_imagebtn_back:
               {
                    this.finish();
                    break;
               }

               case R.id.global_bill_detail_bottom_linearlayout_btn_agree: //=参加
               {
                    // The confirm action first posts the meeting-read report and then submits the
                    // reply with true. The two posts are independent, so their replies may arrive
                    // in either order.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    //设置对话框的标题
                    builder.setTitle("确定参加吗？").setCancelable(true).
                            //设置确定按钮
                            setPositiveButton("参加", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                      Log.i("ewqewq", "onClick: ");

                                      reportForHasReadHui();
                                      handleWhetherJoin_justForMeetingsNoti(true);
                                 }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener()//设置取消按钮
                    {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                         }
                    });
                    builder.show();
                    break;
               }

               case R.id.global_bill_detail_bottom_linearlayout_btn_dis_agree: //=不参加
               {
                    // Same flow as joining, but the reply is submitted with false; the read report
                    // is still sent first.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    //设置对话框的标题
                    builder.setTitle("确定不参加吗？").setCancelable(true).
                            //设置确定按钮
                            setPositiveButton("不参加", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                      Log.i("ewqewq", "onClick: ");
                                      reportForHasReadHui();
                                      handleWhetherJoin_justForMeetingsNoti(false);
                                 }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener()//设置取消按钮
                    {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                         }
                    });
                    builder.show();
                    break;
               }

               default:
               {
                    break;
               }
          }
     }



     //=初始化所有的控件
     private void getAllWidgets()
     {
          // The title bar comes from the shared nav_title_common layout set in onCreate. Its right
          // button is hidden here even though it still gets this listener.
          ImageButton imageBtnBack = (ImageButton)findViewById(R.id.nav_title_imagebtn_back);
          imageBtnBack.setOnClickListener(this);
          Button btnRight = (Button)findViewById(R.id.nav_title_btn_right);
          btnRight.setVisibility(View.GONE);
          btnRight.setOnClickListener(this);
          TextView title = (TextView)findViewById(R.id.nav_title_title_text);
          title.setText("详情");


          frameLayoutNoDataTip = (FrameLayout)this.findViewById(R.id.listview_no_data_framelayout);
          tvNoDataTip = (TextView)this.findViewById(R.id.listview_no_data_textview_tip);

          relativeLayoutContent = (RelativeLayout)this.findViewById(R.id.global_bill_detail_relativelayout_content);
          relativeLayoutContent.setVisibility(View.VISIBLE);

          // The join/decline panel only becomes visible through the meeting reply-flag check, or
          // the failure path of that check.
          rlBottomButtons = (RelativeLayout)this.findViewById(R.id.global_bill_detail_bottom_relativelayout);
          //=默认隐藏
          rlBottomButtons.setVisibility(View.GONE);
          llBottomButtonAgree = (LinearLayout)this.findViewById(R.id.global_bill_detail_bottom_linearlayout_btn_agree);
          llBottomButtonDisAgree = (LinearLayout)this.findViewById(R.id.global_bill_detail_bottom_linearlayout_btn_dis_agree);

          llBottomButtonAgree.setOnClickListener(this);
          llBottomButtonDisAgree.setOnClickListener(this);

          //=处理列表
          mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.global_bill_detail_pulltorefresh_listview);
          // Only pull-down does anything: it updates the label from lastUpdateDate and reloads the
          // whole detail. The pull-up and last-item listeners are empty.
          mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
               @Override
               public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // 下拉刷新
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(lastUpdateDate));

                    doHttpPullDownToRefresh();

               }

               @Override
               public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // 上拉刷新
               }
          });

          mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

               @Override
               public void onLastItemVisible() {
               }
          });

          // The list is registered for a long-press context menu, but no menu is created or
          // handled in this activity.
          registerForContextMenu((ListView) mPullRefreshListView.getRefreshableView()); //=注册长按菜单


          //=NOTE 适配器绑定最后
     }


     //=设置所有控件的显示状态 根据数据的有无
     private void setDataForMainForumItemView()
     {
          // Only ever shows the no-data tip and hides the buttons. It never makes the buttons
          // visible, so a non-null detail leaves their visibility as the reply-flag check set it.
          if(detailItem == null)
          {
               //=隐藏列表 与 显示没有数据提示面板
               frameLayoutNoDataTip.setVisibility(View.VISIBLE);
               String tip = UAGlobalBillDetailBaseActivity.this.getResources().getString(R.string.network_error_no_data_tip_text);
               tvNoDataTip.setText(tip);


               //=默认隐藏
               rlBottomButtons.setVisibility(View.GONE);
          }
          else
          {
               frameLayoutNoDataTip.setVisibility(View.GONE);
          }
     }

     private void startLoadMainForumItemFromNet()
     {
          // loadDataFromNet is reached only through onPullDownToRefresh, so the first fetch
          // depends on this call reaching that listener.
          mPullRefreshListView.forceRefreshing();
     }

     //=刷新
     private void doHttpPullDownToRefresh()
     {
          loadDataFromNet();
     }

     private void loadDataFromNet()
     {
          // Reset to 0 at the start of every detail load.
          UAApplication.isHuiYiTZ = 0;

          //=详情新接口
          Map<String, String> map = new HashMap<>();
          // billId and billTypeCode come straight from the intent and are sent even when null;
          // isHistory "1" asks for the history view of the detail.
          map.put("billid", billId);
          map.put("pk_billtypecode", billTypeCode);
          map.put("isHistory", "1"); //=“1”为查看历史消息详情
          // The map is sent as a flat JSON object, for example
          // {"billid":"…","pk_billtypecode":"…","isHistory":"1"}.
          HttpUtils_cookie.client.postWeiJson("https://portal.example/busi/mobile/getDetailBillData", new Gson().toJson(map), new HttpUtils.HttpCallBack() {
               @Override
               public void onError(String Meg) {
                    // A failed request does not clear detailItem, so a refresh failure keeps the
                    // earlier detail on screen. Only a first-load failure shows the no-data tip.
                    UAGlobalBillDetailBaseActivity.this.setDataForMainForumItemView();
                    UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();
               }

               @Override
               public void onSusscess(String s) {
                    if (s == null) {
                         UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();
                         UAGlobalBillDetailBaseActivity.this.setDataForMainForumItemView();
                         return;
                    }

                    // Every early return below still runs the finally block, so the refresh
                    // spinner always stops. For example, resultcode 1 returns at once, and finally
                    // shows the no-data tip if nothing was loaded before.
                    try {
                         JSONObject jobj = JSONUtils.isValidate(UAGlobalBillDetailBaseActivity.this, s);
                         if (jobj == null)
                              return;
                         if (jobj.isNull("resultcode")) {
                              return;
                         }
                         int code = jobj.getInt("resultcode");
                         if (code != 0)
                              return;
                         if (jobj.isNull("resultdata")) {
                              return;
                         }
                         JSONObject body = jobj.getJSONObject("resultdata");
                         // detailItem is overwritten before it is checked. If the parser returns
                         // null, the finally block shows the no-data tip even though an older
                         // adapter may still be attached.
                         detailItem = UADetailItemParser.parseItem(body);
                         lastUpdateDate = new Date();

                         // Without a common bill head the adapter is not rebuilt, and the list
                         // keeps whatever it showed before.
                         if(detailItem == null || detailItem.getBillHeadCommon() == null)
                         {
                              return;
                         }

                         // For an unanswered meeting notice, building the list is left to the
                         // reply-flag check. The finally block still stops the spinner here, and
                         // that check stops it again when it finishes.
                         if(headerType == UAGlobalBillDetailHeaderType_MeetingsNoti && hasHandleWhetherJoin_justForMeetingsNoti == false)
                         {
                              //=检测是否已经选择了
                              loadWhetherHandle_justForMeetingsNoti();
                              return;
                         }

                         // A new adapter is built on every successful load rather than updating
                         // the old one.
                         mAdapter = new UAGlobalBillDetailBase1Adapter(UAGlobalBillDetailBaseActivity.this, detailItem, headerType, headerListItem);
                         ((ListView) mPullRefreshListView.getRefreshableView()).setAdapter(mAdapter);
                         mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                    }finally {
                         setDataForMainForumItemView();
                         UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();

                    }
               }


          });
     }

     /**
      * SOAP variant of the detail load sent through the bound service. If the service is not
      * connected yet, it only starts binding and returns without loading, so it must be called
      * again later.
      */
     private void loadDataFromNetOld()
     {
          Bundle selfData = new Bundle();
          selfData.putString("dsname", UAUser.user().getItem().getUserName());
          selfData.putString("usercode", UAUser.user().getItem().getUserCode());
          selfData.putString("userpassword", UAUser.user().getItem().getUserPassword());

          selfData.putString("pk_billtypecode", billTypeCode);//=账单类型id
          selfData.putString("billid", billId);//=账单id

          selfData.putString("isHistory", "1");//=1为查看历史消息详情

          // The same bill id, type code and isHistory flag as the JSON request, plus the current
          // user's name, code and password, are wrapped into a SOAP envelope.
          String soapMessage = UASoapHelper.getSoapMessage_ForDetailBill(selfData);

          if (mService != null)
          {
               mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IBJCJDetailBillData", soapMessage, new UAGlobalBillDetailBaseActivity.MCallBack());
          }
          else
          {
               setCurrentConnService();
          }
     }

     /**
      * Handles the SOAP reply with the same steps as the JSON detail callback, but builds the
      * adapter without checking for a null detail or bill head.
      */
     private class MCallBack extends HttpAcceptCallBack
     {
          @Override
          public void onAcceptData(String msg) {
               JSONObject jobj;
               if(msg == null)
               {
                    UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();
                    setDataForMainForumItemView();
                    return;
               }

               try {
                    jobj = JSONUtils.isValidate(UAGlobalBillDetailBaseActivity.this, msg);
                    if (jobj == null)
                         return;
                    if (jobj.isNull("resultcode")) {
                         return;
                    }
                    int code = jobj.getInt("resultcode");
                    if (code != 0)
                         return;
                    if (jobj.isNull("resultdata")) {
                         return;
                    }
                    JSONObject body = jobj.getJSONObject("resultdata");
                    detailItem = UADetailItemParser.parseItem(body);
                    lastUpdateDate = new Date();

                    if(headerType == UAGlobalBillDetailHeaderType_MeetingsNoti && hasHandleWhetherJoin_justForMeetingsNoti == false)
                    {
                         //=检测是否已经选择了
                         loadWhetherHandle_justForMeetingsNoti();
                         return;
                    }

                    mAdapter = new UAGlobalBillDetailBase1Adapter(UAGlobalBillDetailBaseActivity.this, detailItem, headerType, headerListItem);
                    ((ListView) mPullRefreshListView.getRefreshableView()).setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
               } catch (JSONException e) {
               }finally {
                    setDataForMainForumItemView();
                    UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();

               }
          }

     }

     /**
      * Stores the service from the binder on connect and clears it on disconnect. The cast assumes
      * HttpConnectionService always returns its MBinder.
      */
     public class MConnService implements ServiceConnection
     {
          @Override
          public void onServiceConnected(ComponentName name, IBinder service)
          {
               HttpConnectionService.MBinder binder = (HttpConnectionService.MBinder) service;
               mService = binder.getService();
          }

          @Override
          public void onServiceDisconnected(ComponentName name)
          {
               mService = null;
          }
     }


     //=检测是否已经有选择了
     private void loadWhetherHandle_justForMeetingsNoti()
     {
          //=会议专用
          Map<String, String> map = new HashMap<>();
          map.put("dsname", UAUser.user().getItem().getUserName());
          map.put("usercode", UAUser.user().getItem().getUserCode());
          map.put("userpassword", UAUser.user().getItem().getUserPassword());
          map.put("model", "meeting");
          map.put("pk_mettingcollection", billId); //=会议id

          HttpUtils_cookie.client.postWeiJson("https://portal.example/busi/getoalist/meeting/getMeetingReplyFlag", new Gson().toJson(map), new HttpUtils.HttpCallBack() {
               @Override
               public void onError(String Meg) {
                    // On failure the detail is still shown and the buttons are made visible, so
                    // the user can reply even though the flag is unknown.
                    super.onError(Meg);
                    mAdapter = new UAGlobalBillDetailBase1Adapter(UAGlobalBillDetailBaseActivity.this, detailItem, headerType, headerListItem);
                    ((ListView) mPullRefreshListView.getRefreshableView()).setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    UAGlobalBillDetailBaseActivity.this.rlBottomButtons.setVisibility(View.VISIBLE);
                    setDataForMainForumItemView();
                    UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();
               }

               @Override
               public void onSusscess(String s) {
                    if (s == null) {
                         UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();
                         UAGlobalBillDetailBaseActivity.this.setDataForMainForumItemView();
                         return;
                    }

                    // As in the detail load, every return below still runs the finally block,
                    // which stops the spinner and updates the no-data tip.
                    try {
                         JSONObject jobj = JSONUtils.isValidate(UAGlobalBillDetailBaseActivity.this, s);
                         if (jobj == null)
                              return;
                         if (jobj.isNull("resultcode")) {
                              return;
                         }
                         int code = jobj.getInt("resultcode");
                         if (code != 0) {
                              return;
                         }
                         if (jobj.isNull("resultdata")) {
                              return;
                         }

                         // The adapter is built before valresult is read, so the detail shows
                         // whenever resultcode is 0 and resultdata exists. A nonzero code returns
                         // before this point and leaves the list without a new adapter.
                         mAdapter = new UAGlobalBillDetailBase1Adapter(UAGlobalBillDetailBaseActivity.this, detailItem, headerType, headerListItem);
                         ((ListView) mPullRefreshListView.getRefreshableView()).setAdapter(mAdapter);
                         mAdapter.notifyDataSetChanged();


                         JSONObject body = jobj.getJSONObject("resultdata");
                         // If valresult is absent, button visibility is left unchanged. For
                         // example, valresult 0 shows the buttons, while 2 hides them and sets the
                         // flag so later refreshes skip this check.
                         if(!body.isNull("valresult"))
                         {
                              //=检测到了数据 val>0 已选择
                              int valResult = body.getInt("valresult");
                              if(valResult > 0)
                              {
                                   //=已选择
                                   UAGlobalBillDetailBaseActivity.this.hasHandleWhetherJoin_justForMeetingsNoti = true;
                                   UAGlobalBillDetailBaseActivity.this.rlBottomButtons.setVisibility(View.GONE);

                              }
                              else
                              {
                                   //=未选择
                                   UAGlobalBillDetailBaseActivity.this.rlBottomButtons.setVisibility(View.VISIBLE);
                              }
                         }
                    } catch (JSONException e) {
                    }finally {
                         setDataForMainForumItemView();
                         UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();
                    }
               }
          });
     }

     /**
      * Applies the same reply-flag handling as the JSON callback above, for replies delivered
      * through the bound service.
      */
     private class M_loadWhetherHandle_justForMeetingsNoti_CallBack extends HttpAcceptCallBack
     {
          @Override
          public void onAcceptData(String msg) {
               JSONObject jobj;

               if(msg == null)
               {
                    UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();
                    setDataForMainForumItemView();
                    return;
               }

               try
               {
                    jobj = JSONUtils.isValidate(UAGlobalBillDetailBaseActivity.this, msg);
                    if (jobj == null)
                         return;
                    if (jobj.isNull("resultcode")) {
                         return;
                    }
                    int code = jobj.getInt("resultcode");
                    if (code != 0) {
                         return;
                    }
                    if (jobj.isNull("resultdata")) {
                         return;
                    }

                    mAdapter = new UAGlobalBillDetailBase1Adapter(UAGlobalBillDetailBaseActivity.this, detailItem, headerType, headerListItem);
                    ((ListView) mPullRefreshListView.getRefreshableView()).setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();


                    JSONObject body = jobj.getJSONObject("resultdata");
                    if(!body.isNull("valresult"))
                    {
                         //=检测到了数据 val>0 已选择
                         int valResult = body.getInt("valresult");
                         if(valResult > 0)
                         {
                              //=已选择
                              UAGlobalBillDetailBaseActivity.this.hasHandleWhetherJoin_justForMeetingsNoti = true;
                              UAGlobalBillDetailBaseActivity.this.rlBottomButtons.setVisibility(View.GONE);

                         }
                         else
                         {
                              //=未选择
                              UAGlobalBillDetailBaseActivity.this.rlBottomButtons.setVisibility(View.VISIBLE);
                         }
                    }
               } catch (JSONException e) {
               }finally {
                    setDataForMainForumItemView();
                    UAGlobalBillDetailBaseActivity.this.mPullRefreshListView.onRefreshComplete();

               }
          }
     }

     /**
      * Submits the join or decline choice with a non-cancelable progress dialog. Any dialog left
      * from an earlier submission is dismissed first, so only one is on screen.
      */
     private void handleWhetherJoin_justForMeetingsNoti(boolean isCanJoin)
     {
          //=会议专用
          if(pd != null)
          {
               pd.dismiss();
          }
          pd = DialogUtils.getProgressDialogWithMessage(UAGlobalBillDetailBaseActivity.this, "提交中...");
          pd.setCancelable(false);
          pd.show();

          Map<String, String> map = new HashMap<>();
          map.put("dsname", UAUser.user().getItem().getUserName());
          map.put("usercode", UAUser.user().getItem().getUserCode());
          map.put("userpassword", UAUser.user().getItem().getUserPassword());
          map.put("model", "meeting");
          map.put("pk_mettingcollection", billId); //=会议id
          // The choice is sent as the text "true" or "false", not as a JSON boolean.
          map.put("isparticipate", isCanJoin ? "true" : "false"); //=是否参加 true - 是，false - 否

          HttpUtils_cookie.client.postWeiJson("https://portal.example/busi/getoalist/meeting/getMeetingReplyInfo", new Gson().toJson(map), new HttpUtils.HttpCallBack() {
               @Override
               public void onError(String Meg) {
                    // A network failure only closes the dialog. No toast is shown and the buttons
                    // stay visible, so the user can try again.
                    super.onError(Meg);
                    if(UAGlobalBillDetailBaseActivity.this.pd != null)
                    {
                         UAGlobalBillDetailBaseActivity.this.pd.dismiss();
                    }
               }

               @Override
               public void onSusscess(String s) {
                    // The dialog is closed before parsing, so it also closes when the reply is
                    // invalid or parsing throws.
                    if(UAGlobalBillDetailBaseActivity.this.pd != null)
                    {
                         UAGlobalBillDetailBaseActivity.this.pd.dismiss();
                    }

                    try {
                         JSONObject jobj = JSONUtils.isValidate(UAGlobalBillDetailBaseActivity.this, s);
                         // The short-circuit order means getInt runs only when resultcode is
                         // present. Any other outcome, including a null jobj, shows the failure
                         // toast.
                         if (jobj != null && !jobj.isNull("resultcode") && jobj.getInt("resultcode") == 0)
                         {
                              UAApplication.showToast("已提交");
                              UAGlobalBillDetailBaseActivity.this.hasHandleWhetherJoin_justForMeetingsNoti = true;
                              UAGlobalBillDetailBaseActivity.this.rlBottomButtons.setVisibility(View.GONE);

                         }
                         else
                         {
                              UAApplication.showToast("提交失败!");

                         }
                    } catch (JSONException e) {
                    }
               }
          });
     }

     /**
      * Handles the submission reply delivered through the bound service with the same logic as the
      * JSON callback.
      */
     private class M_handleWhetherJoin_justForMeetingsNoti_CallBack extends HttpAcceptCallBack
     {
          @Override
          public void onAcceptData(String msg) {
               if(UAGlobalBillDetailBaseActivity.this.pd != null)
               {
                    UAGlobalBillDetailBaseActivity.this.pd.dismiss();
               }

               JSONObject jobj;
               try {
                    jobj = JSONUtils.isValidate(UAGlobalBillDetailBaseActivity.this, msg);
                    if (jobj != null && !jobj.isNull("resultcode") && jobj.getInt("resultcode") == 0)
                    {
                         UAApplication.showToast("已提交");
                         UAGlobalBillDetailBaseActivity.this.hasHandleWhetherJoin_justForMeetingsNoti = true;
                         UAGlobalBillDetailBaseActivity.this.rlBottomButtons.setVisibility(View.GONE);

                    }
                    else
                    {
                         UAApplication.showToast("提交失败!");

                    }
               } catch (JSONException e) {
               }
          }
     }

     /**
      * Posts the meeting-notice read report with isparticipate fixed to "true". Both dialog
      * buttons call it before submitting the actual choice, and the server's reply is ignored.
      */
     public void reportForHasReadHui()
     {
          //=会议专用
          Map<String, String> map = new HashMap<>();
          map.put("dsname", UAUser.user().getItem().getUserName());
          map.put("usercode", UAUser.user().getItem().getUserCode());
          map.put("userpassword", UAUser.user().getItem().getUserPassword());
          map.put("model", "meeting");
          map.put("pk_mettingcollection", billId); //=会议id
          map.put("isparticipate", "true"); //=是否参加 true - 是，false - 否

          HttpUtils_cookie.client.postWeiJson("https://portal.example/busi/getoalist/meeting/readMeetingNotice", new Gson().toJson(map), new HttpUtils.HttpCallBack() {
               @Override
               public void onError(String Meg) {
                    super.onError(Meg);
               }

               @Override
               public void onSusscess(String s) {
               }
          });
     }

     /**
      * Each supported header type needs a list item of the matching class. Any other combination,
      * including None or a meeting notice, returns before broadcasting or posting. Example:
      * headerType 4 with a UANotiBoardListItem sends model "notice" to the notice endpoint.
      */
     public void reportForHasRead()
     {
          Intent intent;
          Map<String, String> map = new HashMap<>();
          String url = null;
          //=已阅接口
          if(headerType == UAGlobalBillDetailHeaderType_NotiBoard && headerListItem instanceof UANotiBoardListItem)
          {
               UANotiBoardListItem item = (UANotiBoardListItem)headerListItem;

               map.put("model", "notice");
               map.put("pageTag", Constants.VALID_STRING(item.getBillid()));

               intent = new Intent();
               // The cache-delete broadcast carries the header type and bill id, so listeners can
               // drop that bill from their cached list.
               intent.putExtra("refreshCache_toDelete_bill_headertype", this.headerType);
               intent.putExtra("refreshCache_toDelete_billid", item.getBillid());


               url = "https://portal.example/busi/getoalist/notice/doLookNotice";
          }
          else if(headerType == UAGlobalBillDetailHeaderType_OA && headerListItem instanceof UAOAListItem)
          {
               UAOAListItem item = (UAOAListItem)headerListItem;

               map.put("model", "document");
               map.put("pageTag", Constants.VALID_STRING(item.getBillid()));


               intent = new Intent();
               intent.putExtra("refreshCache_toDelete_bill_headertype", this.headerType);
               intent.putExtra("refreshCache_toDelete_billid", item.getBillid());


               url = "https://portal.example/busi/getoalist/document/doLookOperation";
          }
          //=会议纪要
          else if(headerType == UAGlobalBillDetailHeaderType_MeetingsSummary && headerListItem instanceof UAMeetingsListItem)
          {
               UAMeetingsListItem item = (UAMeetingsListItem)headerListItem;

               map.put("model", "meeting");
               map.put("pageTag", Constants.VALID_STRING(item.getBillid()));


               intent = new Intent();
               intent.putExtra("refreshCache_toDelete_bill_headertype", this.headerType);
               intent.putExtra("refreshCache_toDelete_billid", item.getBillid());


               url = "https://portal.example/busi/getoalist/meeting/doLookOperation";
          }
          else
          {
               return;
          }

          //=发广播刷新缓存
          intent.setAction("kBroadcast_DeleteCacheForBillid");
          // The broadcast goes out before the read post, so the cached entry is dropped even if
          // the server call later fails.
          sendBroadcast(intent);

          // The user fields are added after the branch so all three report kinds share them. The
          // reply is ignored on both success and error.
          map.put("dsname", UAUser.user().getItem().getUserName());
          map.put("usercode", UAUser.user().getItem().getUserCode());
          map.put("userpassword", UAUser.user().getItem().getUserPassword());

          HttpUtils_cookie.client.postWeiJson(url, new Gson().toJson(map), new HttpUtils.HttpCallBack() {
               @Override
               public void onError(String Meg) {
                    super.onError(Meg);
               }

               @Override
               public void onSusscess(String s) {

               }
          });
     }

     /**
      * Callback for read reports sent through the bound service; it does nothing with the reply.
      */
     private class M_reportForHasRead_CallBack extends HttpAcceptCallBack
     {
          @Override
          public void onAcceptData(String msg)
          {

          }
     }

     /**
      * Collects camera, write-storage and read-storage permissions that are not yet granted, and
      * only on Android 6 and above, where runtime permissions exist.
      */
     private void getPermission()
     {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
          {
               List<String> perminList = new ArrayList<>();

               //检查权限-摄像头
               if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
               {
                    //申请
                    perminList.add(Manifest.permission.CAMERA);
               }
               //检查权限-写入存储器
               if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
               {
                    //申请权限
                    perminList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
               }

               //检查权限--存储器
               if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
               {
                    //申请权限
                    perminList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
               }

               //没有授权或拒绝授权
               if (perminList.size() > 0)
               {
                    for (int i = 0; i < perminList.size(); i++)
                    {
                         // toArray with a shorter array returns a new array holding the whole
                         // list, so each request carries every missing permission under request
                         // code 1111.
                         ActivityCompat.requestPermissions(this, perminList.toArray(new String[i]), 1111);
                    }
               }
          }
     }

     /**
      * Only delegates to the base class; grant results for request code 1111 are not examined
      * here.
      */
     @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

          super.onRequestPermissionsResult(requestCode, permissions, grantResults);

     }


}
