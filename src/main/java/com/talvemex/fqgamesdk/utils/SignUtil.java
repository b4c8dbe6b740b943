package com.talvemex.fqgamesdk.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: the MD5 of the sorted body fields and the timestamp, DES-encrypted (ECB,
 * PKCS5 padding) under an 8-character key and Base64-encoded.
 */
public class SignUtil {

    public static String sign(String md5, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return Base64Encoder.encode(cipher.doFinal(md5.getBytes(StandardCharsets.UTF_8)));
    }
}
