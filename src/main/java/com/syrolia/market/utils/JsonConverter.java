package com.syrolia.market.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.syrolia.market.entity.Data;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson解析器
 */
public final class JsonConverter {
    /**
     * 版本v1.0
     */
    public static final Double VERSION_1_0 = 1.0D;
    /**
     * 版本v1.1
     */
    public static final Double VERSION_1_1 = 1.1D;
    /**
     * 版本v1.2
     */
    public static final Double VERSION_1_2 = 1.2D;

    /**
     * Object to json.
     *
     * @param <T>        the generic type
     * @param sourceBean the source bean
     * @param strPattern the date pattern
     * @return the string
     */
    private static <T> String toJson(T sourceBean, String strPattern) {
        String retJsonStr = null;
        if (sourceBean != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // 设置 生成的 Json 串里的时间格式
            boolean isPatternBlank = (strPattern == null || "".equals(strPattern));
            // A blank pattern falls back to "yyyy-MM-dd HH:mm:ss SSS", so dates keep their
            // milliseconds.
            gsonBuilder.setDateFormat((isPatternBlank) ? "yyyy-MM-dd HH:mm:ss SSS" : strPattern);
            Gson gson = gsonBuilder.create();
            try {
                retJsonStr = gson.toJson(sourceBean); // 直接生成Json字符串
            } catch (Exception e) {
                LogUtil.e("gson", "目标对象 " + sourceBean.getClass().getName()
                        + " 转换 JSON 字符串时，发生异常！", e);
                // If Gson fails, array-like sources (collections, iterators, enumerations, arrays)
                // become "[]" and anything else "{}", so callers always get parseable JSON.
                retJsonStr = (((sourceBean instanceof Collection<?>)
                        || (sourceBean instanceof Iterator<?>) || (sourceBean instanceof Enumeration<?>) || sourceBean
                        .getClass().isArray())) ? "[]" : "{}";
            }
        } else {
            // A null source gives "{}", never null or the text "null".
            retJsonStr = "{}";
        }
        return retJsonStr;
    }

    /**
     * 对象转换为json字符串
     *
     * @param <T>        the generic type
     * @param sourceBean the source bean
     * @return the string
     */
    public static <T> String toJson(T sourceBean) {
        return toJson(sourceBean, null);
    }

    /**
     * json为ClassType.
     *
     * @param <T>  the generic type
     * @param json the json
     * @param type the type
     * @return the t
     */
    private static <T> T fromJsonType(String json, TypeToken<T> type) {
        T target = null;
        // Null or empty input returns null without building a Gson instance.
        if (isBlank(json)) return target;
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        try {
            // The TypeToken carries the full generic type, so element types of a List<T> survive
            // erasure.
            target = gson.fromJson(json, type.getType());
        } catch (Exception e) {
            // Parse failures are logged and swallowed; the caller only sees null.
            LogUtil.e("gson", json + " 无法转换为 " + type.getRawType().getName() + " 对象!", e);
        }
        return target;
    }

    /**
     * json为class.
     *
     * @param <T>  the generic type
     * @param json the json
     * @param type the type
     * @return the t
     */
    private static <T> T fromJsonClass(String json, Class<T> type) {
        T target = null;
        if (isBlank(json)) return target;
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        try {
            target = gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.e("gson", json + " 无法转换为 " + type.getName()
                    + " 对象!", e);
        }
        return target;
    }

    /**
     * json为class.
     *
     * @param <T>  the generic type
     * @param json the json
     * @param type the type
     * @return the t
     */

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJsonClass(json, type);
    }

    /**
     * 判断字符串是否为null或空串
     *
     * @param str
     * @return
     */
    private static boolean isBlank(String str) {
        return (str == null || "".equals(str));
    }

    /**
     * 解析apklist.
     *
     * @param <T>  the generic type
     * @param json 接口返回的json字符串
     * @param type 转换类型
     * @return the list
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static <T> List<T> parseApkList(String json, TypeToken<List<T>> type) {
        // Stays null when status is not 200, when the text is not JSON, or when "apkList" is
        // missing (getJSONArray throws and is caught).
        List<T> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            //正常结构json

            Data data = new Data();
            // optInt gives 0 when "status" is absent, which counts as a non-200 reply.
            data.setStatus(jsonObject.optInt("status"));
            data.setStatusText(jsonObject.optString("statusText"));

            if (data.getStatus() == 200) {
                //apklist
                JSONArray apkArray = jsonObject.getJSONArray("apkList");
                // The array is turned back into text so Gson can map it through the generic type.
                list = fromJsonType(apkArray.toString(), type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Parse data.
     *
     * @param json the json
     * @return the data
     */
    public static Data parseData(String json) {
        Data data = null;
        // Returns null when JsonChecker.isJson rejects the input.
        if (JsonChecker.isJson(json)) {
            data = fromJsonType(json, new TypeToken<Data>() {
            });
        }
        return data;
    }
}
