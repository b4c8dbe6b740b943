package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/** Storage queries for the game: bytes of the data partition that holds the app's files. */
public class ApiForCocos2d {
	/** 单例 */
	private static ApiForCocos2d instance;

	public static ApiForCocos2d getInstance() {
		if (instance == null) {
			instance = new ApiForCocos2d();
		}
		return instance;
	}

	public long freeSpace() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}

	public long totalSpace() {
		return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
	}
}
