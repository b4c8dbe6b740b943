/* Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine and its native library are not
 * built here): a plain Activity that shows a placeholder view where the engine's GL surface would be.
 * Back is the game's to handle (the engine's surface takes the key), so it does not close the activity. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    protected static final String TAG = Cocos2dxActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        TextView surface = new TextView(this);
        surface.setText("Cocos2d-x surface (stand-in)");
        setContentView(surface);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "engine stand-in: Back is left to the game");
    }

    protected void onLoadNativeLibraries() {
        Log.d(TAG, "engine stand-in: no native game library to load");
    }
}
