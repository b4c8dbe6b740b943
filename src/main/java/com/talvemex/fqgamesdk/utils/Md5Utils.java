/*
 * Computes MD5 digests and renders them as uppercase hexadecimal, two characters per byte. Null or
 * empty input gives null rather than the digest of nothing, so md5String("") returns null and
 * callers must handle that.
 */
package com.talvemex.fqgamesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final char HEX_DIGITS[] = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5String(String string) {
        // getBytes uses the platform default charset, so non-ASCII text hashes differently where
        // that charset differs.
        return md5Hex(string.getBytes());
    }

    public static String md5Hex(byte[] bytes) {
        return toHexString(md5Digest(bytes));
    }

    public static byte[] md5Digest(byte[] bytes) {
        return digest(bytes, "MD5");
    }

    private static byte[] digest(byte[] bytes, String algorithm) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }


    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        int length = bytes.length;
        if (length <= 0) {
            return null;
        }

        char[] hex = new char[length * 2];

        int j = 0;
        for (int i = 0; i < length; ++i) {
            // The mask drops the sign bits added when the byte is promoted to int, so byte 0xAB
            // (-85) yields the digits 'A' and 'B'.
            hex[j++] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
            hex[j++] = HEX_DIGITS[bytes[i] & 0x0F];
        }

        return new String(hex);
    }


}
