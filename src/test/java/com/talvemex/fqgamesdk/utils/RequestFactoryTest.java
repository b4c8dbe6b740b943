/*
 * Builds check-token requests through RequestFactory and verifies the head's verificationCode. It
 * decrypts the code with DES and compares the result with an MD5 computed in the test. It then
 * shows that the code changes when only the body or only the timestamp changes.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {
    private static JsonObject head(String token) {
        return JsonParser.parseString(RequestFactory.getInstance().buildCheckTokenRequest(token))
                .getAsJsonObject().getAsJsonObject("head");
    }

    private static String sig(JsonObject h) { return h.get("verificationCode").getAsString(); }

    private static String ts(JsonObject h) { return h.get("timestamp").getAsString(); }

    @Test // head signature = Base64(DES(md5(fields+timestamp), md5's last 8)); changes with body and timestamp
    public void signatureFollowsBodyAndTimestamp() throws Exception {
        JsonObject a, b;
        // Retried until both heads share a timestamp, so the differing signatures come from the
        // token alone.
        do { a = head("tokA"); b = head("tokB"); } while (!ts(a).equals(ts(b)));
        assertNotEquals(sig(a), sig(b));
        // The signed text is the field name and its value, followed by the timestamp.
        String md5 = Md5Utils.md5String("tokentokA" + ts(a));
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // md5String gives 32 characters, so substring(24) keeps the last 8, whose UTF-8 bytes form
        // the 8-byte DES key.
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.substring(24).getBytes(StandardCharsets.UTF_8), "DES"));
        assertEquals(md5, new String(des.doFinal(Base64.getMimeDecoder().decode(sig(a))), StandardCharsets.UTF_8));
        JsonObject later;
        // Sleeps and rebuilds until the timestamp moves, so that only the timestamp differs from
        // a.
        do { Thread.sleep(2); later = head("tokA"); } while (ts(later).equals(ts(a)));
        assertNotEquals(sig(a), sig(later));
    }
}
