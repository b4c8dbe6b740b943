/*
 * Shrinks the activity's content view when the visible window area drops by more than a quarter of
 * the root view height, as when a soft keyboard opens, and restores the full height when it grows
 * back. attach builds an instance that stays alive through the global layout listener it
 * registers.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ContentResizer {

    private View contentView;
    private int lastVisibleHeight;
    private android.widget.FrameLayout.LayoutParams contentLayoutParams;

    public static void attach(Activity activity) {
        new ContentResizer(activity);
    }

    private ContentResizer(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires the content frame to have a child at index 0 with FrameLayout layout params.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {

        int visibleHeight = getVisibleHeight();
        // Acts only when the visible height changes, so the requestLayout below does not trigger
        // endless relayouts.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            // Example: a root of 2000 gives a threshold of 500; a visible height of 1200 hides 800
            // and sets the height to 1200, while 1900 hides 100 and restores 2000.
            int hiddenHeightThreshold = rootViewHeight / 4;
            int hiddenHeight = rootViewHeight - visibleHeight;
            if (hiddenHeight > hiddenHeightThreshold) {
                // 键盘弹起，高度缩小键盘高度
                contentLayoutParams.height = rootViewHeight - hiddenHeight;
            } else {
                // 键盘隐藏，恢复layout
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 获取窗口可见区域的高度
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
