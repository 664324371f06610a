/*
 * Static helpers for an Android app that fall into a few groups. One group converts between dp and
 * px and masks bitmaps into circles or rounded squares. Another reads device, telephony, network
 * and version details from system services. Others check running tasks and services, extract zip
 * archives and read assets, add or remove launcher shortcuts, and move bitmaps and serializable
 * objects to and from Base64 strings. Many methods take their context from
 * UAApplication.getApplication(), so that application object must exist before they are called.
 * The only shared mutable state is the screenWidth/screenHeight pair, which setScreenSize refills
 * on every getScreenWidthIntPx or getScreenHeightIntPx call.
 */
package com.norviza.pushchat.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.TransforActivity;
import com.norviza.pushchat.UAApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SystemUtil {
	private static final String TAG = "SystemUtil";

	/**
	 * Values returned by getNetworkType; checkNetworkError treats network_Type_None as having no
	 * usable connection.
	 */
	public static final int network_Type_None = 0;
	public static final int network_Type_Wwan = 1;
	public static final int network_Type_Wifi = 4;

	/**
	 * dip to px
	 *
	 * @param dip
	 * @return
	 */
	public static int dip2px(float dip) {
		float scale = UAApplication.getApplication().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive input: at
		// density 1.5, 11 dip gives 16.5 + 0.5 = 17.0, so 17 px.
		return (int) (dip * scale + 0.5f);
	}

	public static int px2dip(float pix) {
		float scale = UAApplication.getApplication().getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 17 px at density 1.5 gives 11.33 + 0.5 = 11.83, truncated to
		// 11 dip.
		return (int) (pix / scale + 0.5f);
	}

	/**
	 * 将方形Bitmap转成圆形Bitmap
	 *
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toCircleFromRec(Bitmap bitmap) {
		// The shorter side sets the output size and the longer side is centre-cropped: a 200x300
		// bitmap gives diameter 200, xPos 0 and yPos (300 - 200) / 2 = 50, so src becomes (0, 50,
		// 200, 250).
		int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());

		int xPos = 0;
		int yPos = 0;

		if (bitmap.getWidth() != bitmap.getHeight()) {
			if (bitmap.getWidth() <= bitmap.getHeight()) {
				xPos = 0;
				yPos = (bitmap.getHeight() - diameter) / 2;
			} else {
				xPos = (bitmap.getWidth() - diameter) / 2;
				yPos = 0;
			}
		}

		Rect src = new Rect(xPos, yPos, xPos + diameter,
				yPos + diameter);
		Bitmap output = Bitmap.createBitmap(diameter, diameter,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, diameter, diameter);
		final RectF rectF = new RectF(rect);
		// A corner radius of half the side length turns the rounded rectangle into a full circle.
		final float roundPx = diameter / 2f;

		paint.setAntiAlias(true);
		// Clearing to fully transparent leaves every pixel outside the mask at alpha 0 in the
		// result.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// With SRC_IN the bitmap is drawn only where the mask already has alpha, so it is clipped
		// to the circle; the mask colour itself is replaced, and only its opacity matters.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, rect, paint);

		return output;
	}

	/**
	 * 将方形Bitmap转成圆角Bitmap
	 *
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toSquareCornerFromRec(Bitmap bitmap,
			boolean isHasStroker) {
		// 直径
		int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());

		int xPos = 0;
		int yPos = 0;

		// Same centre crop as toCircleFromRec: a 300x200 bitmap gives diameter 200, xPos 50 and
		// yPos 0.
		if (bitmap.getWidth() != bitmap.getHeight()) {
			if (bitmap.getWidth() <= bitmap.getHeight()) {
				xPos = 0;
				yPos = (bitmap.getHeight() - diameter) / 2;
			} else {
				xPos = (bitmap.getWidth() - diameter) / 2;
				yPos = 0;
			}
		}

		// 计算圆角
		int roundPx = (int) (diameter / 18f);

		// The corner radius computed above is a truncated eighteenth of the side: 180 px gives 10,
		// and 80 px gives 4.
		Rect src = new Rect(xPos, yPos, xPos + diameter,
				yPos + diameter);
		Bitmap output = Bitmap.createBitmap(diameter, diameter,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, diameter, diameter);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, rect, paint);

		// The white border is drawn only for outputs wider than 80 px, with a stroke width equal
		// to the corner radius. SRC_IN paints it only over pixels that are already opaque, so it
		// stays inside the rounded shape, and the half of the stroke lying past the bitmap edge is
		// lost.
		if (isHasStroker && diameter > 80) {
			Paint paintBord = new Paint();
			paintBord.setColor(Color.WHITE);
			paintBord.setAntiAlias(true);
			paintBord.setStrokeWidth(roundPx);
			paintBord.setStyle(Paint.Style.STROKE);
			paintBord.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawRoundRect(rectF, roundPx, roundPx, paintBord);
		}

		return output;
	}

	/**
	 * 将方形Bitmap转成圆角Bitmap
	 *
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toCornerFromRec(Bitmap bitmap, int cornerRadius) {
		// Unlike the two methods above, this keeps the full source size with no crop, so a
		// non-square bitmap gets rounded corners on its own rectangle; cornerRadius is in pixels.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The radius is the requested corner radius.
		final float roundPx = cornerRadius;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The same rect serves as source and destination, so the bitmap is copied 1:1 beneath the
		// mask.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 隐藏系统键盘
	 *
	 * @param editText
	 */
	public static void hideKeyboard(EditText editText) {
		// The request is tied to the window holding the field through its window token; a flags
		// value of 0 hides the keyboard without restriction.
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 显示系统键盘
	 *
	 * @param editText
	 */
	public static void showKeyboard(EditText editText) {
		// Focus comes first so that the soft input targets this field.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding first puts the keyboard in a known closed state, so the following toggle opens it
		// rather than closing one that is already visible.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Cached screen size in pixels, written only by setScreenSize. Width holds the smaller
	 * dimension and height the larger, whatever the orientation; both stay 0 until setScreenSize
	 * first runs.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Broadcast action of the legacy launcher that createShortcut sends.
	 */
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	// 关键字段 表示快捷方式不可重复建立
	private static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";

	public static void gotoWIFISetting() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		UAApplication.getApplication().startActivity(intent);
	}

	public static void gotoWWANSetting() {
		Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		UAApplication.getApplication().startActivity(mIntent);
	}

	@SuppressWarnings("static-access")
	public static void shortVibrate() {
		// Pattern entries alternate off and on durations in milliseconds, starting with off: wait
		// 20, vibrate 800, pause 300, vibrate 300. A repeat index of -1 plays the pattern once.
		long[] pattern = {20, 800, 300, 300};
		Vibrator vibrator = (Vibrator) UAApplication.getApplication()
				.getSystemService(UAApplication.getApplication().VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * 默认蜂鸣提醒
	 */
	public static int playDefaultBell() {
		// 使用默认的声音
		NotificationManager mNotificationManager = (NotificationManager) UAApplication
				.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification carries only DEFAULT_SOUND, so posting it plays the default sound. Its
		// random id, from a Random seeded with the current time, lies in [0, Integer.MAX_VALUE)
		// and is returned so the caller can cancel this notification later.
		Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_SOUND;

		int notifyKey = new Random(System.currentTimeMillis())
				.nextInt(Integer.MAX_VALUE);
		mNotificationManager.notify(notifyKey, notification);

		return notifyKey;
	}

	public static String getUserAgent() {
		// The result has the form "bucgpushchat/<app_version resource> android/<OS release>",
		// filled in by getAppVersion and getOSVersion.
		return String.format("bucgpushchat/%s android/%s",
				getAppVersion(), getOSVersion());
	}

	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static int getSystemSdk() {
		return Integer.valueOf(android.os.Build.VERSION.SDK_INT);
	}

	/**
	 * Returns the same value as getSystemVersion.
	 */
	public static String getOSVersion() {
		String osVersion = android.os.Build.VERSION.RELEASE;
		return osVersion;
	}

	/**
	 * 获取设备语言
	 *
	 * @return 设备当前语言
	 */
	public static String getSystemLanguage() {
		// Returns only the language code of the default locale, such as "en", not a full locale
		// tag with a region.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取设备支持的语言列表
	 *
	 * @return 系统支持的语言列表
	 */
	public static Locale[] getSystemLanguageList() {
		Locale locales[] = Locale.getAvailableLocales();
		return locales;
	}

	/**
	 * 获取设备品牌
	 *
	 * @return 设备品牌
	 */
	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取手机机型
	 *
	 * @Title: getSystemModel
	 * @Description: 获取手机机型
	 * @return String 手机机型
	 */
	public static String getSystemModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取手机设备号
	 */
	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) UAApplication.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();

		// A missing device id becomes an empty string, whereas getIMSI and getPhoneNumber pass
		// whatever the telephony service returns, null included.
		if (imei != null) {
			return imei;
		} else {
			return "";
		}
	}

	public static String getIMSI() {
		TelephonyManager tm = (TelephonyManager) UAApplication.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		return imsi;
	}

	public static String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) UAApplication.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = tm.getLine1Number();

		return phoneNumber;
	}

	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	public static String getAppName() {
		return UAApplication.getApplication().getString(R.string.app_name);
	}

	public static String getAppVersion() {
		// This version is read from the app_version string resource, not from the package manifest
		// (getVersionName reads the manifest); "1.0" is used when the lookup yields null.
		String ret = UAApplication.getApplication().getString(R.string.app_version);

		if (ret == null) {
			ret = "1.0";
		}

		return ret;
	}

	public static String getVersionName() {
		// 获取packagemanager的实例
		String packageName = UAApplication.getApplication().getPackageName();
		PackageManager packageManager = UAApplication.getApplication().getPackageManager();
		String versionName = null;
		try {
			// The lookup is for this app's own package; if it throws, the exception is only logged
			// and null is returned.
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GLog.e(TAG, e.toString());
		}
		return versionName;
	}

	public static int getVersionCode() {
		String packageName = UAApplication.getApplication().getPackageName();
		PackageManager packageManager = UAApplication.getApplication().getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			// Stays 0 when the package lookup fails.
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			GLog.e(TAG, e.toString());
		}
		return versionCode;
	}

	/**
	 * 运营商名称
	 *
	 * @return
	 */
	public static String getCarrierName() {
		TelephonyManager tm = (TelephonyManager) UAApplication.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "" when no telephony service exists; otherwise returns the SIM operator name as
		// reported.
		if (tm == null) {
			return "";
		}
		String carrierName = tm.getSimOperatorName();
		return carrierName;
	}

	public static String getUniqueID() {
		String id = null;

		// The do/while(false) block is a sequence that can be left with break: each break skips
		// the remaining sources.
		do {
			// 获取wifi的MAC地址
			WifiManager wifiManager = (WifiManager) UAApplication.getApplication()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = null;

			if (wifiManager != null) {
				wifiInfo = wifiManager.getConnectionInfo();
			}

			// With no Wi-Fi info, id becomes "" rather than null, so the break below fires and
			// telephony is never asked. The device-id branch is reached only when getMacAddress
			// itself returns null.
			if (wifiInfo != null) {
				id = wifiInfo.getMacAddress();
			} else {
				id = "";
			}

			if (id != null) {
				break;
			}

			TelephonyManager tm = (TelephonyManager) UAApplication.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				id = null;
				break;
			}

			id = tm.getDeviceId();

		} while (false);

		// Last resort when neither source produced a value: a string built from
		// GRandom.getRandomNum(10000).
		if (id == null) {
			id = String.format("android_device_id_%d",
					GRandom.getRandomNum(10000));
		}

		// Whichever source supplied the raw id, it is passed through CommonUtil.md5String before
		// being returned.
		return CommonUtil.md5String(id);
	}

	/**
	 * 判断网络是否有效
	 *
	 * @return
	 */
	public static boolean checkNetworkError() {
		// The sense is inverted: true means there is no usable network, and false means one
		// exists.
		int networkType = getNetworkType();
		if (networkType == network_Type_None) {
			return true;
		}
		return false;
	}


	public static int getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) UAApplication.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// An active network that is not available, or one of a type other than Wi-Fi or mobile
		// (Ethernet, for example), falls through to network_Type_None.
		if ((networkInfo != null) && networkInfo.isAvailable()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return network_Type_Wifi;
			}
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return network_Type_Wwan;
			}
		}
		return network_Type_None;
	}

	public static String getNetworkTypeDesc() {
		ConnectivityManager connectivityManager = (ConnectivityManager) UAApplication.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return "UNKNOWN";
		}

		// Wi-Fi is recognised by its type name, compared case-insensitively through toUpperCase.
		if (networkInfo.getTypeName().toUpperCase().equals("WIFI")) {
			return "WIFI";
		}

		// For mobile networks the extra info carries the access point name. It is lowercased and
		// matched by prefix in the order below, and the first match wins.
		String extraInfo = networkInfo.getExtraInfo();
		if (extraInfo == null) {
			return "UNKNOWN";
		}

		extraInfo = extraInfo.toLowerCase();

		if (extraInfo.startsWith("cmwap")) {
			return "CMWAP";
		}

		if (extraInfo.startsWith("cmnet")
				|| extraInfo.startsWith("epc.tmobile.com")) {
			return "CMNET";
		}

		if (extraInfo.startsWith("uniwap")) {
			return "UNIWAP";
		}

		if (extraInfo.startsWith("uninet")) {
			return "UNINET";
		}

		// The general "wap" and "net" prefixes are checked after the specific ones, so names such
		// as "cmwap" or "uninet" are labelled before reaching them.
		if (extraInfo.startsWith("wap")) {
			return "WAP";
		}

		if (extraInfo.startsWith("net")) {
			return "NET";
		}

		if (extraInfo.startsWith("ctwap")) {
			return "CTWAP";
		}

		if (extraInfo.startsWith("ctnet")) {
			return "CTNET";
		}

		if (extraInfo.startsWith("3gwap")) {
			return "3GWAP";
		}

		if (extraInfo.startsWith("3gnet")) {
			return "3GNET";
		}

		// For a name starting with "#777", the label depends on the default proxy: a non-empty
		// proxy host gives "CTWAP", and none gives "CTNET".
		if (extraInfo.startsWith("#777")) {
			String domain = Proxy.getDefaultHost();
			if (domain != null && domain.length() > 0) {
				return "CTWAP";
			} else {
				return "CTNET";
			}
		}

		return "UNKNOWN";
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * one, which may be IPv6 or link-local. Returns null when there is none or when enumeration
	 * throws SocketException.
	 */
	private String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();
			) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
						enumIpAddr.hasMoreElements();
						) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			GLog.e(ex.toString());
		}
		return null;
	}

	public static boolean unZip(String zipFile, String path) {
		// The trailing slash lets entry names be appended directly: path "/out" with entry
		// "a/b.txt" gives "/out/a/b.txt".
		if (!path.endsWith("/")) {
			path += "/";
		}

		int count = -1;
		String fileName = path;
		byte buf[] = new byte[4096];

		FileOutputStream fos = null;
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
			ZipEntry entry = null;

			// Each entry's file stream is closed and set to null before the next entry, so finally
			// only has to close a stream left open by an exception.
			while ((entry = zis.getNextEntry()) != null) {
				fileName = path + entry.getName();
				File file = new File(fileName);

				// 拒绝解压到目标目录之外的条目
				if (!file.getCanonicalPath().startsWith(new File(path).getCanonicalPath() + File.separator)) {
					// Example: target "/out" with entry "../x" resolves to "/x", which lacks the
					// "/out/" prefix. Extraction stops with false, and files already written stay
					// on disk.
					return false;
				}

				// Directory entries only create the directory. File entries also create any
				// missing parent, because an archive need not list a directory before its files.
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}

				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}

				fos = new FileOutputStream(file);
				// read returns -1 at the end of the current entry, which ends this inner loop.
				while ((count = zis.read(buf)) > 0) {
					fos.write(buf, 0, count);
				}
				fos.close();
				fos = null;
			}
		} catch (IOException e) {
			// Any I/O failure also reports false, and files extracted before it are kept.
			return false;
		} finally {

			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}

			try {
				if (zis != null) {
					zis.closeEntry();
					zis.close();
				}
			} catch (IOException e) {
			}
		}

		return true;
	}

	public static boolean isServiceRunning(String cls) {
		ActivityManager am = (ActivityManager) UAApplication.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the first 50 running services are inspected; cls must be the fully qualified class
		// name and is compared case-sensitively.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(50);

		if (serviceList.size() <= 0) {
			return false;
		}

		boolean result = false;

		for (int i = 0; i < serviceList.size(); ++i) {
			if (serviceList.get(i).service.getClassName().equals(cls)) {
				result = true;
				break;
			}
		}

		return result;
	}

	public static boolean isTaskRunning(String pkgName) { //"com.norviza.pushchat"
		GLog.i(TAG, "The package name: " + pkgName);
		ActivityManager am = (ActivityManager) UAApplication.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Looks at up to 10 running tasks.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);

		if (taskList.size() <= 0) {
			return false;
		}

		boolean result = false;
		for (int i = 0; i < taskList.size(); ++i) {
			GLog.i(TAG, "task fst activity name: "
					+ taskList.get(i).baseActivity.getClassName()
					+ ", toShortString: " + taskList.get(i).toString() + ", packageName: " + taskList.get(i).baseActivity.getPackageName());
			// The first task from pkgName decides the result: true unless its base activity is
			// TransforActivity. The break means later tasks of the same package are never
			// examined.
			if (taskList.get(i).baseActivity.getPackageName().equalsIgnoreCase(
					pkgName)) {
				if (!taskList.get(i).baseActivity.getClassName().equalsIgnoreCase(TransforActivity.class.getName())) {
					result = true;

				}
				break;
			}
		}

		return result;
	}

	public static boolean isMainActivityRunning(String pkgName) { //"com.norviza.pushchat"
		ActivityManager am = (ActivityManager) UAApplication.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);

		if (taskList.size() <= 0) {
			return false;
		}
		boolean result = false;
		for (int i = 0; i < taskList.size(); ++i) {
			if (taskList.get(i).baseActivity.getPackageName().equalsIgnoreCase(pkgName)) {
				// As in isTaskRunning, only the first task of the package counts, and it must have
				// MainTabActivity as its base activity.
				if (taskList.get(i).baseActivity.getClassName().equalsIgnoreCase(MainTabActivity.class.getName())) {
					result = true;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * @param activityClassName - example: "com.android.mms.ui.ConversationList"
	 * @return
	 */
	public static boolean isActivityInScreenFront(String activityClassName) {
		ActivityManager manager = (ActivityManager) UAApplication.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// This 10-task list only guards against an empty result; the top activity is then read
		// from a second query limited to one task.
		List<ActivityManager.RunningTaskInfo> rt = manager.getRunningTasks(10);
		if (rt.size() <= 0) {
			return false;
		}

		// 取得最脚当前的Activity
		String cn = manager.getRunningTasks(1).get(0).topActivity
				.getClassName();

		// Exact, case-sensitive comparison, so a fully qualified class name must be passed.
		if (cn.equals(activityClassName)) {
			return true;
		}
		return false;
	}

	public static boolean isTaskInScreenFront(String pkgName) {
		ActivityManager manager = (ActivityManager) UAApplication.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 取得最脚当前的Activity
		String pn = manager.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		// Compares the package of the top activity in the most recent task with pkgName, ignoring
		// case.
		if (pn.equalsIgnoreCase(pkgName)) {
			return true;
		}

		return false;
	}

	public static boolean isForgroundRunning() {
		ActivityManager am = (ActivityManager) UAApplication.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (taskList.size() <= 0) {
			return false;
		}

		String pkgFromApplication = UAApplication.getApplication().getPackageName();

		String pkgFromTask = taskList.get(0).topActivity.getPackageName();

		// True only when the top activity of the most recent task belongs to this app's own
		// package, compared case-sensitively.
		return pkgFromApplication.equals(pkgFromTask) ? true : false;
	}

	/**
	 * 检查指定包名的某个应用程序是否已经安装
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName,
										 String versionName) {
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();

		// Performs a linear scan of every installed package.
		List<PackageInfo> paklist = pm.getInstalledPackages(0);
		if (paklist != null) {
			for (int i = 0; i < paklist.size(); i++) {
				String pName = paklist.get(i).packageName;
				String vName = paklist.get(i).versionName;
				if (pName != null && pName.equals(packageName)) {
					GLog.i("Package["+packageName+"]:is installed.");

					// A null or empty versionName accepts any installed version. Otherwise the
					// installed versionName must equal it as a whole string, ignoring case; a
					// prefix does not match.
					if (versionName != null && !versionName.equals("")) {//需要检查版本号
						if (versionName.equalsIgnoreCase(vName)) {
							isInstalled = true;
							break;
						} else {
							GLog.i("Package versionName ["+vName+"]");
						}
					} else {//不需要检查
						isInstalled = true;
						break;
					}
				}
			}
		}

		return isInstalled;
	}

	public static byte[] readAssetsFile(String path) {
		byte[] b = null;
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		try {
			// The whole asset is read into memory; null is returned when it cannot be opened or
			// read.
			bos = new ByteArrayOutputStream();
			is = UAApplication.getApplication().getAssets().open(path);
			int count;
			byte[] buffer = new byte[1024];
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
				buffer = new byte[1024];
			}
			b = bos.toByteArray();
		} catch (IOException e) {

		} finally {
			try {
				bos.close();
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {

			}
		}
		return b;
	}

	/**
	 * 安装app
	 *
	 * @param context
	 * @param path
	 */
	public static void installApp(Context context, String path) {
		Intent intent = new Intent();
		// Builds a file Uri for the given path and tags it with the APK MIME type before starting
		// the intent.
		Uri uri = Uri.fromFile(new File(path));

		intent.setDataAndType(
				uri,
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * start another activity
	 *
	 * @param context
	 * @param packagename
	 */
	public static void startApkActivity(Context context, String packagename) {
		// Same as the three-argument form with clearCurrentTask false.
		startApkActivity(context, packagename, false);
	}

	/**
	 * start another activity
	 *
	 * @param context
	 * @param packagename
	 * @param clearCurrentTask 为true时以 FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK 启动
	 */
	public static void startApkActivity(Context context, String packagename, boolean clearCurrentTask) {
		PackageManager localPackageManager = context.getPackageManager();
		Intent localIntent = null;
		try {
			// getPackageInfo works as an existence check: an unknown package throws
			// NameNotFoundException, which is only logged, and nothing is started.
			PackageInfo pi = localPackageManager
					.getPackageInfo(packagename, 0);
			localIntent = new Intent(Intent.ACTION_MAIN, null);
			localIntent.addCategory("android.intent.category.LAUNCHER");
			// true starts with CLEAR_TOP plus NEW_TASK; false uses NEW_TASK with
			// RESET_TASK_IF_NEEDED, which brings an existing task of that app forward.
			if (clearCurrentTask) {
				localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				localIntent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
			localIntent.setPackage(pi.packageName);

			// Only MAIN/LAUNCHER activities of that package are returned. The first one is
			// launched as an explicit component, and an empty list launches nothing.
			List<ResolveInfo> apps = localPackageManager.queryIntentActivities(
					localIntent, 0);
			Iterator<ResolveInfo> iterator = apps.iterator();
			if (iterator.hasNext()) {
				ResolveInfo ri = iterator.next();
				if (ri != null) {
					String className = ri.activityInfo.name;

					localIntent.setComponent(new ComponentName(packagename,
							className));
					context.startActivity(localIntent);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			GLog.e(e.toString());
		}
	}

	/**
	 * 飞行模式
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneModeOn(Context context) {
		try {
			// Any stored value other than 0 counts as on; a missing setting and any exception both
			// yield false.
			return Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 是否已创建桌面快捷方式
	 *
	 * @return
	 */
	public static boolean isShortcutInstalled(ComponentName componentName) {
		boolean isInstalled = false;
		// The launcher's favorites provider is found through the authority that declares the
		// READ_SETTINGS permission, not through a fixed authority.
		String LAUNCHER_URI = "content://"
				+ getAuthorityFromPermission(
				UAApplication.getApplication(),
				"com.android.launcher.permission.READ_SETTINGS")
				+ "/favorites?notify=true";
		ContentResolver resolver = UAApplication.getApplication().getContentResolver();
		Cursor c = resolver.query(
				Uri.parse(LAUNCHER_URI),
				null,
				"title=?",
				new String[]{UAApplication.getApplication().getString(R.string.app_name)},
				null);

		// At least one favorites row titled with app_name counts as installed; the cursor is
		// closed on both paths.
		if (c != null && c.moveToFirst()) {
			c.close();
			isInstalled = true;
		} else {
			if (c != null) {
				c.close();
			}
			isInstalled = false;
		}
		return isInstalled;
	}

	public static void createShortcut() {
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, UAApplication.getApplication().getString(R.string.app_name));
		shortcut.putExtra(EXTRA_SHORTCUT_DUPLICATE, false); // 不允许重复创建

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// The shortcut opens the splash activity by explicit component, using the app_name label
		// and the ic_launcher icon.
		ComponentName comp = new ComponentName("com.norviza.pushchat", "com.norviza.pushchat.activity.base.SplashActivity");
		shortcutIntent.setComponent(comp);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
				UAApplication.getApplication(),
				R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		// The broadcast gets no reply, so the "shortcut_created" preference written next records
		// only that the request was sent; commit writes it synchronously.
		UAApplication.getApplication().sendBroadcast(shortcut);

		//标记shortcut已经创建
		GConfig.sharedPreferences.edit().putBoolean("shortcut_created", true).commit();
	}

	public static void deleteShortcut() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");

		// The name and target component match those in createShortcut, so both broadcasts describe
		// the same shortcut.
		ComponentName comp = new ComponentName("com.norviza.pushchat", "com.norviza.pushchat.activity.base.SplashActivity");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, UAApplication.getApplication().getString(R.string.app_name));

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setComponent(comp);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		UAApplication.getApplication().sendBroadcast(shortcut);
	}

	public static int getScreenWidthIntPx() {
		// The screen is measured again on every call, so the returned value follows the current
		// display rather than a stale cache.
		setScreenSize();
		return screenWidth;
	}

	public static int getScreenHeightIntPx() {
		setScreenSize();
		return screenHeight;
	}

	@SuppressWarnings("deprecation")
	public static void setScreenSize() {
		WindowManager wm = (WindowManager) UAApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);

		int tmpWidth = dm.widthPixels;
		int tmpHeight = dm.heightPixels;

		// Example: a 2340x1080 landscape reading stores width 1080 and height 2340; a square
		// screen takes the else branch, where the two values are equal anyway.
		if (tmpHeight > tmpWidth) {
			screenWidth = tmpWidth;
			screenHeight = tmpHeight;
		} else {
			screenWidth = tmpHeight;
			screenHeight = tmpWidth;
		}
	}

	public static int getScreenWidthInDp(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		final float density = context.getResources().getDisplayMetrics().density;

		// The division truncates: 1080 px at density 2.75 is 392.7, returned as 392.
		return (int) (dm.widthPixels / density);
	}

	public static int getScreenHeightInDp(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		final float density = context.getResources().getDisplayMetrics().density;

		return (int) (dm.heightPixels / density);
	}

	/**
	 * 获取设备属性
	 *
	 * @param context
	 */
	public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display defaultDisplay = wm.getDefaultDisplay();

		final DisplayMetrics displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);

		return displayMetrics;
	}

	// The corresponding pixel value for a given dp in the current context.
	public static int dpToPx(int dp) {
		// Density comes from the default display's metrics, while dip2px reads it from the
		// application resources. Both round the same way: 10 dp at density 3.0 gives 30.5, cast to
		// 30.
		float density = getDeviceDisplayMetrics(UAApplication.getApplication()).density;
		return (int) (dp * density + 0.5f);
	}

	// The equivalent dp for a given pixel value in the current context.
	public static int pxToDp(int pixel) {
		float density = getDeviceDisplayMetrics(UAApplication.getApplication()).density;
		return (int) (pixel / density + 0.5f);
	}

	private static String getAuthorityFromPermission(Context context,
													 String permission) {
		if (permission == null)
			return null;

		// Scans the providers of every installed package and returns the authority of the first
		// one whose read or write permission equals the argument; no match returns null.
		List<PackageInfo> packInfos = context
				.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission))
							return provider.authority;
						if (permission.equals(provider.writePermission))
							return provider.authority;
					}
				}
			}
		}
		return null;
	}

	/**
	 * java实现utf8转码
	 *
	 * @param source
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String urlEncode(String source) throws UnsupportedEncodingException {
		String result = source;
		if (source == null) {
			source = "";
		}
		// URLEncoder produces form encoding, and the replacements below adjust it: "a b~*" first
		// encodes to "a+b%7E*" and leaves as "a%20b~%2A". A null source is encoded as "".
		result = URLEncoder.encode(source, "utf-8");
		result = result.replaceAll("\\+", "%20");
		result = result.replaceAll("%7E", "~");
		result = result.replaceAll("\\*", "%2A");
		result = result.replaceAll("\\|", "%7C");

		return result;
	}

	/**
	 * 保存bitmap到指定路径
	 *
	 * @param bitmap
	 * @param strFilePath
	 * @param quality
	 * @return
	 */
	public static boolean saveBitmap(Bitmap bitmap, String strFilePath, int quality) {
		// A null bitmap or a null or empty path returns false without touching the disk.
		if (bitmap == null || strFilePath == null || strFilePath.equals("")) {
			return false;
		}

		boolean result = false;
		BufferedOutputStream os = null;

		try {
			File file = new File(strFilePath);

			if (!file.exists()) {
				// createNewFile needs the parent directory to exist; when it does not, the
				// IOException is caught below and false is returned.
				file.createNewFile();
			}

			os = new BufferedOutputStream(new FileOutputStream(file));
			// Quality follows Bitmap.compress (0 to 100); JPEG has no alpha channel, so
			// transparency is not kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
			result = true;
		} catch (FileNotFoundException e) {
			GLog.e(e.toString());
		} catch (Exception e) {
			GLog.e(e.toString());
		} finally {
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (IOException e) {
					GLog.e(e.toString());
					// A failure while flushing or closing turns the result back to false.
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * bitmap转换base64
	 *
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();

				// Encodes as JPEG at quality 100. Base64.DEFAULT output includes line breaks,
				// which base64ToBitmap's DEFAULT decoding accepts; a null bitmap returns null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] byteArray = baos.toByteArray();
				result = Base64.encodeToString(byteArray, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 将base64转换成bitmap图片
	 *
	 * @param string base64字符串
	 * @return bitmap
	 */
	public static Bitmap base64ToBitmap(String string) {
		byte[] bitmapArray;
		// Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory
		// returns null when the bytes are not a decodable image.
		bitmapArray = Base64.decode(string, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
	}

	/**
	 * 获取Object序列化后的字符串，
	 *
	 * @param object
	 * @return 如果序列化成功返回序列化字符串，否则返回空""
	 */
	public static String getSeriString(Object object) {
		String objectString = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = null;
		try {
			// The object and everything it references must be Serializable. Otherwise
			// NotSerializableException, an IOException, is caught and "" is returned.
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(object);
			byte[] bytes = byteArrayOutputStream.toByteArray();
			objectString = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (IOException e) {
			GLog.e(e.toString());
		} catch (OutOfMemoryError e) {
			GLog.e(e.toString());
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					GLog.e(e.toString());
				}
			}
		}
		return objectString == null ? "" : objectString;
	}

	public static void getObjectFromSharePreference() {
	}

	/**
	 * @Description: 将base64字符串反序列化为object
	 * @param base64String
	 * @return null: 数据为空
	 */
	public static Object getObjectFromString(String base64String) throws Exception {

		// Reverses getSeriString. Its "" result decodes to zero bytes and returns null here, while
		// decoding and deserialization errors propagate to the caller.
		byte[] data = Base64.decode(base64String.getBytes(), Base64.DEFAULT);

		if (data == null || data.length == 0) {
			return null;
		}

		ByteArrayInputStream byteArrayInputStream = null;
		ObjectInputStream objectInputStream = null;

		try {
			byteArrayInputStream = new ByteArrayInputStream(data);
			objectInputStream = new ObjectInputStream(byteArrayInputStream);
			return objectInputStream.readObject();
		} finally {
			// Both streams are closed in finally, even when readObject throws.
			if (objectInputStream != null) {
				objectInputStream.close();
			}

			if (byteArrayInputStream != null) {
				byteArrayInputStream.close();
			}
		}
	}

	public static String getDeviceName() {
		// TODO 获取device_name
		return "device_name";
	}

	public Spanned setKeyWords(String str, String keyword) {
		// Only the first occurrence is wrapped: "hello world" with keyword "wor" gives start 6 and
		// end 9, producing "hello <font color=#FF0000>wor</font>ld" before HTML parsing.
		int start = str.indexOf(keyword);
		int end = start + keyword.length();
		String part1 = str.substring(0, start);
		String part2 = "<font color=#FF0000>" + str.substring(start, end)
				+ "</font>";
		String part3 = str.substring(end, str.length());
		String result = part1 + part2 + part3;
		return Html.fromHtml(result);
	}
}
