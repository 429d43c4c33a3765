package com.syrolia.market.utils;

import java.util.Comparator;

/**
 * 不区分大小写比较器
 */
public final class CaseInsensitiveComparator implements Comparator
{
    @Override
    public final int compare(Object obj1, Object obj2)
    {
        // Both arguments must be Strings; anything else throws ClassCastException.
        String firstStr = (String) obj1;
        String arg1String = (String) obj2;
        return firstStr.compareToIgnoreCase(arg1String);
    }
}
