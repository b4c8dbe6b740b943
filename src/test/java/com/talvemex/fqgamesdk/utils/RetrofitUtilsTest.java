/*
 * Sends login requests through RetrofitUtils to the test server and checks which observer callback
 * each one reaches, and on which thread. login clears the last answer and failure, sends the
 * request, and idles until one of them is set, so each call's result is read on its own.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.testserver.SdkServer;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilsTest {
    private SdkServer server;
    private ResultContent<ResultLoginBody> answer;
    private Throwable failure;
    /**
     * Starts true and can only turn false, so a single callback off the main thread fails the
     * final check.
     */
    private boolean onMain = true;

    private final Observer<ResultContent<ResultLoginBody>> observer = new Observer<ResultContent<ResultLoginBody>>() {
        @Override public void onSubscribe(Disposable d) {}
        // Each callback records its value, then checks the thread.
        @Override public void onNext(ResultContent<ResultLoginBody> r) { answer = r; main(); }
        @Override public void onError(Throwable e) { failure = e; main(); }
        @Override public void onComplete() {}
    };

    private void main() {
        // Compares the current looper with the main looper to tell whether the callback runs on
        // the main thread.
        onMain &= Looper.myLooper() == Looper.getMainLooper();
    }

    private void login(String request) {
        answer = null;
        failure = null;
        RetrofitUtils.getInstance().login(request, observer);
        // Idling runs the main-looper tasks that deliver the callback.
        TestHost.idleUntil(() -> answer != null || failure != null);
    }

    @Before
    public void setUp() {
        server = TestHost.server();
    }

    @Test // the server's answer, success or error code, reaches onNext on the main thread
    public void answersReachObserverOnMainThread() {
        String name = "rt" + System.nanoTime();
        String uid = server.addAccount(name, "secret1");
        login(RequestFactory.getInstance().buildLoginRequest(name, "secret1", "1"));
        assertEquals(SdkServer.OK, answer.getHead().getResponseCode());
        assertEquals(uid, answer.getBody().getUid());
        login(RequestFactory.getInstance().buildLoginRequest(name, "wrong", "1"));
        // A refused password still arrives in onNext with a response code rather than in onError,
        // as the null failure below confirms.
        assertEquals("30001", answer.getHead().getResponseCode());
        assertNull(failure);
        assertTrue(onMain);
    }

    @Test // a connection dropped without an answer (the server cannot read the request) reaches onError on the main thread
    public void networkFailureReachesOnErrorOnMainThread() {
        login("not json");
        assertNull(answer);
        // The failure's text is the assertion message, so the actual throwable shows if the type
        // check fails.
        assertTrue(String.valueOf(failure), failure instanceof IOException);
        assertTrue(onMain);
    }
}
