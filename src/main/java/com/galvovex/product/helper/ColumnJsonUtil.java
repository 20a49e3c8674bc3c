package com.galvovex.product.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns column JSON into the row maps the news lists use.
 */
public class ColumnJsonUtil {

    /**
     * Parses a JSON array of objects into one map per object. Every value is kept as its string
     * form: nested objects and arrays (such as a row's "module") stay JSON text, and JSON null
     * becomes a null value. Elements that are not objects are skipped.
     */
    public static ArrayList<HashMap<String, String>> parseNewsList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            HashMap<String, String> row = new HashMap<>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = item.get(key);
                row.put(key, value == JSONObject.NULL ? null : value.toString());
            }
            list.add(row);
        }
        return list;
    }
}
