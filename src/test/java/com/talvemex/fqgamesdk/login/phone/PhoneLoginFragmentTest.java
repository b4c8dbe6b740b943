package com.talvemex.fqgamesdk.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvemex.fqgamesdk.TestHost;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.LoginTestBase;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;

import java.util.Random;

import org.junit.Test;

public class PhoneLoginFragmentTest extends LoginTestBase {
    private final String phone = "13" + (100000000 + new Random().nextInt(899999999));

    /** The phone page as the token check's 30011 opens it, with the stored phone. */
    private LoginActivity phonePage(String storedPhone) {
        store("p" + System.nanoTime(), str("login_type_check_token"), storedPhone);
        server.nextCode("checkToken", "30011");
        LoginActivity a = openLogin();
        waitDelay();
        TestHost.idleUntil(() -> view(a, "login_btn") != null);
        return a;
    }

    // The phone page gets an SMS code and logs in with it; the account is kept for a token check.
    @Test
    public void phoneLogin() {
        LoginActivity a = phonePage(phone);
        click(a, "get_verification_code_btn");
        awaitToast(str("verification_code_sent"));
        type(a, "verification_code_et", server.smsCode(phone));
        click(a, "login_btn");
        String uid = uidHeard();
        assertEquals(uid, AppConfig.loginUid);
        assertEquals(str("login_type_check_token"), stored(uid, "login_type"));
        assertEquals(phone, stored(uid, "phone"));
        assertTrue(a.isFinishing());
    }

    // A bad phone number, a missing code and a code the server refuses each give their toast only.
    @Test
    public void phoneChecks() {
        LoginActivity a = phonePage("12345");
        click(a, "get_verification_code_btn");
        awaitToast(str("phone_num_format_error"));
        type(a, "phone_num_et", phone);
        click(a, "login_btn");
        awaitToast(str("please_enter_verification_code"));
        type(a, "verification_code_et", "000000");
        click(a, "login_btn");
        awaitToast(str("account_not_exist"));
        assertTrue(heard.isEmpty());
        assertFalse(a.isFinishing());
    }
}
