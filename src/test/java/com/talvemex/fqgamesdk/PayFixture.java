package com.talvemex.fqgamesdk;

import static org.robolectric.Shadows.shadowOf;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.testserver.SdkServer;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/** A game that has run init and a visitor login; records what the listeners heard. */
public abstract class PayFixture {
    protected final List<String> heard = new ArrayList<>();
    protected TestHost.GameActivity game;
    protected SdkServer server;
    protected PaymentInfo payment;

    @Before
    public void logIn() {
        game = TestHost.startGame();
        server = TestHost.server();
        server.payAddress = "";
        FqGame.init(game, listener("init"));
        TestHost.runStarted(game);
        // Counts are cumulative until heard is cleared below, so 1 waits for the init result and 2
        // for the login result.
        await(1);
        FqGame.login(game, listener("login"));
        TestHost.runStarted(game).findViewById(AppUtils.getViewId("visitor_login_iv")).performClick();
        await(2);
        // The empty loop pops both started-activity queues until they are empty, so a test sees
        // only the activities it starts itself.
        while (shadowOf(game).getNextStartedActivity() != null || shadowOf(game).getNextStartedActivityForResult() != null) { }
        heard.clear();
        payment = new PaymentInfo();
        payment.setProductCode("gem_60");
        payment.setOrderAmount("0.99");
        payment.setSubject("60 gems");
        payment.setRoleId("r1");
        payment.setServerId("s1");
        // nanoTime makes the bill number differ from one test to the next.
        payment.setCpBillNo("bill-" + System.nanoTime());
        // Read after the login completes, so the payment carries the visitor's uid.
        payment.setUid(AppConfig.loginUid);
    }

    protected <T> IResult<T> listener(final String call) {
        return new IResult<T>() {
            @Override
            public void onSuccess(T result) { heard.add(call + " ok " + (result instanceof LoginInfo ? ((LoginInfo) result).getUid() : result)); }

            @Override
            public void onFail(String error) { heard.add(call + " fail " + error); }
        };
    }

    protected void await(int n) {
        // Fails with "timed out" if n entries do not arrive within TestHost.idleUntil's ten-second
        // limit.
        TestHost.idleUntil(() -> heard.size() >= n);
    }

    /** Lets pending server answers and posts run, for checks that nothing more happens. */
    protected void settle() {
        // Idles the main looper for 500 ms of wall-clock time, because server answers arrive on
        // another thread.
        long end = System.currentTimeMillis() + 500;
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
    }

    protected String last() {
        // Throws IndexOutOfBoundsException when nothing has been heard.
        return heard.get(heard.size() - 1);
    }
}
