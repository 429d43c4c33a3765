package com.syrolia.market.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class JsonChecker {

    /** True when the text parses as a JSON object or array. */
    public static boolean isJson(String json) {
        if (StringUtil.isEmpty(json)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
