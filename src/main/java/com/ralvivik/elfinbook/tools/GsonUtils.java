package com.ralvivik.elfinbook.tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversion with Gson. One shared Gson serves toJson and parsing; toJsonUncached
 * uses a new Gson each time. The parse methods answer null (parseSafely, fromJson) or an empty list
 * when the text is null or is not valid JSON for the class.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonUncached(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T parseSafely(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.error("[GsonUtils]", "parse " + clazz.getSimpleName() + " failed.", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseSafely(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return toList(JsonParser.parseString(json).getAsJsonArray(), clazz);
        } catch (Exception e) {
            Logger.error("[GsonUtils]", "parse list of " + clazz.getSimpleName() + " failed.", e);
            return new ArrayList<>();
        }
    }

    public static <T> List<T> toList(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (JsonElement element : array) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
