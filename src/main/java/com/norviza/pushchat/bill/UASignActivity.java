/*
 * Shows a screen where the user draws a signature on a 2:1 pad sized to the screen width,
 * preloading any signature image already stored at a fixed external-storage path. The done button
 * writes the pad to that file and, only if the write succeeded, returns RESULT_OK with a
 * "hasSignImg" flag of true. The clear button deletes the file and returns the flag as false. The
 * back button and back key finish without setting a result.
 */
package com.norviza.pushchat.bill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.bill.view.UASignatureView;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;
import com.norviza.pushchat.utils.SystemUtil;
import com.norviza.pushchat.utils.ToastUtil;

import java.io.FileNotFoundException;

public class UASignActivity extends Activity implements View.OnClickListener{

	private UASignatureView signView ;

	/**
	 * Outcome of the latest saveImgToLocal call, read by resultAndFinish right after that call.
	 */
	private boolean signSaved ;

	/**
	 * Loading, saving and deleting all use this one path, so each new signature overwrites the
	 * previous one.
	 */
	public static final String localSignImgFilePath(){
		String relativePath = "sign/hsl.jpg" ;
		return FilePathUtil.getFullPath(relativePath, FilePathUtil.sdcardDirType, false) ;
	}
	
	private void getAllWidgets() {
		ImageButton backImgBtn = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
		backImgBtn.setOnClickListener(this);

		TextView t_title = (TextView) findViewById(R.id.nav_title_title_text);
		t_title.setText("手签");
		
		//fl_sign_container
		FrameLayout fl_sign_container = (FrameLayout)findViewById(R.id.ua_sign_framelayout_sign_container) ;
		// Leaves 20dp of margin; for example, a 1080px screen at density 3 gives 1080-60=1020px
		// wide and 510px tall.
		int width = SystemUtil.getScreenWidthIntPx() - SystemUtil.dip2px(20);
		int height = width / 2 ;//宽高比例为2:1
		ViewGroup.LayoutParams lparams = fl_sign_container.getLayoutParams();
		lparams.width = width ;
		lparams.height = height ;
		fl_sign_container.setLayoutParams(lparams);
		
		signView = (UASignatureView) findViewById(R.id.ua_sign_signatureview);
		
		// Preloads the saved signature so reopening the screen shows it again.
		if(FileHandler.containFileAtPath(localSignImgFilePath())){
			Bitmap initialBitmap = BitmapFactory.decodeFile(localSignImgFilePath());
			signView.setInitialBitmap(initialBitmap);
		}
		
		Button btn_clear = (Button) findViewById(R.id.ua_sign_btn_clear);
		btn_clear.setOnClickListener(this);
		
		Button btn_done = (Button) findViewById(R.id.ua_sign_btn_done);
		btn_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 防止重复点击
		if (FastClickUtil.isFastDoubleClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.nav_title_imagebtn_back: // 返回上一层
			finish();
			break;
		case R.id.ua_sign_btn_clear://清空
			// Clear does more than wipe the pad: it deletes the stored file and closes the screen.
			resultAndFinish(false) ;
			break;
		case R.id.ua_sign_btn_done://完成
			resultAndFinish(true) ;
			break;

		default:
			break;
		}
	}
	
	//将结果回传给上个界面
	private void resultAndFinish(boolean isHasSignImg){
		if(isHasSignImg){//需要保存图片
			saveImgToLocal();
			// On a failed save, no result is set and the screen stays open so the user can retry.
			if(!signSaved){
				return;
			}
		}else{//需要清除保存的签名
			clearImgFromLocal();
		}

		Intent intent = new Intent();

		Bundle mBundle = new Bundle();
		// 保存参数
		mBundle.putBoolean("hasSignImg", isHasSignImg);//是否有签名

		intent.putExtras(mBundle);

		// The caller reads hasSignImg to learn whether a signature file now exists.
		setResult(RESULT_OK, intent);
		
		UASignActivity.this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 顶部导航栏
		setContentView(R.layout.activity_ua_sign);

		// This title layout supplies the back button and title text that getAllWidgets looks up,
		// so it must be set before that call.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.nav_title_common);

		getAllWidgets();
	}

	@Override
	public void onBackPressed() {
		// No result is set here, so the caller receives RESULT_CANCELED.
		finish();
	}

	private void clearImgFromLocal(){
		if(FileHandler.containFileAtPath(localSignImgFilePath())){
			FileHandler.removeFileAtPath(localSignImgFilePath()) ;
		}
		
	}
	
	private void saveImgToLocal(){
		// Resetting first stops a true value from an earlier save letting a failed attempt close
		// the screen.
		signSaved = false ;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {// 保存照片

				String fileName = localSignImgFilePath();
				// Creates any missing parent directories before writing.
				FileHandler.createDirs(fileName);// 确保文件所在的目录全部创建

				signView.saveToFile(fileName);
				signSaved = true ;
				
			} else {
				ToastUtil.showToast(UASignActivity.this, "未安装SD卡");
			}

		} catch (FileNotFoundException e) {
			UAApplication.showToast("签名失败");
		}
	}
	
}
