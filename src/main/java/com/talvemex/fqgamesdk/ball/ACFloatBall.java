/*
 * Shows a draggable floating button over the host activity, added through the shared
 * FloatBallManager. While visible it cycles drawable frames, two seconds after it settles it tucks
 * into a narrow edge tab, and a tap opens the float web page. The constructor sizes the layout
 * params and calls show(), which resets the ball to the left edge, starts the frame loop and arms
 * the hide timer. onTouchEvent treats each gesture as a tap or a drag using the system touch slop:
 * a drag restores full size and cancels the timer, and on release the ball snaps to the nearer
 * side and re-arms the timer. release() must come last, because it clears the manager reference
 * that the queued hide callback checks.
 */
package com.talvemex.fqgamesdk.ball;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.talvemex.fqgamesdk.ball.overlay.FloatBallManager;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.sdkstate.UrlConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:  多功能悬浮球
 */
public class ACFloatBall extends AppCompatImageView {
    private Activity activity;
    private FloatBallManager ballManager;
    /**
     * One params object is reused for every size change, and each change reaches the screen only
     * when it is passed to ballManager.setLayoutParams.
     */
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Each scheduleHide() call replaces this with a new Timer, so cancel() reaches only the most
     * recently created one.
     */
    private Timer hideTimer;
    /**
     * Tap debounce flag; onClick clears it and a delayed runnable sets it back one second later.
     */
    private boolean clickEnabled = true;
    /**
     * Edge the pending hide tucks toward; show() and snapLeft set it true, snapRight sets it
     * false.
     */
    private boolean snapToLeft = true;
    /**
     * Drawable resource names for the frame loop; with a single entry each tick re-sets the same
     * image.
     */
    private String[] frameNames = {"ball"};
    /**
     * Raw screen coordinates of the down, latest move and up points of the current gesture.
     */
    private int moveX, moveY, upX, upY, downX, downY;
    private int frameIndex = 0;
    /**
     * True while tucked as an edge tab; the frame handler skips drawing while it is set, and
     * ACTION_DOWN clears it.
     */
    private boolean hidden;
    /**
     * Bound to the looper of the thread that constructs the view. It draws the next frame, and the
     * modulo keeps the index in range: with 3 names, index 3 wraps to 0.
     */
    private Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (frameNames.length > 0) {
                if (!hidden) {
                    frameIndex = frameIndex % frameNames.length;
                    setImageDrawable(ContextCompat.getDrawable(AppUtils.getContext(), AppUtils.getResourceId(frameNames[frameIndex], "drawable")));
                    frameIndex++;
                }

            } else {
                // With no frame names the loop removes its own pending post instead of drawing.
                frameHandler.removeCallbacks(frameRunnable);
            }
        }
    };
    /**
     * Self-reposting loop: each run schedules the next run 150 ms ahead before asking the handler
     * to draw, so frames advance about every 150 ms until stopFrameAnimation removes the pending
     * post.
     */
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            frameHandler.postDelayed(frameRunnable, 150);
            frameHandler.sendEmptyMessage(0);
        }
    };

    /**
     * The ball is attached to the manager and already visible, animating and on its hide timer by
     * the time the constructor returns.
     */
    public ACFloatBall(Activity activity) {
        super(activity);
        this.activity = activity;
        ballManager = FloatBallManager.getInstance();
        layoutParams = new FrameLayout.LayoutParams(0, 0);
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_height", "dimen"));
        applyLayoutParams();

        ballManager.attachBall(this, layoutParams);

        show();
    }

    public void startFrameAnimation() {
        frameHandler.post(frameRunnable);
    }

    public void stopFrameAnimation() {
        frameHandler.removeCallbacks(frameRunnable);
    }

    /**
     * Returns the ball to its start state at full size on the left edge and animating, then pushes
     * the params and arms the two-second hide.
     */
    public void show() {
        snapToLeft = true;
        hidden = false;
        setVisibility(VISIBLE);
        applyLayoutParams();

        startFrameAnimation();

        ballManager.setLayoutParams(layoutParams);
        scheduleHide();
    }

    /**
     * Gravity stays START|TOP so that position comes only from setX/setY, which put the view at x
     * 0 and y 150.
     */
    private void applyLayoutParams() {
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_height", "dimen"));
        setX(0);
        setY(150);

    }

    /**
     * A second tap within 1000 ms of the first is ignored, because the flag is reset only by the
     * delayed runnable.
     */
    public void onClick() {
        if (clickEnabled) { // 防止快速点击
            clickEnabled = false;
            openFloatPage();

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                }
            }, 1000);
        }
    }


    /**
     * Picks the landscape or portrait page activity from the configured orientation string.
     * NEW_TASK lets the start work from a context that is not an activity.
     */
    private void openFloatPage() {

        Intent intent = new Intent("android.intent.action.VIEW");

        if (UrlConfig.orientation.equals("LANDSCAPE")) {
            ComponentName componentName = new ComponentName(AppUtils.getContext().getPackageName(), FloatBallLandscapeActivity.class.getName());
            intent.setComponent(componentName);
        } else {
            ComponentName componentName = new ComponentName(AppUtils.getContext().getPackageName(), FloatBallActivity.class.getName());
            intent.setComponent(componentName);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    private AccountInfo getAccountInfo() {
        Cursor cursor = AccountDao.queryAccount(AppConfig.loginUid);
        if (cursor != null && cursor.getCount() > 0) {
            AccountCursor accountCursor = new AccountCursor(AccountDao.queryAllAccounts());
            accountCursor.moveToFirst();
            AccountInfo accountInfo = accountCursor.getAccountInfo();
            accountCursor.close();
            return accountInfo;
        }
        return null;
    }

    /**
     * Set once the current gesture passes the slop. The first move past the slop only restores
     * size and cancels the hide; later moves reposition the ball.
     */
    boolean moved = false;

    /**
     * Always returns true, so the ball consumes the whole gesture; whether it was a tap is decided
     * only from the down and up points.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hidden = false;

                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getRawX();
                moveY = (int) event.getRawY();


                // Slop test on either axis: with a slop of 16 px, moving from x 100 to 120 (20 px)
                // starts a drag, while 100 to 110 does not.
                if (Math.abs(moveX - downX) > ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop()
                        || Math.abs(moveY - downY) > ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop()
                ) {

                    if (!moved) {
                        moved = true;
                        startFrameAnimation();
                        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_width", "dimen"));
                        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_normal_height", "dimen"));
                        ballManager.setLayoutParams(layoutParams);
                        // This cancel depends on scheduleHide having run already, which the
                        // constructor ensures through show().
                        hideTimer.cancel();
                    } else {
                        // Centres the ball under the finger in raw screen coordinates; the first
                        // move past the slop does not move it, so it jumps on the second.
                        setX(moveX - layoutParams.width / 2);
                        setY(moveY - layoutParams.height / 2);
                        ballManager.setLayoutParams(layoutParams);
                    }
                    bringToFront();
                }

                break;

            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();

                // Strict less-than makes a release exactly at the slop distance a drag. A drag
                // that ends back within the slop of its start also counts as a tap.
                if (Math.abs(upX - downX) < ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop()
                        && Math.abs(upY - downY) < ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop()

                ) { // 视为点击事件
                    onClick();


                } else {
                    // Side comes from the ball centre. On a 1080 px screen, a 150 px ball at x 500
                    // has its centre at 575, which is past 540, so it snaps right.
                    int centerX = (int) (getX() + layoutParams.width / 2);
                    if (centerX > DeviceUtils.getScreenWidth() / 2) {

                        snapRight();
                    } else {

                        snapLeft();
                    }

                }


                break;
        }

        return true;
    }

    /**
     * The Timer fires on its own background thread, so the hide work is posted back to the view's
     * UI thread.
     */
    public void scheduleHide() {
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A hide queued before release() finds the ball gone.
                        if (ballManager == null) return;
                        // The side recorded by the last show or snap decides which edge tab is
                        // drawn.
                        if (snapToLeft) {
                            hideToLeft();
                        } else {
                            hideToRight();
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * Pins the ball to x 0, keeps y on screen, then re-arms the two-second hide.
     */
    private void snapLeft() {
        snapToLeft = true;

        setX(0);
        clampY();
        ballManager.setLayoutParams(layoutParams);
        scheduleHide();
        bringToFront();
    }

    private void snapRight() {
        snapToLeft = false;

        ballManager.setLayoutParams(layoutParams);
        // The +1 puts the left edge one pixel past the full-width position, e.g. 1080 - 150 + 1 =
        // 931.
        setX(DeviceUtils.getScreenWidth() - layoutParams.width + 1);
        clampY();
        scheduleHide();
        bringToFront();
    }

    /**
     * Stops the frame loop and swaps in the narrow left-tab drawable and hide dimensions; x -1
     * sits one pixel past the left edge.
     */
    private void hideToLeft() {
        hidden = true;

        stopFrameAnimation();
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getContext(), AppUtils.getResourceId("fq_iv_hide_left", "drawable")));

        // 缩窄
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_height", "dimen"));
        ballManager.setLayoutParams(layoutParams);

        setX(-1);
        bringToFront();

    }

    /**
     * Keeps the top edge between 0 and screen height minus ball height, e.g. with a 1920 px screen
     * and a 150 px ball, y 1850 becomes 1770.
     */
    public void clampY() {
        super.setY(Math.min(Math.max(getY(), 0), DeviceUtils.getScreenHeight() - layoutParams.height));
    }

    /**
     * Same as hideToLeft but with the right-tab drawable, and the tab sits flush with the right
     * edge at screen width minus hide width.
     */
    private void hideToRight() {
        hidden = true;
        stopFrameAnimation();

        setImageDrawable(ContextCompat.getDrawable(AppUtils.getContext(), AppUtils.getResourceId("fq_iv_hide_right", "drawable")));
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_hide_height", "dimen"));
        int max = Math.max(DeviceUtils.getScreenHeight(), DeviceUtils.getScreenWidth());
        ballManager.setLayoutParams(layoutParams);
        setX(DeviceUtils.getScreenWidth() - layoutParams.width);
        bringToFront();
    }

    /**
     * Tears down in order: animation, pending hide, removal from the manager, then the references.
     * It expects hideTimer and ballManager to be set, so it can run only once.
     */
    public void release() {
        stopFrameAnimation();
        hideTimer.cancel();
        ballManager.removeBall();
        ballManager = null;
        activity = null;
    }


    /**
     * After a rotation, an x past the new width, or strictly more than one ball width from both
     * edges, moves to the right edge. For example, going from 1920 to 1080 wide with the ball at
     * 1770 gives 930. A y below the bottom is pulled up to one ball height above it.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        if (getX() > DeviceUtils.getScreenWidth() || (getX() > layoutParams.width && getX() < DeviceUtils.getScreenWidth() - layoutParams.width)) {

            setX(DeviceUtils.getScreenWidth() - layoutParams.width);

        }

        if (getY() > DeviceUtils.getScreenHeight()) {
            setY(DeviceUtils.getScreenHeight() - layoutParams.height);
        }

        super.onConfigurationChanged(newConfig);
    }


}
