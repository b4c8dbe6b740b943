package com.game.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a picture with the camera app ("TakePhoto") or picks one from the gallery
 * ("OpenPhotoGallery") and saves it as dir/name.format (dir the folder, name the file name,
 * format "png" or "jpg"). The script gets "sdkBackWebcam": 1 and the file's path when saved,
 * 0 and "cancel" when the user backs out, 0 and "error" when no picture could be saved.
 */
public class WebcamActivity extends Activity {

	public static void startService(Activity act, String action, String dir, String name, String format) {
		Intent intent = new Intent(act, WebcamActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("dir", dir);
		intent.putExtra("name", name);
		intent.putExtra("format", format);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = "TakePhoto".equals(getIntent().getStringExtra("action"))
				? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			startActivityForResult(pick, 1);
		} catch (ActivityNotFoundException e) {
			Log.e("cocos2dx", "webcam: no app for " + pick.getAction());
			done(0, "error");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			done(0, "cancel");
			return;
		}
		Intent in = getIntent();
		String format = in.getStringExtra("format");
		File file = new File(in.getStringExtra("dir"), in.getStringExtra("name") + "." + format);
		try {
			Bitmap bitmap;
			if ("TakePhoto".equals(in.getStringExtra("action"))) {
				// Without EXTRA_OUTPUT the camera app hands back a thumbnail in the extras.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				InputStream stream = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
			}
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress("png".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			done(1, file.getAbsolutePath());
		} catch (Exception e) {
			Log.e("cocos2dx", "webcam: picture not saved", e);
			done(0, "error");
		}
	}

	private void done(int status, String message) {
		GameHelper.callLuaFunction("sdkBackWebcam", status, message);
		finish();
	}
}
