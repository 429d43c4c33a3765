// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils.db.converter;

import java.util.concurrent.ConcurrentHashMap;

/** Converters for field types other than numbers, booleans and strings, registered by the app. */
public final class ColumnConverterFactory {
    private static final ConcurrentHashMap<Class<?>, ColumnConverter> CONVERTERS = new ConcurrentHashMap<Class<?>, ColumnConverter>();

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class<?> type, ColumnConverter converter) {
        CONVERTERS.put(type, converter);
    }

    public static ColumnConverter getColumnConverter(Class<?> type) {
        return CONVERTERS.get(type);
    }
}
