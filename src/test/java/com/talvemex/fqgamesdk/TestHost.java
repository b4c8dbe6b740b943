package com.talvemex.fqgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.sdkstate.UrlConfig;
import com.talvemex.fqgamesdk.testserver.SdkServer;
import com.talvemex.fqgamesdk.utils.IpRegionChecker;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A game's side of the SDK, for the example and the tests: its activity and the server stand-in. */
public final class TestHost {
    private static SdkServer server;

    /** The server stand-in, started once per run; the SDK's BASE_URL points at it. */
    public static synchronized SdkServer server() {
        if (server == null) {
            try {
                server = SdkServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            UrlConfig.BASE_URL = server.baseUrl();
            IpRegionChecker.ipServiceUrl = server.baseUrl() + "cityjson";
        }
        return server;
    }

    /** A game's activity: forwards its lifecycle to FqGame, as the SDK asks of a game. */
    public static class GameActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FqGame.onCreate(this);
        }

        @Override
        protected void onStart() { super.onStart(); FqGame.onStart(this); }

        @Override
        protected void onResume() { super.onResume(); FqGame.onResume(this); }

        @Override
        protected void onPause() { FqGame.onPause(this); super.onPause(); }

        @Override
        protected void onStop() { FqGame.onStop(this); super.onStop(); }

        @Override
        protected void onDestroy() { FqGame.onDestroy(this); super.onDestroy(); }

        @Override
        protected void onNewIntent(Intent intent) { super.onNewIntent(intent); FqGame.onNewIntent(this, intent); }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            FqGame.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Starts the game activity, declared in the package like a game's own, against a reset server. */
    public static GameActivity startGame() {
        server().reset();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class));
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T runStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until {@code done} holds (server answers come from another thread). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestHost() {}
}
