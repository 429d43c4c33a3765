package com.syrolia.libdrawlottery.util;

public class Constants {
    /** Set once a claimed award has been written to the records. */
    public static boolean isDelayWrite = false;
}
