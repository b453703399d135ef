// Stand-in for andbrickslib's FastJsonTools, written from this app's callers: fastjson parsing that gives null for
// blank or invalid input.
package com.moral.andbrickslib.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonTools {

    /** The list is a java.util.ArrayList. */
    public static <T> List<T> getArrayJson(String json, Class<T> cls) {
        try {
            return isBlank(json) ? null : JSON.parseArray(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getJson(String json, Class<T> cls) {
        try {
            return isBlank(json) ? null : JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    private static boolean isBlank(String json) {
        return json == null || json.trim().isEmpty();
    }
}
