package com.galvovex.product.helper;

import java.util.HashMap;

/**
 * Reads values from a news row map.
 */
public class NewsDataUtil {

    /**
     * The value under key, or null for a null map or a missing key.
     */
    public static String getString(HashMap<String, String> map, String key) {
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    /**
     * The value under key as an int, 0 when missing or not a whole number.
     */
    public static int getInt(HashMap<String, String> map, String key) {
        String value = getString(map, key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
