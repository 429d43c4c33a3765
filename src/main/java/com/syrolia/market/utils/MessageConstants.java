package com.syrolia.market.utils;

public final class MessageConstants {
    /** Shared-element name of an app icon when a list opens the app detail. */
    public static final String TRANSITION_ICON = "transition_icon";
}
