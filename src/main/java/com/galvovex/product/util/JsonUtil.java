package com.galvovex.product.util;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson parsing that returns null for null, blank or malformed input instead of throwing.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Parses a JSON array with a list type, e.g. new TypeToken&lt;ArrayList&lt;X&gt;&gt;(){}.getType().
     */
    public static List<?> parseList(String json, Type listType) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, listType);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<AskGovBean> parseAskGovList(String json) {
        return (ArrayList<AskGovBean>) parseList(json, new TypeToken<ArrayList<AskGovBean>>() {
        }.getType());
    }
}
