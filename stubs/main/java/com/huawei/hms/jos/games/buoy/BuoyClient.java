/* Stand-in for Huawei HMS Core's JOS games kit (not available here): the floating buoy, shown as a
 * small placeholder view (tagged VIEW_TAG) on the activity's window. */
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BuoyClient {
    public static final String VIEW_TAG = "hms_buoy";
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(VIEW_TAG) != null) return;
        TextView buoy = new TextView(activity);
        buoy.setText("HMS");
        buoy.setTag(VIEW_TAG);
        decor.addView(buoy, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloatWindow() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View buoy = decor.findViewWithTag(VIEW_TAG);
        if (buoy != null) decor.removeView(buoy);
    }
}
