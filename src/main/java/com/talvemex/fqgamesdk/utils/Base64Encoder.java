/*
 * Encodes bytes as standard Base64 text with '=' padding, reading three bytes at a time into a
 * 24-bit value and emitting four 6-bit alphabet characters. An empty array yields an empty string,
 * and a space is inserted after every fifteenth full group, that is after every 60 characters.
 */
package com.talvemex.fqgamesdk.utils;

public class Base64Encoder {
    private final static char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] in) {
        int iLen = in.length;
        StringBuffer out = new StringBuffer((iLen * 3) / 2);
        int end = iLen - 3;
        int i = 0;
        int n = 0;
        while (i <= end) {
            int d = ((in[i] & 0xff) << 16) |
                    ((in[i + 1] & 0xff) << 8) |
                    (in[i + 2] & 0xff);
            out.append(ALPHABET[(d >>> 18) & 63]);
            out.append(ALPHABET[(d >>> 12) & 63]);
            out.append(ALPHABET[(d >>> 6) & 63]);
            out.append(ALPHABET[d & 63]);
            i += 3;
            // n counts full groups since the last space; the post-increment test fires on the
            // fifteenth group and resets the count.
            if (n++ >= 14) {
                n = 0;
                out.append(" ");
            }
        }
        // Two leftover bytes give three characters and one '='. For example 0x4D 0x61 form
        // 0x4D6100, whose 6-bit indexes are 19, 22 and 4, giving "TWE=".
        if (i == iLen - 2) {
            int d = ((in[i] & 0xff) << 16) |
                    ((in[i + 1] & 0xff) << 8);
            out.append(ALPHABET[(d >>> 18) & 63]);
            out.append(ALPHABET[(d >>> 12) & 63]);
            out.append(ALPHABET[(d >>> 6) & 63]);
            out.append("=");
        } else if (i == iLen - 1) {
            int d = (in[i] & 0xff) << 16;
            out.append(ALPHABET[(d >>> 18) & 63]);
            out.append(ALPHABET[(d >>> 12) & 63]);
            out.append("==");
        }

        return out.toString();
    }

}
