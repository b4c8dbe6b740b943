/*
 * Shows a full-screen web page whose address comes from the "url" intent extra, with a close
 * button that finishes the activity; the layout and view ids are looked up by name at runtime.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

public class GameNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResId(this,"layout","bzst_notice_web"));
		// Expects the extra that GameHelper's openUrl branch sets.
		String url = getIntent().getExtras().getString("url");
		WebView web_view = findViewById(getResId(this,"id","web_view"));
		web_view.loadUrl(url);
		ImageButton btn_close = findViewById(getResId(this,"id","btn_close"));
		btn_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
    }
    public static int getResId(Context context,String defType , String name){
    	int id = 0;
        try{
        	// getIdentifier returns 0 when no resource matches, and a failure also leaves 0.
        	id = context.getResources().getIdentifier(name, defType, context.getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }
}
