package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * One floating layer over the current activity's content: the banner (type 1) at the bottom and
 * the Facebook native ad (type 3) at the place the game asks for. Only one of them shows at a time.
 */
public class FloatingAdView {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_NATIVE = 3;

    private static FloatingAdView instance;

    private final FrameLayout root;
    private final FrameLayout adBanner;
    private final NativeAdLayout nativeFb;
    private WeakReference<ViewGroup> containerRef;

    public static FloatingAdView get() {
        if (instance == null) {
            instance = new FloatingAdView();
        }
        return instance;
    }

    private FloatingAdView() {
        root = new FrameLayout(AppUtils.getContext());
        adBanner = new FrameLayout(AppUtils.getContext());
        root.addView(adBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        nativeFb = new NativeAdLayout(AppUtils.getContext());
        root.addView(nativeFb, new FrameLayout.LayoutParams(0, 0));
        setVisibility(false, 0);
    }

    /** Records the activity whose content the next add() puts the layer on. */
    public void attach(Activity activity) {
        containerRef = new WeakReference<>(activity.findViewById(android.R.id.content));
    }

    /** Moves the layer onto the attached activity's content, on top of it. */
    public void add() {
        ViewGroup container = containerRef == null ? null : containerRef.get();
        if (container == null || root.getParent() == container) {
            return;
        }
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        container.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Shows the banner (type 1) or the native ad (type 3) alone; show false hides both. */
    public void setVisibility(boolean show, int type) {
        adBanner.setVisibility(show && type == TYPE_BANNER ? View.VISIBLE : View.GONE);
        nativeFb.setVisibility(show && type == TYPE_NATIVE ? View.VISIBLE : View.GONE);
    }

    /** Places the native ad slot at (x, y) in pixels with the given size, emptied for a new render. */
    public void setNativeParam(float x, float y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        nativeFb.setLayoutParams(params);
        nativeFb.removeAllViews();
    }

    public ViewGroup getAdBanner() {
        return adBanner;
    }

    public NativeAdLayout getNativeFb() {
        return nativeFb;
    }
}
