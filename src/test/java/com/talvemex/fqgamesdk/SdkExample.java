/*
 * Each step waits for heard to reach the running count of listener results (1 after init, 2 after
 * login, 3 after pay) before it goes on. Every result is both printed and recorded, so the run's
 * output reads as a log of what a game would receive.
 */
package com.talvemex.fqgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK as a game uses it: its activity forwards the lifecycle to FqGame, then it calls
 * FqGame.init, FqGame.login (as a visitor) and FqGame.pay, printing each listener result. The
 * SDK talks to the server stand-in on 127.0.0.1. Run: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Every printed result line goes here, and the idleUntil waits count these lines.
     */
    private final List<String> heard = new ArrayList<>();

    private <T> IResult<T> printer(final String call) {
        return new IResult<T>() {
            @Override
            public void onSuccess(T result) {
                // A login result is shown as its uid; any other result is shown through string
                // concatenation.
                say(call + " onSuccess: " + (result instanceof LoginInfo ? "uid=" + ((LoginInfo) result).getUid() : result));
            }

            @Override
            public void onFail(String error) {
                say(call + " onFail: " + error);
            }
        };
    }

    private void say(String line) {
        System.out.println(line);
        heard.add(line);
    }

    @Test
    public void example() {
        TestHost.GameActivity game = TestHost.startGame();
        System.out.println("server stand-in at " + TestHost.server().baseUrl());

        FqGame.init(game, printer("init"));
        // Builds the InitActivity that init started, because Robolectric does not launch started
        // activities on its own.
        Activity init = TestHost.runStarted(game);
        TestHost.idleUntil(() -> heard.size() == 1);
        System.out.println("InitActivity finished: " + init.isFinishing());

        FqGame.login(game, printer("login"));
        Activity login = TestHost.runStarted(game);
        // The visitor button on the started login screen completes the login without any
        // third-party sign-in.
        login.findViewById(AppUtils.getViewId("visitor_login_iv")).performClick();
        TestHost.idleUntil(() -> heard.size() == 2);

        PaymentInfo payment = new PaymentInfo();
        payment.setProductCode("gem_60");
        payment.setOrderAmount("0.99");
        payment.setSubject("60 gems");
        payment.setRoleId("r1");
        payment.setRoleName("hero");
        payment.setServerId("s1");
        payment.setRemark("example");
        payment.setCpBillNo("bill-" + System.nanoTime());
        // The uid is read only after the login result has arrived, so it belongs to the visitor
        // just logged in.
        payment.setUid(com.talvemex.fqgamesdk.sdkstate.AppConfig.loginUid);
        payment.setExtraInfo("");
        FqGame.pay(game, payment, printer("pay"));
        TestHost.idleUntil(() -> heard.size() == 3);
        // Prints null if the payment showed no toast.
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
