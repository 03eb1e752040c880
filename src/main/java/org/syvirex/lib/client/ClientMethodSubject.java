/*
 * Abstract base for the client interface that Lua calls into: subclasses supply only getContext,
 * and the methods here mostly forward to helper singletons using AppUtils' game activity or
 * application object. Work that touches the UI or the clipboard is posted through ThreadHelper, so
 * such calls return before the effect happens. The static clipData field links getClipboard, which
 * fills it later on the UI thread, with onGetClipboard, which only reads it, so Lua must call
 * getClipboard first and poll afterwards. callMethod dispatches by reflection and reports success
 * or failure as a small JSON object.
 */
package org.syvirex.lib.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import cn.belretra.utils.ActivityUtils;
import cn.belretra.utils.AppUtils;
import cn.belretra.utils.devices.MobilePhoneInfoUtil;
import cn.belretra.utils.devices.NotchesUtil;
import cn.belretra.utils.file.FileUtils;
import cn.belretra.utils.task.NotifyTaskHelper;
import cn.belretra.utils.thread.ThreadHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.UUID;

import org.syvirex.lib.AppPlayNatives;
import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.permissions.PermissionsChecker;
import org.syvirex.lib.utils.AppPlayDns;
import org.syvirex.lib.utils.ImagePickedHelper;
import org.syvirex.lib.utils.MultiTerminalBridgeManager;
import org.syvirex.lib.utils.QRScannerHelper;
import org.syvirex.lib.utils.ScreenBrightnessHelper;
import org.syvirex.lib.utils.SimplePreference;
import org.syvirex.lib.utils.ToastCompat;
import org.syvirex.platformsdk.CommonSDKManager;
import org.syvirex.video.SoundPlayerManager;
import org.syvirex.video.VideoDecoderManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端Java层实现虚拟基类，封装了传递给Lua层的接口。
 */

public abstract class ClientMethodSubject implements ClientMethodImpl  {
	private static final String TAG = ClientMethodSubject.class.getSimpleName();

	/**
	 * Static cache shared by every instance; null until getClipboard's UI task first finds a clip
	 * item, and afterwards it keeps the last text read until overwritten.
	 */
	private static String clipData = null;

	/**
	 * Subclasses provide this; in the code shown, only isCollapsableDevice uses it.
	 */
	public abstract Context getContext();

	public void InitGameDataFinished() {
		// Publishes the "GAME_INIT_FINISH" status as true through NotifyTaskHelper;
		// removeSplashView does the same for its own key.
		NotifyTaskHelper.notifyTargetStatus("GAME_INIT_FINISH", true);
	}

	@Override
	public boolean isCollapsableDevice() {
		// The static flag is checked first, so the foldable-device query runs only when the flag
		// is false.
		return MobilePhoneInfoUtil.isCollapsible || MobilePhoneInfoUtil.isHwFoldableDevice(getContext());
	}

	@Override
	public String generateUUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	@Override
	public boolean checkHasPermission(int type)
	{
		return PermissionsChecker.CheckHasPermission(type);
	}

	@Override
	public void developerCertificationToMinibox(String url) {
		// The Intent is started only when the value reported for that package is above 15;
		// otherwise Lua is told to run JumpDeveloperBoxDown(). Any exception from starting the
		// view is swallowed, so Lua gets no signal in that case.
		if (MobilePhoneInfoUtil.getPackageInfo(AppUtils.getGameActivity(), "com.app.Minibox") > 15) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				AppUtils.getGameActivity().startActivity(intent);
			} catch (Exception e) { }
		} else {
			CommonNatives.CallLuaString("JumpDeveloperBoxDown()");
		}
	}

	/**
	 * 获取设备的型号和是否是刘海屏。
	 * @return 刘海屏标记加型号
	 */
	public String getDeviceModel() {
		String model =  NotchesUtil.getModel();
		// The marker is prefixed before upper-casing: model "abc" on a notch screen becomes
		// "([TRUE])abc", then "([TRUE])ABC".
		model =  ((NotchesUtil.isNotchScreen(AppUtils.getGameActivity())?  "([TRUE])":"([FALSE])")) + model;
		model = model.toUpperCase();
		return model;
	}

	@Override
	public String GetDeviceModel2()
	{
		String model = Build.MODEL;
		if (model != null) return model;
		else return "";
	}

	public String getMobilePhoneInfo()
	{
		// The key names, including "WindowHeigh", are what the reader of this JSON receives, so
		// renaming one changes the format for the caller.
		JSONObject feedback = new JSONObject();
		try {
			feedback.put("Model"           , MobilePhoneInfoUtil.getDeviceModel());
			feedback.put("SDTotal"         , MobilePhoneInfoUtil.getSDTotalSize(AppUtils.getApplication()));
			feedback.put("RamTotal"        , MobilePhoneInfoUtil.getRamTotalSize(AppUtils.getApplication()));
			feedback.put("WindowWidth"     , MobilePhoneInfoUtil.getWindowWidth(AppUtils.getApplication()));
			feedback.put("WindowHeigh"     , MobilePhoneInfoUtil.getWindowHeigh(AppUtils.getApplication()));
			feedback.put("SDTotalRemain"   , MobilePhoneInfoUtil.getSDTotalRemainSize(AppUtils.getApplication()));
			feedback.put("SystemVersion"   , MobilePhoneInfoUtil.getSystemVersion());
			// Integer division by 1024 twice, then "M" appended: 3221225472 gives "3072M".
			feedback.put("AvailableRam"    , String.valueOf(MobilePhoneInfoUtil.getAvailableRAM()/1024/1024)+"M");
			return feedback.toString();
		} catch (JSONException e) {
			// On a JSONException the caller receives an empty string, not a partly filled object.
			return "";
		}
	}

	/**
	 * APP是否存在
	 * @param packageName 判断包名。
	 * @return true 安装, false 未安装。
	 */
	public boolean isAppExist(String packageName)
	{
		return AppUtils.IsAppExist(packageName);
	}

	public String getPackageName() {
		return AppUtils.getApplication().getPackageName();
	}

	@Override
	public boolean showImagePicker(String title,int max_count,boolean edit,int width,int height){
		return ImagePickedHelper.getInstance().showImagePicker(title,max_count,edit,width,height);
	}
	
	@Override
	public boolean showCameraQRScanner(int type){
		return QRScannerHelper.getInstance().showCameraQRScanner(type);
	}

	public boolean sendTextMessage(String recipient, String text) {
		try {
			Log.i("dev_tag", "SendTextMessage: '" + recipient + "', '" + text +"'");
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			// The recipient goes into the smsto: URI and the text into the "sms_body" extra; true
			// means only that the activity was started, and any exception, such as no handler,
			// yields false.
			intent.setData(Uri.parse( "smsto:" + recipient ));
			intent.putExtra("sms_body", text);
			AppUtils.getGameActivity().startActivity(intent);
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}

	public void scanImage(String img_RST){
		FileUtils._ScanImage(AppUtils.getGameActivity(),img_RST);
	}

	public void saveVideoWithPhoto(String mp_RST){
		FileUtils._SavevideoWithphoto(AppUtils.getGameActivity(),mp_RST);
	}

	public void gameRestart() {
		ActivityUtils.triggerRebirth(AppUtils.getApplication());
	}

	public boolean canShowARCameraBackground() {
		boolean flag = true;
		int androidVersion = Build.VERSION.SDK_INT;
		// False below API 21; otherwise false when total RAM is under 1048576 or available RAM is
		// under 20971520, in whatever unit MobilePhoneInfoUtil returns.
		if (androidVersion < 21) {
			flag = false;
		} else {
			long TotalRam = MobilePhoneInfoUtil.GetRAM();
			long AvaliableRam =MobilePhoneInfoUtil.getAvailableRAM();
			if (TotalRam < (1024*1024) || AvaliableRam < (1024*1024) * 20) { // 总内存和可用内存需满足最低要求
				flag = false;
			}
		}
		return flag;
	}

	public void getClipboard() {
		// The service is fetched on the calling thread, but reading is posted to the UI thread, so
		// clipData is not yet updated when this method returns.
		final ClipboardManager clipboard = (ClipboardManager) AppUtils.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ThreadHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (clipboard != null && clipboard.hasPrimaryClip()) {
					ClipData primaryClip = clipboard.getPrimaryClip();
					if (primaryClip != null && primaryClip.getItemCount() > 0) {
						ClipData.Item item = primaryClip.getItemAt(0);
						if (item == null) {
							return;
						}
						// Only the first item is read; String.valueOf turns a null text into the
						// string "null", which onGetClipboard will then return.
						clipData = String.valueOf(item.getText());
						Log.d(TAG,"从剪切板获取到clipData = " + clipData);
					}
				}
			}
		});
	}

	public String onGetClipboard() {
		Log.d("appplay.lib", "OnGetClipBoard被游戏层调用");
		// Never reads the clipboard itself; it returns the cached value, or "" when that is null
		// or empty.
		if(!TextUtils.isEmpty(clipData)) {
			return clipData;
		}
		return "";
	}

	public void postLogDebug(String tag, String log) {
		// Nothing is logged when either argument is null.
		if(tag != null && log != null) {
			Log.d(tag, log);
		}
	}

	public void postLogInfo(String tag, String log) {
		if (tag != null && log != null) {
			Log.d(tag, log);
		}
	}

	public void openSystemSetting() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// On API 9 and above the app details settings page is opened for this package; the branch
		// for 8 and below names the legacy settings activity directly.
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", AppUtils.getGameActivity().getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", AppUtils.getGameActivity().getPackageName());
		}
		AppUtils.getGameActivity().startActivity(intent);
	}

	public void requestPermission(final int type) {
		Log.d(TAG, "RequestPermission type = " + type);

		// Permission names are resolved before the version check, but nothing is requested below
		// API 23.
		final String[] permissions = PermissionsChecker.getPermissionNameByType(type);
		if (Build.VERSION.SDK_INT >= 23) {
			ThreadHelper.runOnUiThread(() -> {
				// Only types from 0 through permissionDetailStr.length are requested; the
				// callbacks are empty, so the result is not reported back through this method.
				if (type <= PermissionsChecker.permissionDetailStr.length && type >= 0) {
					PermissionsChecker.askRequestPermissions(AppUtils.getGameActivity(), new PermissionsChecker.PermissionsCheckerCallback() {
								@Override
								public void onGranted(String permission) {

								}

								@Override
								public void onDenied(String permission) {

								}
							},
							permissions);
				}
			});
		}

	}

	public void setSoundPermissionState(int value) {
		Log.d(TAG, "setSoundPermissionState: " + value);
		// Persisted under "sound_record"; getSoundPermissionState reads the same key and returns 0
		// when it has never been set.
		SimplePreference.putInt("sound_record",value, AppUtils.getApplication());
	}

	public int getSoundPermissionState() {
		Log.d(TAG, "getSoundPermissionState: ");
		return SimplePreference.getInstance(AppUtils.getApplication()).getInt("sound_record", 0);
	}

	public void removeSplashView() {
		NotifyTaskHelper.notifyTargetStatus("GAME_REMOVE_SPLASH_VIEW", true);
	}

	public void showToast(final String value) {
		ThreadHelper.runOnUiThread(() -> ToastCompat.makeText(AppUtils.getApplication(),value,Toast.LENGTH_SHORT).show());
	}

	public void getIpsJNI(String s) {
		AppPlayDns.getInstance().GetIps(s);
	}

	public void gameExit() {
		AppUtils.exitGame();
	}

	public void setScreenBright(final float value) {
		// The brightness change is queued to the UI thread and applied to the game activity; the
		// caller does not wait for it.
		ThreadHelper.addUiThreadQueue(() -> ScreenBrightnessHelper.changeBrightness(AppUtils.getGameActivity(), value));
	}

	public int getGameApiIdJNI()
	{
		return AppUtils.getApiId();
	}

	public void clickCopy(String s) {
		ThreadHelper.runOnUiThread(() -> {
			Log.d("appplay.lib", "_OnClickCopy---------------" + s);
			ClipboardManager clipboardManager = (ClipboardManager) AppUtils.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// This local clipData shadows the static field, so copying text here does not update
			// what onGetClipboard returns.
			ClipData clipData = ClipData.newPlainText("mini_wan", s);
			clipboardManager.setPrimaryClip(clipData);
		});


	}

	public void vibrate(int value) {
		Vibrator vibrator=(Vibrator) AppUtils.getGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// The int is passed to Vibrator.vibrate(long), which treats it as a duration in
		// milliseconds.
		vibrator.vibrate(value);
	}

	public String getStackTrace(Throwable t) {
	    StringWriter writer = new StringWriter();
	    PrintWriter printWriter = new PrintWriter(writer);
	    // The full trace, including causes, is printed into the StringWriter and returned as one
	    // string.
	    t.printStackTrace(printWriter);
	    return writer.toString();
	}

	/**
	 * 生成上传注册Id的数据
	 * @param gameOpenId 用户openId
	 * @param nickName 用户昵称
	 * @param apiId 环境标识
	 * @return 上传的信息数据
	 */
	public String uploadRegistrationId(String gameOpenId, String nickName, String apiId) {
		String uUin = gameOpenId;
		JSONObject object = new JSONObject();
		try {
			// The api_id field is always the string "1", while the apiId argument goes into "env".
			object.put("id", 65002);
			object.put("uin", uUin);
			object.put("env", apiId);
			object.put("mini_nickname", nickName);
			object.put("registration_id",CommonSDKManager.getInstance().getRegistrationId());
			object.put("api_id","1");
		} catch (JSONException e) { }
		// Wraps the single object in an array behind a form-style prefix, for example
		// json3=[{"id":65002,"uin":"u1",...}].
		String data =  "json3="+"["+object.toString()+"]";
		Log.d(TAG, "UploadUserInfo : Json ="+data);
		return data;
	}
	
	public void openNotificationPermission() {
		try {
			Intent intent = new Intent();
			// On API 26 and above the notification settings action is set; older versions get only
			// the extras, and any exception from startActivity falls back to the app details page.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils.getApplication().getPackageName());
				intent.putExtra(Settings.EXTRA_CHANNEL_ID, AppUtils.getApplication().getApplicationInfo().uid);
			}
			// These extras are added on every version, after the branch above.
			intent.putExtra("app_package", AppUtils.getApplication().getPackageName());
			intent.putExtra("app_uid", AppUtils.getApplication().getApplicationInfo().uid);
			AppUtils.getGameActivity().startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", AppUtils.getApplication().getPackageName(), null));
			AppUtils.getGameActivity().startActivity(intent);
		}
	}

	/**
	 * 检查通知权限是否开启，返回状态码：1:开启，0:关闭
	 * @return 通知权限状态
	 */
	public int checkNotificationPermission() {
		Log.d(TAG, "OnCheckNotificationPermission() called");
		NotificationManagerCompat notification = NotificationManagerCompat.from(AppUtils.getApplication());
		boolean notificationEnabled = notification.areNotificationsEnabled();
		// Returns 1 when notifications are enabled and 0 otherwise.
		return notificationEnabled ? 1 : 0;
	}

	/**
	 * 获取App启动的时间戳
	 *
	 * @return App启动的时间戳
	 */
	public String getAppStartTime() {
		return String.valueOf(AppUtils.getStartTime());
	}

	public String operateSound(String type, String path, String params) {
		return SoundPlayerManager.getInstance().OperateSound(type, path, params);
	}

	public String operateVideo(int messageType, String function, String params) {
		return VideoDecoderManager.getInstance(AppUtils.getGameActivity()).callMethod(messageType, function, params);
	}

	public byte[] getByteArr(int type, String filePath) {
		return VideoDecoderManager.getInstance(AppUtils.getGameActivity()).getByteArr(type, filePath);
	}

	public int getNotchHeight() {
		return AppPlayNatives.getNotchHeight();
	}

	public String callMethod(String methodName, String params) {
		try {
			// Looks up a public method named methodName that takes one String, and invokes it with
			// a null receiver, so it must be static. Success returns
			// {"result":0,"resultValue":...}, with resultValue left out when the method returns
			// null. Any exception, such as a missing class or method or a failure inside the call,
			// returns {"result":-1}.
			Class<?> clz = Class.forName("org.syvirex.lib.ClientMethodCommonApi");
			Method method = clz.getMethod(methodName, String.class);
			if (method != null) {
				Object object = method.invoke(null, params);
				JSONObject result = new JSONObject();
				result.put("result", 0);
				if (object != null) {
					result.put("resultValue", object);
				}
				return result.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{\"result\":-1}";
	}

	public void responseLuaWithCallback(String callbackId, String status,
										String msg) {
		// The reply is routed by callbackId through the bridge manager's dispatcher.
		MultiTerminalBridgeManager.getInstance().touchCallbackDispatcher(callbackId, status, msg);
	}

	/**
	 * 第三方授权登录。
	 * @param json 包含loginType的json字符串
	 */
	public void thirdAuthLogin(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A JSON object without "loginType" is ignored silently; malformed JSON is caught and
			// only its stack trace is printed.
			if(!jsonObject.has("loginType")) {
				return;
			}
			String loginType = jsonObject.getString("loginType");
			CommonSDKManager.getInstance().thirdAuthLogin(loginType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方账号绑定。
	 * @param json 包含bindType的json字符串
	 */
	public void thirdAccountBind(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Same pattern as thirdAuthLogin: the call returns when "bindType" is absent, and
			// parse errors are printed and swallowed.
			if(!jsonObject.has("bindType")) {
				return;
			}
			String bindType = jsonObject.getString("bindType");
			CommonSDKManager.getInstance().thirdAccountBind(bindType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void chooseARKeyFrameFile() {

	}

	@Override
	public void setEnableMVCShop(boolean a) {

	}

	@Override
	public void startToMusicSubscribe(String b, int a) {

	}

	public void startToSubscribe() {

	}

	@Override
	public void takeARAvatar(String a, int b, boolean c) {

	}
}
