/*
 * Tests of the floating ball's placement, tuck-away, visibility and teardown after a visitor
 * login. Helpers read the SDK's dimensions and drawables by resource name, so expected sizes
 * follow the resources rather than fixed numbers. Positions are checked through getX and layout
 * params after synthetic touches, and the timed tuck-away is awaited by polling with
 * TestHost.idleUntil. The manager test exercises FloatBallManager directly, and the last test
 * opens the user-centre page through a tap.
 */
package com.talvemex.fqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.ball.overlay.FloatBallManager;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends BallLogin {

    private static int res(String name, String type) {
        return AppUtils.getResourceId(name, type);
    }

    private static int dimen(String name) {
        // Casting truncates the float dimension, which matches the int layout-param sizes compared
        // against it.
        return (int) AppUtils.getDimension(res(name, "dimen"));
    }

    /**
     * Idles first so pending image changes apply, then compares the resource the current drawable
     * was created from.
     */
    private static boolean shows(ACFloatBall b, String drawable) {
        idle();
        return shadowOf(b.getDrawable()).getCreatedFromResId() == res(drawable, "drawable");
    }

    /**
     * Touches down at x 20, moves twice to x and releases there; the ball snaps on release.
     */
    private void drag(ACFloatBall b, float x) {
        touch(b, MotionEvent.ACTION_DOWN, 20, 200);
        touch(b, MotionEvent.ACTION_MOVE, x, 200);
        touch(b, MotionEvent.ACTION_MOVE, x, 200);
        touch(b, MotionEvent.ACTION_UP, x, 200);
    }

    @Test // after login the ball sits on the game's content and tucks half away after 2 s
    public void ballSitsOnGameAndTucksAway() {
        logIn();
        ACFloatBall b = ball();
        assertEquals(View.VISIBLE, b.getVisibility());
        assertTrue(shows(b, "ball"));
        assertEquals(dimen("fq_float_ball_normal_width"), b.getLayoutParams().width);
        // Polls in real time, for up to ten seconds, until the left-hidden image appears, which
        // covers the two-second tuck-away delay.
        TestHost.idleUntil(() -> shows(b, "fq_iv_hide_left"));
        assertEquals(dimen("fq_float_ball_hide_width"), b.getLayoutParams().width);
        assertEquals(dimen("fq_float_ball_hide_height"), b.getLayoutParams().height);
        // Once tucked on the left, the ball sits at x -1.
        assertEquals(-1f, b.getX(), 0);
    }

    @Test // dropped at either side, it snaps to the nearer edge and tucks away there
    public void dragSnapsToNearerSideThenHidesThere() {
        logIn();
        ACFloatBall b = ball();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        drag(b, width - 20);
        // The drop snaps to width minus the normal width plus one; for example a width of 320 and
        // a normal width of 50 give x 271.
        assertEquals(width - dimen("fq_float_ball_normal_width") + 1, b.getX(), 0);
        TestHost.idleUntil(() -> shows(b, "fq_iv_hide_right"));
        // Tucked on the right, the ball sits flush with the edge at width minus the hidden width.
        assertEquals(width - dimen("fq_float_ball_hide_width"), b.getX(), 0);
        // A drop 30 px left of the centre snaps to x 0 and restores the normal width before it
        // tucks away again on the left.
        drag(b, width / 2f - 30);
        assertEquals(0f, b.getX(), 0);
        assertEquals(dimen("fq_float_ball_normal_width"), b.getLayoutParams().width);
        TestHost.idleUntil(() -> shows(b, "fq_iv_hide_left"));
    }

    @Test // hidden over SDK screens, undeclared activities and in the background; shown on a declared resume
    public void visibilityFollowsActivities() {
        logIn();
        ACFloatBall b = ball();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Opening the SDK's own page hides the ball, and resuming the game shows it again.
        tap();
        assertEquals(View.GONE, b.getVisibility());
        in.callActivityOnResume(game);
        assertEquals(View.VISIBLE, b.getVisibility());
        // A plain Activity that is not declared for the package also hides the ball once it is set
        // up.
        Activity undeclared = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(View.GONE, b.getVisibility());
        in.callActivityOnResume(game);
        in.callActivityOnStop(undeclared);
        assertEquals(View.VISIBLE, b.getVisibility());
        // Marking the app's process as cached makes it count as being in the background, so
        // stopping the game then hides the ball.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        in.callActivityOnStop(game);
        assertEquals(View.GONE, b.getVisibility());
    }

    @Test
    public void releasedWhenGameIsDestroyed() throws InterruptedException {
        logIn();
        ACFloatBall b = ball();
        // Sleeping past the two-second delay queues the tuck-away before the game is destroyed, so
        // the test covers a hide that arrives after release.
        Thread.sleep(2_100); // the tuck-away is queued, then the game goes
        FqGame.onDestroy(game);
        idle();
        assertNull(b.getParent());
        b.setImageDrawable(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Advancing one second after clearing the image leaves it null, so no animation frame has
        // been put back.
        assertNull(b.getDrawable()); // its frame animation has stopped
    }

    @Test // attached before any container, a ball goes in with its params; a removal queued for it spares a newer ball
    public void managerKeepsParamsAndSparesANewerBall() {
        // With the container cleared, attachBall has nowhere to add the ball until
        // attachToActivity supplies the game.
        FloatBallManager manager = FloatBallManager.getInstance().setContainer(null);
        ACFloatBall b = new ACFloatBall(game);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(40, 40);
        manager.attachBall(b, params).attachToActivity(game);
        assertSame(params, b.getLayoutParams());
        // release queues the old ball's removal; the newer ball is created before that queue runs,
        // and after idling only the old ball is removed.
        b.release();
        ACFloatBall newer = new ACFloatBall(game);
        idle();
        assertNull(b.getParent());
        assertSame(game.findViewById(android.R.id.content), newer.getParent());
        // Released and idled so that this ball does not linger into later tests.
        newer.release();
        idle();
    }

    @Test
    public void noBallWhenInitDisablesIt() {
        // The init answer's float-disable flag set to "1" must suppress the ball entirely after
        // login.
        TestHost.server().initBody.setIsFloatDisable("1");
        logIn();
        assertNull(ball());
    }

    @Test // a tap opens the user centre for the logged-in user
    public void tapOpensUserCentreForUser() {
        logIn();
        FloatBallLandscapeActivity page = tap();
        // A second tap straight after the first falls within the one-second limit and must start
        // nothing.
        touch(ball(), MotionEvent.ACTION_DOWN, 5, 200);
        touch(ball(), MotionEvent.ACTION_UP, 5, 200);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertUserPage(loaded(page.findViewById(res("fq_float_ball_wv", "id"))).get(0));
    }
}
