/*
 * Shows one bill's detail in a pull-to-refresh list and lets the user act on it. The opening
 * extras supply the bill id, the type code and an isHistory mode. A pull-down refresh posts these
 * as JSON, parses the reply into detailItem and binds a fresh adapter, after which
 * setDataForMainForumItemView picks the bottom buttons from detailItem and isHistory. The
 * approve-style buttons pass the bill head to an approval screen and close this screen when it
 * returns RESULT_OK. A QR button, revealed for approvestatus 1, draws a code from the bill id and
 * number in a dialog that can share the image to WeChat or QQ; a bound HttpConnectionService is
 * kept for the SOAP request path.
 */
package com.norviza.pushchat.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.adapter.UADetailBillAdapter;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;
import com.norviza.pushchat.model.item.UADetailItem;
import com.norviza.pushchat.model.item.UADetailItemParser;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.EncodingUtils;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.ShareBitmapSaveLocal;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UADetailBillActivity extends UABaseActivity  implements View.OnClickListener{


    /**
     * Set to the most recent instance in onCreate; nothing in this class resets it.
     */
    public static UADetailBillActivity uaDetailActivity;

	/**
	 * Kept so onDestroy can unbind the binding made in setCurrentConnService; null means nothing
	 * is bound.
	 */
	private MConnService mConnService;
	/**
	 * True only from onCreate until the first onResume, so the service is bound once per creation
	 * rather than on every resume.
	 */
	private boolean isInitial = false;
	/**
	 * Used only by the SOAP path; null until onServiceConnected runs, and null again after a
	 * disconnect.
	 */
	private HttpConnectionService mService;

    private UADetailBillAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private RelativeLayout relativeLayoutContent;
	private RelativeLayout rlBottomButtons ;
	private FrameLayout frameLayoutNoDataTip;
	private TextView tvNoDataTip;
    private LinearLayout llBottomButtonAgree;
    private LinearLayout llBottomButtonDisAgree;
    private LinearLayout llBottomButtonReject;
    private LinearLayout llBottomButtonCancel;
    private LinearLayout llBottomButtonQRcode;

	/**
	 * Time of the last successful parse, shown as the last-updated label on the next pull-down;
	 * null before any load succeeds.
	 */
	private Date lastUpdateDate;

	/**
	 * Parsed bill, null until a load parses one. Button visibility and both navigation actions
	 * read it, and the bottom bar is hidden whenever it is null.
	 */
	private UADetailItem detailItem;
	private String billid;
	private String billtype;
	/**
	 * Mode from the launching intent: 4 hides the bottom bar, 1 offers approve and reject, and any
	 * other value offers cancel.
	 */
	private int isHistory = 0;


	/**
	 * Request code for the approval screen; onActivityResult closes this screen when that screen
	 * reports RESULT_OK.
	 */
	private static final int Request_Code_ApproveSuccess = 1000;

    /**
     * QR image most recently built by showQRcode; the dialog's share buttons read this field at
     * click time.
     */
    private Bitmap bitmap_qr;

	@Override
	protected void setCurrentConnService() {
		Intent intentService = new Intent(this, HttpConnectionService.class);
		mConnService = new MConnService();
		this.bindService(intentService, mConnService, Context.BIND_AUTO_CREATE);
	}
	
	
	public class MConnService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast assumes the returned binder is the service's own MBinder.
			mService = ((HttpConnectionService.MBinder)service).getService();
		}
	
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the service reference is cleared; onDestroy still unbinds the connection.
			mService = null;
		}
		
	}

	/**
	 * Called from the pull-down listener; it sends the JSON request, not the SOAP one.
	 */
	private void doHttpPullDownToRefresh(){
		loadDataFromNet();
	}

	private void loadDataFromNet(){
		// Resets the shared flag on the application class to 0 on every load.
		UAApplication.isHuiYiTZ = 0;
		Map<String,String> params=new HashMap<>();
		// Values are concatenated with an empty string, so a null billid or billtype is sent as
		// the text null, and isHistory as its digits, e.g. 1 becomes "1".
		params.put("billid", ""+billid);
		params.put("pk_billtypecode", ""+billtype);
		params.put("isHistory", ""+isHistory);
		// Gson serialises the map into a flat JSON object of three string fields. Every callback
		// path ends by syncing the views and stopping the refresh spinner.
		HttpUtils_cookie.client.postWeiJson("https://api.example/busi/mobile/getDetailBillData", new Gson().toJson(params), new HttpUtils.HttpCallBack() {
			@Override
			public void onError(String error) {
				// On failure, a bill loaded earlier stays on screen; with none, the no-data tip
				// appears.
				setDataForMainForumItemView();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSusscess(String result) {
				if(result==null){
					mPullRefreshListView.onRefreshComplete();
					setDataForMainForumItemView();
				}else {
					try {
						// isValidate yields the parsed object or null; with null nothing below
						// runs, and only the finally block updates the screen.
						JSONObject jsonObject= JSONUtils.isValidate(UADetailBillActivity.this, result);
						if(jsonObject!=null&&!jsonObject.isNull("resultcode")){
							int resultCode=jsonObject.getInt("resultcode");
							// Only resultcode 0 with a non-null resultdata replaces detailItem;
							// any other code leaves the earlier bill in place.
							if(resultCode==0) {
								if(!jsonObject.isNull("resultdata")) {
									JSONObject  dataJsonObject=jsonObject.getJSONObject("resultdata");
									// A null result from the parser is stored as well. That clears
									// any earlier bill, and setDataForMainForumItemView then shows
									// the no-data tip.
									detailItem = UADetailItemParser.parseItem(dataJsonObject);
                                    if(detailItem!=null&&detailItem.getBillHeadCommon()!=null){
                                        // The id and type code come from the intent, not the
                                        // reply, so the approval and flow screens receive the same
                                        // keys this screen was opened with.
                                        detailItem.getBillHeadCommon().setBillid(billid);
                                        detailItem.getBillHeadCommon().setPk_billtypecode(billtype);
                                        // Status 1 reveals the QR button; nothing here hides it
                                        // again, so it stays visible across later refreshes.
                                        if (detailItem.getBillHeadCommon().getApprovestatus() == 1) {
                                            llBottomButtonQRcode.setVisibility(View.VISIBLE);
                                        }
                                        lastUpdateDate = new Date();
                                        //当前单据为人员调岗审批单或者人才引进汇总时，附件里面不显示pdf文档
                                        if (detailItem.getBillHeadCommon().getBilltypename().equals("人才引进汇总")||detailItem.getBillHeadCommon().getBilltypename().equals("人员调岗审批单")) {
                                            // Removal goes through the iterator so the collection
                                            // can shrink while it is being walked.
                                            for (Iterator<UADetailBillEnclosureItem> it = detailItem.getBillEnclosure().iterator(); it.hasNext();) {
                                                UADetailBillEnclosureItem uaDetailBillEnclosureItem = it.next();
                                                String filePath = uaDetailBillEnclosureItem.getFilePath();
                                                // The extension is the text after the last dot, and
                                                // the match is case-sensitive. "files/plan.pdf"
                                                // yields "pdf" and is dropped, while "plan.PDF"
                                                // yields "PDF" and stays. A path with no dot is
                                                // compared whole, because lastIndexOf returns -1 and
                                                // the substring starts at 0.
                                                if (filePath.substring(filePath.lastIndexOf(".") + 1).equals("pdf")) {
                                                    it.remove();
                                                }
                                            }
                                        }
                                        // A new adapter is built for each successful load instead
                                        // of feeding new data to the old one.
                                        mAdapter = new UADetailBillAdapter(UADetailBillActivity.this, detailItem);
                                        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    }else{
									    mPullRefreshListView.onRefreshComplete();
									    setDataForMainForumItemView();
                                    }
								}
							}
						}
					} catch (JSONException e) {

					} finally {
						// Runs after every outcome, including a JSONException that is otherwise
						// ignored, so the spinner always stops and the buttons match the current
						// detailItem.
						setDataForMainForumItemView();
						mPullRefreshListView.onRefreshComplete();
					}
				}

			}
		});
	}

	/**
	 * SOAP variant of the load: sends the user item's name, code and password together with the
	 * bill keys as a SOAP message to the bound service. If the service is not bound yet, it only
	 * starts binding and this request is not sent, so a later call has to retry.
	 */
	private void  loadDataFromNetOld(){
        Bundle bundle = new Bundle();
        bundle.putString("dsname", UAUser.user().getItem().getUserName());
        bundle.putString("usercode", UAUser.user().getItem().getUserCode());
        bundle.putString("userpassword", UAUser.user().getItem().getUserPassword());
        bundle.putString("pk_billtypecode", billtype);
        bundle.putString("billid", billid);
        bundle.putInt("isHistory", isHistory);
        String XmlMsg = UASoapHelper.getSoapMessage_ForDetailBill(bundle);
        if (mService != null)
            mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IBJCJDetailBillData",XmlMsg, new MCallBack());
        else
            setCurrentConnService();

    }


	/**
	 * Applies the same parsing, PDF filtering, QR-button rule and adapter binding as the JSON
	 * callback in loadDataFromNet.
	 */
	private class MCallBack extends HttpAcceptCallBack{

		@Override
		public void onAcceptData(String data) {
            // The return skips the try block, so the view update and spinner stop must happen
            // here.
            if(data==null){
                mPullRefreshListView.onRefreshComplete();
                setDataForMainForumItemView();
                return;
            }
			try
			{
				JSONObject jsonObject= JSONUtils.isValidate(UADetailBillActivity.this, data);
				if(jsonObject!=null&&!jsonObject.isNull("resultcode")){
					int resultCode=jsonObject.getInt("resultcode");
					if(resultCode==0) {
						if(!jsonObject.isNull("resultdata")){
							JSONObject  dataJsonObject=jsonObject.getJSONObject("resultdata");
					        detailItem = UADetailItemParser.parseItem(dataJsonObject);
                            detailItem.getBillHeadCommon().setBillid(billid);
                            detailItem.getBillHeadCommon().setPk_billtypecode(billtype);
                            if(detailItem.getBillHeadCommon().getApprovestatus()==1){
                               llBottomButtonQRcode.setVisibility(View.VISIBLE);
                            }
					        lastUpdateDate = new Date();

                            //当前单据为人员调岗审批单或者人才引进汇总时，附件里面不显示pdf文档
                            if(detailItem.getBillHeadCommon().getBilltypename().equals("人才引进汇总")||detailItem.getBillHeadCommon().getBilltypename().equals("人员调岗审批单")){
                                for(Iterator<UADetailBillEnclosureItem> it = detailItem.getBillEnclosure().iterator(); it.hasNext();){
                                    UADetailBillEnclosureItem uaDetailBillEnclosureItem = it.next();
                                    String filePath = uaDetailBillEnclosureItem.getFilePath();
                                    if(filePath.substring(filePath.lastIndexOf(".") + 1).equals("pdf")){
                                        it.remove();
                                    }
                                }
                            }

							mAdapter = new UADetailBillAdapter(UADetailBillActivity.this, detailItem);
                            mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();

						}
					}
				}

			} catch (JSONException e) {

			}finally {
				// Runs for every reply that reaches the try, so the spinner stops even when the
				// JSON is rejected or the result code is not 0.
				setDataForMainForumItemView();
				mPullRefreshListView.onRefreshComplete();
			}
		}

	}
	
	/**
	 * Must run after setContentView and setFeatureInt in onCreate and before the first refresh,
	 * because every view field and the refresh listener are set here.
	 */
	private void getAllWidgets(){
		ImageButton imageBtnNaviBack = (ImageButton)findViewById(R.id.nav_title_imagebtn_back);
		imageBtnNaviBack.setOnClickListener(this);
		
		Button btnNaviRight = (Button)findViewById(R.id.nav_title_btn_right);
		btnNaviRight.setText("审批流程");
		btnNaviRight.setVisibility(View.VISIBLE);
		btnNaviRight.setOnClickListener(this);
		
		TextView tvNaviTitle = (TextView)findViewById(R.id.nav_title_title_text);
		tvNaviTitle.setText("单据明细");
		
		frameLayoutNoDataTip = (FrameLayout)findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView)findViewById(R.id.listview_no_data_textview_tip);

		
		relativeLayoutContent = (RelativeLayout)findViewById(R.id.bill_detail_relativelayout_content);
		relativeLayoutContent.setVisibility(View.VISIBLE);

        rlBottomButtons = (RelativeLayout)findViewById(R.id.bill_detail_bottom_relativelayout);
		// The bar and all five buttons start hidden; the load callbacks and
		// setDataForMainForumItemView reveal them once a bill exists.
		rlBottomButtons.setVisibility(View.GONE);
		llBottomButtonAgree = (LinearLayout)findViewById(R.id.bill_detail_bottom_linearlayout_btn_agree) ;
		llBottomButtonDisAgree = (LinearLayout)findViewById(R.id.bill_detail_bottom_linearlayout_btn_dis_agree) ;
		llBottomButtonReject = (LinearLayout)findViewById(R.id.bill_detail_bottom_linearlayout_btn_reject) ;
		llBottomButtonCancel = (LinearLayout)findViewById(R.id.bill_detail_bottom_linearlayout_btn_cancel) ;
        llBottomButtonQRcode = (LinearLayout)findViewById(R.id.bill_detail_bottom_linearlayout_btn_qr_code) ;
        llBottomButtonAgree.setOnClickListener(this);
        llBottomButtonDisAgree.setOnClickListener(this);
        llBottomButtonReject.setOnClickListener(this);
        llBottomButtonCancel.setOnClickListener(this);
        llBottomButtonQRcode.setOnClickListener(this);
		llBottomButtonAgree.setVisibility(View.GONE);
		llBottomButtonDisAgree.setVisibility(View.GONE);
		llBottomButtonReject.setVisibility(View.GONE);
		llBottomButtonCancel.setVisibility(View.GONE);
        llBottomButtonQRcode.setVisibility(View.GONE);

		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.bill_detail_pulltorefresh_listview);
		// OnRefreshListener2 keeps pull-down and pull-up apart; only pull-down requests data.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label is set before the request starts, so it shows the time of the previous
				// successful load, not this one.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(lastUpdateDate));
				doHttpPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

		// Registers the inner ListView for context menus, not the pull-to-refresh wrapper.
		registerForContextMenu(mPullRefreshListView.getRefreshableView());
	}
	
	/**
	 * Syncs the no-data tip and the bottom buttons with detailItem; every load outcome calls it.
	 */
	private void setDataForMainForumItemView(){
		if(detailItem==null){
			frameLayoutNoDataTip.setVisibility(View.VISIBLE);
			tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
			rlBottomButtons.setVisibility(View.GONE);
			return;
		}
		frameLayoutNoDataTip.setVisibility(View.GONE);
		rlBottomButtons.setVisibility(View.VISIBLE);
		// The disagree button is the only one that can be hidden again here: enableRejectButton 1
		// shows it and 0 hides it.
		llBottomButtonDisAgree.setVisibility(detailItem.getEnableRejectButton() > 0 ? View.VISIBLE : View.GONE);
		setContentDataForMainForumItemView();

		// Mode 4 hides the whole bar even when a bill exists. The other buttons are only ever set
		// visible, so a button revealed by an earlier load stays revealed.
		if(isHistory==4){
			rlBottomButtons.setVisibility(View.GONE);
		}else {
			rlBottomButtons.setVisibility(View.VISIBLE);
			// For example, isHistory 1 shows agree and reject, while 0, 2 or any value other than
			// 1 and 4 shows cancel.
			if (isHistory != 1) {
				llBottomButtonCancel.setVisibility(View.VISIBLE);
			} else {
				llBottomButtonAgree.setVisibility(View.VISIBLE);
				llBottomButtonReject.setVisibility(View.VISIBLE);
			}
		}

	}
	
	private void setContentDataForMainForumItemView(){
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Drops a click that FastClickUtil judges too close to the previous one, so a quick double
		// tap opens one approval screen, not two.
		if (FastClickUtil.isFastDoubleClick()) {
			return;
		}
        // Codes passed to the approval screen: 1 agree, 2 disagree, 3 reject, 4 cancel approval.
        // handlerTitle carries the matching label.
        int handlerType = 0;
        String handlerTitle = null;
        boolean clickedApproveBtn = false;
        switch(v.getId()){
            case R.id.nav_title_btn_right:
                clickedNaviRightBtn();
                break;
            case R.id.nav_title_imagebtn_back:
                // The back arrow first turns a landscape screen to portrait and closes it only
                // when it is already portrait; any other orientation value leaves the screen as it
                // is.
                Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                }
                break;
            case R.id.bill_detail_bottom_linearlayout_btn_agree:
                handlerType = 1;
                handlerTitle = "批准";
                clickedApproveBtn = true;
                break;
            case R.id.bill_detail_bottom_linearlayout_btn_dis_agree:
                handlerType = 2;
                handlerTitle = "不批准";
                clickedApproveBtn = true;
                break;
            case R.id.bill_detail_bottom_linearlayout_btn_reject:
                handlerType = 3;
                handlerTitle = "驳回";
                clickedApproveBtn = true;
                break;
            case R.id.bill_detail_bottom_linearlayout_btn_cancel:
                handlerType = 4;
                handlerTitle = "取消审批";
                clickedApproveBtn = true;
                break;
            case R.id.bill_detail_bottom_linearlayout_btn_qr_code:
                showQRcode();
                break;
        }
        // detailItem is read without a check here; the four approve-style buttons sit in the
        // bottom bar, which is hidden whenever detailItem is null.
        if( clickedApproveBtn == true ) {
            Intent intent = new Intent();
            intent.setClass(this, UAApproveBillActivity.class);
            intent.putExtra("billItem", detailItem.getBillHeadCommon());
            intent.putExtra("handlerType", handlerType);
            intent.putExtra("handlerTitle", handlerTitle);
            // The outcome is handled in onActivityResult, which closes this screen on success.
            startActivityForResult(intent, Request_Code_ApproveSuccess);
        }
	}


    /**
     * screenBrightness 1 forces full brightness for this window only; a negative value such as -1
     * hands control back to the system setting.
     */
    private void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Raises brightness, renders the code, and shows it in a dialog that restores brightness when
     * cancelled.
     */
    private void showQRcode() {
        //点击二维码后，屏幕亮度提升到最高
        setWindowBrightness(this, 1);

        String billId = billid;
        String billNo =  detailItem.getBillHeadCommon().getBillno();
        String ncdomain = detailItem.getBillHeadCommon().getBillno().substring(0,4);
        // The three parts are joined by underscores: billid "1001" with number "ABCD0042" gives
        // "1001_ABCD0042_ABCD". substring(0,4) needs a bill number of at least four characters.
        String QRCode_string = billId+"_"+billNo+"_"+ncdomain;
        Log.e("QRcode_string", QRCode_string);
        // 200 by 200 pixels, kept in bitmap_qr so the share handlers can reach it.
        bitmap_qr = EncodingUtils.createQRCode(QRCode_string, 200, 200, null);

        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Writes the image as PNG into an in-memory buffer; the quality value has no effect on
        // lossless PNG.
        bitmap_qr.compress(Bitmap.CompressFormat.PNG, 100, content);

        // 将二维码显示在一个dialog上
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.qrcode_dialog_item, null);
        ImageView iv_qr = (ImageView) view.findViewById(R.id.iv_img);

        LinearLayout btnWX = (LinearLayout) view.findViewById(R.id.share_wx);
        ImageView btnQQ = (ImageView) view.findViewById(R.id.share_qq);

        btnWX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 微信分享
                snapshotToWeChat(bitmap_qr);
            }
        });

        btnQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // QQ分享
                snapshotToQQChat(bitmap_qr);
            }
        });

        iv_qr.setImageBitmap(bitmap_qr);
        // The dialog is created with no content; the inflated layout is attached to its window
        // after show.
        final Dialog dialog = builder.create();


        // Brightness returns to the system setting when the dialog is cancelled, by back or by a
        // touch outside it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e("dialog","dismiss");
                setWindowBrightness(UADetailBillActivity.this, -1);
            }
        });
        dialog.show();
        // Runs after show and replaces the dialog window's content with the inflated QR layout.
        dialog.getWindow().setContentView(view);
    }

    /**
     * Sends the bitmap as an image message to a WeChat chat session through the shared api
     * instance. The transaction tag is the current time in milliseconds, so each request gets its
     * own tag.
     */
    private void snapshotToWeChat(Bitmap bitmap) {
        if (bitmap != null) {
            WXImageObject wxob = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxob;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            UAApplication.api.sendReq(req);
        } else {
            ToastUtil.showToast(UADetailBillActivity.this, "分享失败");
        }
    }

    /**
     * QQ image sharing takes a file, so the bitmap is first saved as shareQQ.png and the returned
     * absolute path is passed. Every share writes to that same file name.
     */
    private void snapshotToQQChat(Bitmap bitmap) {
        if (bitmap != null) {
            Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                    QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            String imgAbsoluteURL = ShareBitmapSaveLocal.saveBitmap(bitmap, "shareQQ"+".png");
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgAbsoluteURL);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME,"i城建");
            // Results arrive in ShareUiListener: completion and error each show a toast, and
            // cancel does nothing.
            UAApplication.mTencent.shareToQQ(this, params, new UADetailBillActivity.ShareUiListener());
        } else {
            ToastUtil.showToast(UADetailBillActivity.this, "分享失败");
        }
    }

    private class ShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            ToastUtil.showToast(UADetailBillActivity.this, "分享成功");
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.showToast(UADetailBillActivity.this, e.errorMessage);
        }
    }

    /**
     * Opens the full approval flow for the bill head; without a loaded bill it only shows a toast.
     */
    private void clickedNaviRightBtn(){
		if(detailItem==null){
			ToastUtil.showToast(UADetailBillActivity.this, "暂无审批流程！");
			return;   	 
		}   
		Intent intent = new Intent();
		intent.setClass(this, UABillAllApproveInfoActivity.class);
		intent.putExtra("billItem", detailItem.getBillHeadCommon());
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// requestWindowFeature must come before setContentView, and setFeatureInt follows it to
		// install the title layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_detail_bill);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);
		uaDetailActivity=this;
	    Bundle bundle = this.getIntent().getExtras();
	    if(bundle!=null){
	       // Missing keys fall back to the literal strings "billid" and "billtype", which are then
	       // sent as the bill keys; isHistory defaults to 0, the cancel mode.
	       billid = bundle.getString("billid", "billid");
	       billtype = bundle.getString("billtype", "billtype");
	       isHistory = bundle.getInt("isHistory", 0);
	    }

		this.getAllWidgets();

		// Set before the first refresh so that the next onResume binds the service once.
		isInitial = true;
		this.startLoadMainForumItemFromNet();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binds only on the first resume after onCreate; later resumes keep the existing binding.
		if(isInitial == true){
			setCurrentConnService();
		}
		isInitial = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unbinds the connection made in setCurrentConnService and clears the field so that this
		// check fails on any later call.
		if(mConnService != null){
			this.unbindService(mConnService);		
			mConnService = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 	
		// Only a successful approval closes this screen; a cancelled approval screen returns to
		// the current detail.
		if (resultCode == RESULT_OK && requestCode == Request_Code_ApproveSuccess){
			this.finish();
		}
	}


	/**
	 * Asks the pull-to-refresh list to start refreshing. The only route from the list to a request
	 * shown here is the pull-down listener set in getAllWidgets, so that listener must already be
	 * registered.
	 */
	private void startLoadMainForumItemFromNet(){
		mPullRefreshListView.forceRefreshing();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
}
