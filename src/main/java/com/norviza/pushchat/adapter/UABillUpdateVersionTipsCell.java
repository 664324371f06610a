/*
 * Shows a tappable tips row whose text and tap target come from a version-tips item or, failing
 * that, an activity item. loadUI must run first, because it assigns the views that
 * setDataWithUpdateVersionTipsItem and onClick use. Both methods check the tips item before the
 * activity item: binding shows the row only if one of them has a positive newtag and a message
 * that passes Constants.CHECK_VALID_STRING. A tap then opens a fixed download URL, goes through
 * goToAppMarket, or starts one of two web view activities with the activity item's URL.
 */
package com.norviza.pushchat.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.SystemNewUtil;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.WCWebViewNotitleActivity;
import com.norviza.pushchat.model.item.UAActivityItem;
import com.norviza.pushchat.model.item.UAUpdateVersionTipsItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;
import com.google.gson.Gson;

import java.util.List;

public class UABillUpdateVersionTipsCell implements View.OnClickListener
{
	private Context context;
	private LayoutInflater inflater;
	
	private RelativeLayout rlMain;
	private TextView tvTips;
	private TextView tvArrow;
	
	/**
	 * Kept from the last setDataWithUpdateVersionTipsItem call, so a tap acts on whatever was
	 * bound most recently.
	 */
	private UAUpdateVersionTipsItem tipsItem;
	private UAActivityItem uaActivityItem;
	
	public UABillUpdateVersionTipsCell(Context context)
	{
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View loadUI()
	{
		// Inflated with a null root, so the layout_ attributes of the XML root are not resolved
		// against a parent here.
		View view = this.inflater.inflate(R.layout.ua_listview_mainhome_update_version_tips, null);
		
		rlMain = (RelativeLayout)view.findViewById(R.id.ua_listview_mainhome_update_version_tips_rl_main);
		// The whole row is the click target, and onClick reacts only to this id.
		rlMain.setOnClickListener(this);
		
		tvTips = (TextView)view.findViewById(R.id.ua_listview_mainhome_update_version_tips_tv_tips);
		tvArrow = (TextView)view.findViewById(R.id.ua_listview_mainhome_update_version_tips_tv_arrow);
		
		return view;
	}
	
	/**
	 * Either argument may be null. Example: a tips item with newtag 0 and an activity item with
	 * newtag 3 and a valid message shows the activity message. If neither item qualifies, the row
	 * is hidden.
	 */
	public void setDataWithUpdateVersionTipsItem(UAUpdateVersionTipsItem item, UAActivityItem uaEntity)
	{
		this.tipsItem = item;
		this.uaActivityItem = uaEntity;
		
		//update
		if (null != this.tipsItem && this.tipsItem.getNewtag() > 0 && Constants.CHECK_VALID_STRING(this.tipsItem.getMsg()))
		{
			this.rlMain.setVisibility(View.VISIBLE);
			this.tvTips.setText(Constants.VALID_STRING(this.tipsItem.getMsg()));
			this.tvArrow.setText(">");
			return;
		}
		
		//其他			
		Log.e("uaActivityItem",new Gson().toJson(uaEntity));
		
		// Reached only when the tips item did not qualify, and applies the same test to the
		// activity item.
		if(null != this.uaActivityItem && this.uaActivityItem.getNewtag() > 0 && Constants.CHECK_VALID_STRING(this.uaActivityItem.getMsg())){
			this.rlMain.setVisibility(View.VISIBLE);
			this.tvTips.setText(Constants.VALID_STRING(this.uaActivityItem.getMsg()));
			this.tvArrow.setText(">");
			return;
		}
		
		// GONE rather than INVISIBLE, so the hidden row takes no space in the list.
		this.rlMain.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View targetview)
	{
		// Ignores the tap whenever FastClickUtil.isFastDoubleClick() returns true.
		if (FastClickUtil.isFastDoubleClick()) 
		{
			return;
		}
		
		if (targetview.getId() == R.id.ua_listview_mainhome_update_version_tips_rl_main)
		{
			
			// A tips newtag of 1 opens the download URL and 2 calls goToAppMarket. Any other
			// positive tips value falls through to the activity-item branch below, even though
			// binding showed the tips message for it.
			if(null != this.tipsItem && this.tipsItem.getNewtag() == 1 && Constants.CHECK_VALID_STRING(this.tipsItem.getMsg())){
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://download.example/xz");
				intent.setData(content_url);
				context.startActivity(intent);
				return;
			}

			//更新
			if(null != this.tipsItem && this.tipsItem.getNewtag() == 2 && Constants.CHECK_VALID_STRING(this.tipsItem.getMsg())){
				this.goToAppMarket(context);
				return;
			}
			
			//其他
			if(null != this.uaActivityItem && this.uaActivityItem.getNewtag() > 0 && Constants.CHECK_VALID_STRING(this.uaActivityItem.getMsg()))
			{
				// getIsJumpH5 must not be null here. "1" starts the titled web view, "10" starts
				// the untitled one, and "100" or any other value starts nothing.
				if(this.uaActivityItem.getIsJumpH5().equals("1"))
				{
					Intent intent = new Intent(context, WCWebViewActivity.class);
					intent.putExtra("webUrlString", Constants.VALID_STRING(this.uaActivityItem.getUrl()));
					intent.putExtra("webTitle", Constants.VALID_STRING("详情"));
					context.startActivity(intent);	
				}else if(this.uaActivityItem.getIsJumpH5().equals("10")){
					Intent intent = new Intent(context, WCWebViewNotitleActivity.class);
					intent.putExtra("webUrlString", Constants.VALID_STRING(this.uaActivityItem.getUrl()));
					intent.putExtra("webTitle", Constants.VALID_STRING("详情"));
					context.startActivity(intent);
				}else if(this.uaActivityItem.getIsJumpH5().equals("100")){

				}else{

				}
				return;
			}
		}	
	}
	private static final String MARKET_PKG_NAME_OPPO = "com.oppo.market";
	private static final String MARKET_PKG_NAME_VIVO = "com.bbk.appstore";
	private static final String MARKET_PKG_NAME_HUAWEI = "com.huawei.appmarket";
	private static final String MARKET_PKG_NAME_MEIZU = "com.meizu.mstore";
	private static final String MARKET_PKG_NAME_MI = "com.xiaomi.market";
	private static final String MARKET_PKG_NAME_YINGYONGBAO = "com.tencent.android.qqdownloader";
	/**
	 * Opens this app's store page through one particular market package when the device brand
	 * matches either of two names, and otherwise opens the download URL. Any exception, including
	 * one from a null brand on toUpperCase, falls back to the same download URL.
	 */
	public void goToAppMarket(Context context){

		try {
			String phoneBrandInfo =SystemNewUtil.getDeviceBrand();
			phoneBrandInfo=phoneBrandInfo.toUpperCase();

			// The comparison ignores case because the brand was upper-cased above.
			if ("HUAWEI".equals(phoneBrandInfo) || "HONOR".equals(phoneBrandInfo)) {
				Uri uri = Uri.parse("market://details?id=com.norviza.pushchat");
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				PackageManager pm = context.getPackageManager();

				// Lists every activity that can handle the market URI, with flags 0 meaning no
				// extra filtering.
				List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,0);
				if (resolveInfos.size()>0){
					for (int j = 0; j < resolveInfos.size(); j++) {
						ResolveInfo info = resolveInfos.get(j);
						String pkgName1 = info.activityInfo.packageName;
						// Only a resolver entry whose lowercased package equals the matching
						// market constant is started, through an explicit component. If no entry
						// matches, nothing opens and the method returns without the fallback.
						if (pkgName1.toLowerCase().equals(MARKET_PKG_NAME_HUAWEI)) {
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							i.setComponent(new ComponentName(pkgName1, info.activityInfo.name));
							context.startActivity(i);
							break;
						}
					}
				}
				return;
			}
			// Reached for any other brand.
			Intent intent =new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://download.example/xz");
			intent.setData(content_url);
			context.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
			Intent intent =new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://download.example/xz");
			intent.setData(content_url);
			context.startActivity(intent);
		}
	}
}
