package com.galvovex.mobile.common;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * null, "" and whitespace-only text (including the full-width space) are blank.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
