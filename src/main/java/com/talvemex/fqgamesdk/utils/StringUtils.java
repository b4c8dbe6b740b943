/*
 * Offers null-or-blank checks on strings. isEmpty behaves exactly like isBlank, so whitespace-only
 * text such as "  " counts as empty.
 */
package com.talvemex.fqgamesdk.utils;

import java.text.DecimalFormat;

/**
 * string utils
 */
public class StringUtils {

    /**
     * "#.0000" always prints four decimals with no forced integer digit, so 0.5 formats as
     * ".5000".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.0000");
    private static String[] datePatterns = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分ss秒", "yyyy-MM-dd", "HH:mm:ss"};
    private static final String[] weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六", "七"};


    public static boolean isEmpty(String string) {
        return isBlank(string);
    }

    public static boolean isBlank(String string) {
        return (string == null) || (string.trim().equals(""));
    }

}
