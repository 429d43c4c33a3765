/*
 * Sorts strings ignoring letter case.
 */
package com.syrolia.market.utils;

import java.util.Comparator;

/**
 * 不区分大小写比较器
 */
public final class CaseInsensitiveComparator implements Comparator
{
    @Override
    public final int compare(Object first, Object second)
    {
        // Both arguments must be Strings; other types throw ClassCastException.
        String firstText = (String) first;
        String secondText = (String) second;
        return firstText.compareToIgnoreCase(secondText);
    }
}
