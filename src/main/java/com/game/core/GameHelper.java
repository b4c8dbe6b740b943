/*
 * Routes calls named by strings from the native game layer to the hosting activity, SDK helpers
 * and device queries, and sends results back through a native callback. init must receive the
 * GameActivity before sdkCallFunc or callFunc is used, because most branches read the static
 * sActivity and cast it to GameActivity. sdkCallFunc returns int codes: 1 or 0 for yes/no queries,
 * a measured value for numeric queries, and -1 for actions, unknown names or any exception.
 * callFunc returns strings, passes names it does not know to GameActivity.callFunc, and returns
 * "error" when anything throws.
 */
package com.game.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

public class GameHelper {

	/** 单例 */
	private static GameHelper instance;
	
	/** 日志Tag */
	private static String TAG = "cocos2dx";
	
	/**
	 * Set only by init and null before that, so branches that use it throw, and the catch blocks
	 * turn that into -1 or "error".
	 */
	private static Activity sActivity = null;
	
	/**
	 * Creates the instance on first call; the static methods here do not read it.
	 */
	public static GameHelper getInstance(){
		if(instance==null)
			instance=new GameHelper();
		return instance;
	}
	
	public static void init(Activity act){
		sActivity=act;
	}
	
	/**
	 * Forwards the three values unchanged to the native side on the calling thread.
	 */
	public static void callLuaFunction(final String funcName,final int status,final String message)
	{
		nativeCallLuaFunc(funcName,status,message);
	}
	
	/**
	 * Picks a branch by exact name match; arg3 is only logged, and for "webcam" arg2 also selects
	 * the branch.
	 */
	public static int sdkCallFunc(String funname,String arg1,int arg2,float arg3,String arg4){
		Log.d(TAG, "== sdkCallFunc =="+funname+",arg1:"+arg1+",arg2:"+arg2+",arg3:"+arg3+",arg4:"+arg4);
        try {
        	if(funname.equals("sdkLogin")){
        		((GameActivity)sActivity).sdkLogin();
        	}else if(funname.equals("sdkInit")){
        		((GameActivity)sActivity).sdkInit();
        	}else if(funname.equals("switchAccount")){
        		((GameActivity)sActivity).switchAccount();
        	}else if(funname.equals("isSwitchAccount")){
        		// Yes/no results become 1 or 0 because the native side reads an int.
        		return ((GameActivity)sActivity).isSwitchAccount() ? 1 : 0;
        	}else if(funname.equals("isShowAccountCenter")){
        		return ((GameActivity)sActivity).isShowAccountCenter() ? 1 : 0;
        	}else if(funname.equals("showAccountCenter")){
        		((GameActivity)sActivity).showAccountCenter();
        	}else if(funname.equals("exit")){
        		((GameActivity)sActivity).exit();
        	}else if(funname.equals("sdkexit")){
        		((GameActivity)sActivity).sdkexit();	
        	}else if(funname.equals("submitExtraData")){
        		((GameActivity)sActivity).submitExtraData(arg1);
        	}else if(funname.equals("pay")){
        		((GameActivity)sActivity).pay(arg1);
        	}else if(funname.equals("TrackingIO_event")){
        		((GameActivity)sActivity).trackingIOEvent(arg1, arg4);
        	}else if(funname.equals("freeSpace")){
        		// Capped at Integer.MAX_VALUE to fit the return type.
        		return (int)Math.min(ApiForCocos2d.getInstance().freeSpace(), Integer.MAX_VALUE);
        	}else if(funname.equals("totalSpace")){
        		// A value of 5,000,000,000 comes back as 2147483647.
        		return (int)Math.min(ApiForCocos2d.getInstance().totalSpace(), Integer.MAX_VALUE);
        	}else if(funname.equals("wifiState")){
        		return ((GameActivity)sActivity).getWifiManager().getWifiState();
        	}else if(funname.equals("signalStrength")){
        		return ((GameActivity)sActivity).getSignalStrength();
        	}else if(funname.equals("batteryLevel")){
        		return ((GameActivity)sActivity).getBatteryLevel();
        	}else if(funname.equals("speechInit")){
        		Speech.getInstance().init(sActivity);
        	}else if(funname.equals("speechRecognize")){
        		// 无需处理
        	}else if(funname.equals("audioInit")){
        		// Passes arg2 first and arg1 second to the recorder's init.
        		return AudioRecorder.getInstance().init(arg2,arg1) ? 1 : 0;
        	}else if(funname.equals("audioStart")){
        		return AudioRecorder.getInstance().start() ? 1 : 0;
        	}else if(funname.equals("audioStop")){
        		AudioRecorder.getInstance().stop();
        	}else if(funname.equals("audioSetVolume")){
        		AudioRecorder.getInstance().setVolume(arg2);
        	}else if(funname.equals("audioGetVolume")){
        		return AudioRecorder.getInstance().getVolume();
        	}else if(funname.equals("audioIsRecording")){
        		return AudioRecorder.getInstance().isRecording() ? 1 : 0;
        	}
        	else if(arg2 == 1 && funname.equals("webcam")){
        		WebcamActivity.startService(sActivity, "TakePhoto", arg1, arg4, "png");
        	}
        	else if(arg2 == 2 && funname.equals("webcam")){
        		WebcamActivity.startService(sActivity, "OpenPhotoGallery", arg1, arg4, "png");
        	}
        	else if(arg2 == 3 && funname.equals("webcam")){
        		WebcamActivity.startService(sActivity, "TakePhoto", arg1, arg4, "jpg");
        	}
        	else if(arg2 == 4 && funname.equals("webcam")){
        		WebcamActivity.startService(sActivity, "OpenPhotoGallery", arg1, arg4, "jpg");
        	}
        	else if(funname.equals("openUrl")){
        		// GameNoticeActivity reads this "url" extra in onCreate to load the page.
        		Intent intent = new Intent(sActivity, GameNoticeActivity.class);
        		intent.putExtra("url", arg1);
        		sActivity.startActivity(intent);
        	}
        	else if(funname.equals("copyText")){
        		Log.e("aaaaa", "sdasdasdasd");
        		// Replaces the current clipboard content with arg1 as plain text.
        		ClipboardManager clipboard = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        		ClipData clip = ClipData.newPlainText("simple text", arg1);
        		clipboard.setPrimaryClip(clip);
        	}
       		else
       			Log.i(TAG, "sdkCallFunc_todo=="+funname);
		} catch (Exception e) {
		    // The exception is only logged, so control falls through to return -1.
		    Log.i(TAG, "Exception==="+funname);
		}	
        
        // Action branches, unknown names and failures all end here, so -1 does not by itself mean
        // failure.
        return -1;
	}
	
	public static String callFunc(String funname,String arg1,int arg2,float arg3,String arg4){
		Log.d("gamecore", "== callFunc =="+funname+",arg1:"+arg1+",arg2:"+arg2+",arg3:"+arg3+",arg4:"+arg4);
        try {
        	if(funname.equals("idfa")){
    			TelephonyManager tm=(TelephonyManager)sActivity.getSystemService(Activity.TELEPHONY_SERVICE);
    			String deviceid;
    			try {
    				// Caught here, not by the outer catch, so a missing permission still leads to
    				// the ANDROID_ID fallback instead of "error".
    				deviceid=tm.getDeviceId();
    			} catch (SecurityException e) {
    				deviceid=null;
    			}
    			// When the telephony id is null, empty or not readable, ANDROID_ID is returned instead, so the
    			// result is an empty string only if both are missing.
    			if(deviceid==null||deviceid.equals("")){
    				deviceid=Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    			}
        		return deviceid;
        	}else if(funname.equals("getuiId")){
        		return "";
        	}else if(funname.equals("getDeviceName")){
        		// Builds brand_device(model); brand b, device d and model m give "b_d(m)".
        		return Build.BRAND+"_"+Build.DEVICE+"("+Build.MODEL+")";
        	}else if(funname.equals("ip")){
        		// The connection's int address is turned into dotted text.
        		return Formatter.formatIpAddress(((GameActivity)sActivity).getWifiManager().getConnectionInfo().getIpAddress());
        	}else if(funname.equals("app_name")){
        		return ((GameActivity)sActivity).getApplicationName();
        	}else if(funname.equals("package_name")){
        		return sActivity.getPackageName();
        	}else if(funname.equals("package_version")){
        		// An unknown package name throws, and the outer catch returns "error".
        		return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
        	}else if(funname.equals("system_version")){
        		return "android_"+Build.VERSION.RELEASE;
        	}else if(funname.equals("carrier_name")){
        		TelephonyManager telephonymanager=(TelephonyManager)sActivity.getSystemService(Activity.TELEPHONY_SERVICE);
        		// If reading the subscriber id throws, the outer catch returns "error" instead of
        		// any carrier label.
        		String imsi=telephonymanager.getSubscriberId();
    			// Prefixes are checked in order; null or empty gives the no-card label, and any
    			// unmatched prefix gives the catch-all label.
    			if(imsi==null||imsi.equals("")){
    				return "无卡";
    			}
    			else if(imsi.startsWith("46000") || imsi.startsWith("46002")){
    				return "中国移动";
    			}else if(imsi.startsWith("46001")){
    				return "中国联通";
    			}else if(imsi.startsWith("46003")){
    				return "中国电信";
    			}else{
    				return "其它";
    			}
        	}else if(funname.equals("channel")){
        		return ((GameActivity)sActivity).getChannel();
        	}else if(funname.equals("bindPhone")){
        		((GameActivity)sActivity).bindPhone(arg1,arg4);
        		// Returns at once with an empty string; the binding's outcome is not reported
        		// here.
        		return "";
        	}else if(funname.equals("getBindPhone")){
        		return ((GameActivity)sActivity).getBindPhone();
        	}
       		else
       			return ((GameActivity)sActivity).callFunc(funname,arg1,arg2,arg3,arg4);
		} catch (Exception e) {
		    Log.i(TAG, "Exception==="+funname);
		    // The same "error" text covers every failure in this method, including failures in the
		    // delegate call to GameActivity.callFunc.
		    return "error";
		}	
        
	}
	
	/**
	 * Implemented in the native library.
	 */
	private static native void nativeCallLuaFunc(final String funcName,final int status,final String message);
	
	public static void speechRecognize(String key,byte[] buffer,int len){
		// Logs only the key, the buffer's length and len; the audio bytes themselves are not used.
		Log.v(TAG, key+"=="+buffer.length+"==="+len);
	}
}
