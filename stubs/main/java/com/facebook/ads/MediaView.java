/* Stand-in for the Facebook Audience Network SDK's media view (not available here): an empty box
 * that a registered native ad fills with a plain colour. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
