/* Stand-in for the ironSource mediation SDK's banner view (not available here): a loaded banner
 * is a plain coloured box with the word "AD"; a tap on it reports a click. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener listener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load(boolean filled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onBannerAdLoadFailed(new IronSourceError(606, "No banner fill"));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView ad = new TextView(getContext());
            ad.setText("AD");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(255, 193, 7));
            // A tap only reports a click here, while the real SDK's banner also opens the
            // advertiser's page.
            ad.setOnClickListener(v -> listener.onBannerAdClicked());
            removeAllViews();
            addView(ad, new LayoutParams((int) (size.width * density), (int) (size.height * density), Gravity.CENTER));
            listener.onBannerAdLoaded();
        });
    }
}
