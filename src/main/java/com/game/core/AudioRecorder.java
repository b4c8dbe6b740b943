/*
 * Records the microphone into a raw 16-bit mono PCM file on a background thread, scaling each
 * sample by a gain and tracking the peak level. Call setCurrentActivity first, then init, then
 * start; stop ends the recording. init checks the permission and stores the rate, path and buffer
 * size. start opens the AudioRecord and the file and hands both to a worker thread, which releases
 * them in its finally block.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Voice recorder for the game's chat: records the microphone as 16-bit mono PCM into the file
 * that init names, on its own thread. setVolume sets the gain in percent (100 keeps the input as
 * it is); getVolume gives the input level of the latest buffer, 0..100.
 */
public class AudioRecorder {
	/** 单例 */
	private static AudioRecorder instance;

	/**
	 * init uses this for the permission check, so setCurrentActivity must be called before init.
	 */
	private Activity mActivity;
	private int mRate;
	private String mPath;
	/**
	 * Buffer size in bytes. A zero or negative value means getMinBufferSize reported an error, and
	 * start refuses to run.
	 */
	private int mBufferSize;
	/**
	 * Gain in percent, read for every sample. At 150, an input of 20000 becomes 30000; anything
	 * past 32767 is clamped.
	 */
	private volatile int mGain = 100;
	private volatile int mLevel = 0;
	/**
	 * The worker also clears this flag in its finally block, so start can run again after a write
	 * failure.
	 */
	private volatile boolean mRecording = false;
	private Thread mThread;

	public static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	public void setCurrentActivity(Activity activity) {
		mActivity = activity;
	}

	/** False without the microphone permission or when the rate is not supported. */
	public boolean init(int rate, String path) {
		if (mActivity.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			Log.e("cocos2dx", "AudioRecorder: no RECORD_AUDIO permission");
			return false;
		}
		mBufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mRate = rate;
		mPath = path;
		return mBufferSize > 0;
	}

	public boolean start() {
		// Refuses a second start while recording, and any start before a successful init.
		if (mRecording || mPath == null || mBufferSize <= 0) {
			return false;
		}
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, mRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
		// The constructor does not throw on bad parameters, so the state is checked and the
		// recorder is released on failure.
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			return false;
		}
		final FileOutputStream out;
		try {
			out = new FileOutputStream(mPath);
		} catch (IOException e) {
			Log.e("cocos2dx", "AudioRecorder cannot open " + mPath, e);
			record.release();
			return false;
		}
		record.startRecording();
		mRecording = true;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each sample is two bytes, so a 3528-byte buffer holds 1764 shorts.
				short[] samples = new short[mBufferSize / 2];
				ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
				try {
					while (mRecording) {
						int n = record.read(samples, 0, samples.length);
						// A read returning zero or a negative error code is skipped, and the loop
						// polls again.
						if (n <= 0) {
							continue;
						}
						int peak = 0;
						bytes.clear();
						for (int i = 0; i < n; i++) {
							peak = Math.max(peak, Math.abs(samples[i]));
							// The product is an int, so it cannot overflow a short before
							// clamping. For example, -12000 at gain 50 gives -6000.
							int v = samples[i] * mGain / 100;
							bytes.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
						}
						// The peak is taken before the gain is applied. A peak of 16384 gives 50,
						// and 32768 (the abs of -32768 as an int) gives 100.
						mLevel = peak * 100 / 32768;
						out.write(bytes.array(), 0, n * 2);
					}
				} catch (IOException e) {
					Log.e("cocos2dx", "AudioRecorder write failed", e);
				} finally {
					record.stop();
					record.release();
					try {
						out.close();
					} catch (IOException e) {
						Log.e("cocos2dx", "AudioRecorder close failed", e);
					}
					mRecording = false;
					mLevel = 0;
				}
			}
		}, "AudioRecorder");
		mThread.start();
		return true;
	}

	/** Returns once the file is complete. */
	public void stop() {
		// The loop exits after its current read, and join returns only once finally has closed the
		// file.
		mRecording = false;
		if (mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mThread = null;
		}
	}

	public void setVolume(int volume) {
		mGain = volume;
	}

	public int getVolume() {
		return mLevel;
	}

	public boolean isRecording() {
		return mRecording;
	}
}
