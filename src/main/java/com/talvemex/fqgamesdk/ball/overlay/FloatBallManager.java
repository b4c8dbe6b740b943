package com.talvemex.fqgamesdk.ball.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.talvemex.fqgamesdk.ball.ACFloatBall;

import java.lang.ref.WeakReference;

/**
 * Singleton that keeps one floating ball and the container it sits in. The container is held
 * weakly, so the manager never keeps an activity's views alive.
 */
public class FloatBallManager {

    private ACFloatBall floatBall;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * volatile is needed so that threads passing the unlocked null check in getInstance see a
     * fully built instance.
     */
    private static volatile FloatBallManager instance;

    private FloatBallManager(){
        //默认的布局
        layoutParams = createDefaultParams();
    }

    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }


    /**
     * 在主线程移除悬浮球
     */
    public FloatBallManager removeBall() {
        // View removal has to run on the main thread, so it is posted there. This returns at once,
        // and floatBall stays set until the posted task runs. The task removes the ball held now,
        // not one attached after this call.
        final ACFloatBall ball = floatBall;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ball == null) return;
                // The ball is only removed when it is attached and the container has not been
                // collected. floatBall is cleared unless another ball has been attached since.
                if (ViewCompat.isAttachedToWindow(ball) && getContainer() != null) {
                    getContainer().removeView(ball);
                }
                if (floatBall == ball) floatBall = null;
            }
        });
        return this;
    }

    /**
     * floatBall and its params are set even when no container exists yet. In that case addBallView
     * adds nothing, and a later setContainer adds the ball with those params.
     */
    public FloatBallManager attachBall(ACFloatBall ball, FrameLayout.LayoutParams params) {
        synchronized (this) {
            if (floatBall != null && floatBall != ball && getContainer() != null) {
                getContainer().removeView(floatBall);
            }
            floatBall = ball;
            addBallView(ball, params);
        }
        return this;
    }

    public FloatBallManager attachToActivity(Activity activity) {
        setContainer(findContentLayout(activity));
        return this;
    }

    private WeakReference<FrameLayout> containerRef;

    public FloatBallManager setContainer(FrameLayout container) {
        // With a null container or no ball yet, the reference is only recorded. A ball attached
        // afterwards goes into this container.
        if (container != null && floatBall != null) {
            // addView throws if the child already has a parent, so adding to the same parent again
            // is skipped.
            if (floatBall.getParent() == container) {
                return this;
            }
            // Moves the ball out of the previous container, if that container is still alive,
            // before adding it to the new one.
            if (getContainer() != null) {
                if (floatBall.getParent() == getContainer()) {
                    getContainer().removeView(floatBall);
                }
            }
            containerRef = new WeakReference<>(container);
            container.addView(floatBall, layoutParams);
        } else {
            containerRef = new WeakReference<>(container);
        }
        return this;
    }

    public FloatBallManager setLayoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        // The params are stored and, when a ball exists, applied to it at once.
        if (floatBall != null) {
            floatBall.setLayoutParams(params);
        }
        return this;
    }

    private void addBallView(View ball, FrameLayout.LayoutParams params) {
        layoutParams = params;
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(ball, params);
    }

    private FrameLayout getContainer() {
        if (containerRef == null) {
            return null;
        }
        // Returns null when no container was ever set or the referenced layout has been garbage
        // collected.
        return containerRef.get();
    }


    //获得一个默认布局
    private FrameLayout.LayoutParams createDefaultParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // LEFT | BOTTOM puts the ball in the lower-left corner. The extra flag makes the gravity
        // use relative position, as the comment says.
        params.gravity = Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.LEFT | Gravity.BOTTOM;//将gravity设置成使用相对位置
        // Margins are in pixels: 13 from the left and 500 above the bottom. The top and right
        // margins keep their defaults.
        params.setMargins(13, params.topMargin, params.rightMargin, 500);

        return params;
    }

    //找到content
    private FrameLayout findContentLayout(Activity activity) {
        FrameLayout contentLayout = null;
        // Returns null for a null activity or when the lookup throws. android.R.id.content is the
        // layout that holds the activity's content view.
        if (activity != null) {
            try {
                View decorView = activity.getWindow().getDecorView();
                contentLayout = decorView.findViewById(android.R.id.content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentLayout;
    }
}
