/* Stand-in for the Facebook Audience Network SDK's native ad (not available here): a loaded ad is
 * a placeholder whose media and icon views turn to plain colours; taps on its clickable views
 * report clicks and binding it reports an impression. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public String getAdvertiserName() {
        return loaded ? "AD " + placementId : null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {
        mediaView.setBackgroundColor(Color.rgb(66, 103, 178));
        adIconView.setBackgroundColor(Color.rgb(233, 30, 99));
        registered.addAll(clickableViews);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        for (View clickable : registered) {
            clickable.setOnClickListener(null);
        }
        registered.clear();
    }
}
