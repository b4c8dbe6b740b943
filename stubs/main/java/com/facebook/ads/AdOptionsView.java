/* Stand-in for the Facebook Audience Network SDK's ad options (AdChoices) view (not available
 * here): a small plain label. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
        setText("AdChoices");
    }
}
