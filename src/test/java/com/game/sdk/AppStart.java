package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.core.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: builds the launcher GameSdkActivity through onCreate/onStart/onResume with the
 * stand-ins, prints what it shows, then logs in as the game's scripts do. Each call that reaches
 * the script layer is printed by the ShadowGameHelper stand-in.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        GameSdkActivity activity = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
        System.out.println("started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        System.out.println("script -> sdkLogin");
        GameHelper.sdkCallFunc("sdkLogin", "", 0, 0f, "");
        System.out.println("script -> batteryLevel = " + GameHelper.sdkCallFunc("batteryLevel", "", 0, 0f, ""));
        System.out.println("script -> package_name = " + GameHelper.callFunc("package_name", "", 0, 0f, ""));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("shows " + indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
