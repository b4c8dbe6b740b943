/*
 * Keeps a lazily created singleton; init stores the given activity's application context, and the
 * result fields start empty.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Speech {
	/** 单例 */
	private static Speech instance;
	
	/** 应用上下文 */
	Context mContext = null;
	
	/** 结果文本 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	protected String fullText = "";
	
	private String key = "";
	
	/** 取得单例 */
	public static Speech getInstance() {
		if (instance == null) {
			instance = new Speech();
		}
		return instance;
	}
	
	/** 初始化 */
	public void init(Activity activity) {
		Log.v("cocos2dx", "正在启动语音识别服务");
		// The application context outlives the activity, so holding it does not keep the activity
		// alive.
		mContext = activity.getApplicationContext();
	}
}
