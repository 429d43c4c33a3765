/*
 * Maps each attribute name to the resource ID that layout XML and styled-attribute reads resolve
 * against. All fields are compile-time constants that Java inlines into any class reading them, so
 * such classes must be rebuilt when a value here changes.
 */
package com.pridavio.jingxuan;

public final class R$attr {
    /**
     * Every ID sits on the base 0x7F010000 (2130771968), so the entry index is the value minus
     * that base. The 49 fields fill entries 0 to 48 with no gap or repeat.
     */
    public static final int behindOffset = 2130771971;
    /**
     * Lines are sorted by name, not by value. behindScrollScale is entry 5 (0x7F010005), while
     * behindWidth, listed after it, is entry 4, so neighbouring lines need not hold neighbouring
     * IDs.
     */
    public static final int behindScrollScale = 2130771973;
    public static final int behindWidth = 2130771972;
    /**
     * border_width_market is entry 14 and border_color_market is entry 15, the reverse of their
     * line order.
     */
    public static final int border_color_market = 2130771983;
    public static final int border_width_market = 2130771982;
    public static final int edit_hint = 2130771995;
    public static final int edit_text_color = 2130771994;
    public static final int edit_text_size = 2130771993;
    public static final int fadeDegree = 2130771979;
    public static final int fadeEnabled = 2130771978;
    /**
     * The input_, edit_ and lable_ fields share entries 21 to 29, starting with input_max_count at
     * 21 and ending with lable_text_color at 29.
     */
    public static final int input_background = 2130771991;
    public static final int input_background_color = 2130771990;
    public static final int input_max_count = 2130771989;
    public static final int input_padding = 2130771992;
    public static final int lable_text_color = 2130771997;
    public static final int lable_text_size = 2130771996;
    /**
     * mode holds entry 0, the lowest attribute ID, followed by viewAbove at 1 and viewBehind at 2.
     */
    public static final int mode = 2130771968;
    /**
     * The nineteen ptr fields fill the unbroken block of entries 30 to 48 (2130771998 to
     * 2130772016), the top of this type's range. ptrRefreshableViewBackground_market is first and
     * ptrDrawableBottom_market is last.
     */
    public static final int ptrAdapterViewBackground_market = 2130772014;
    public static final int ptrAnimationStyle_market = 2130772010;
    public static final int ptrDrawableBottom_market = 2130772016;
    public static final int ptrDrawableEnd_market = 2130772006;
    public static final int ptrDrawableStart_market = 2130772005;
    public static final int ptrDrawableTop_market = 2130772015;
    public static final int ptrDrawable_market = 2130772004;
    public static final int ptrHeaderBackground_market = 2130771999;
    public static final int ptrHeaderSubTextColor_market = 2130772001;
    public static final int ptrHeaderTextAppearance_market = 2130772008;
    public static final int ptrHeaderTextColor_market = 2130772000;
    public static final int ptrListViewExtrasEnabled_market = 2130772012;
    public static final int ptrMode_market = 2130772002;
    public static final int ptrOverScroll_market = 2130772007;
    public static final int ptrRefreshableViewBackground_market = 2130771998;
    public static final int ptrRotateDrawableWhilePulling_market = 2130772013;
    public static final int ptrScrollingWhileRefreshingEnabled_market = 2130772011;
    public static final int ptrShowIndicator_market = 2130772003;
    public static final int ptrSubHeaderTextAppearance_market = 2130772009;
    /**
     * The r_ fields hold entries 16 to 20. r_corner_radius_market is first at 16 and r_oval_market
     * is last at 20, right after border_color_market at 15.
     */
    public static final int r_border_color_market = 2130771986;
    public static final int r_border_width_market = 2130771985;
    public static final int r_corner_radius_market = 2130771984;
    public static final int r_mutate_background_market = 2130771987;
    public static final int r_oval_market = 2130771988;
    public static final int selectorDrawable = 2130771981;
    public static final int selectorEnabled = 2130771980;
    public static final int shadowDrawable = 2130771976;
    public static final int shadowWidth = 2130771977;
    public static final int touchModeAbove = 2130771974;
    public static final int touchModeBehind = 2130771975;
    public static final int viewAbove = 2130771969;
    public static final int viewBehind = 2130771970;

    /**
     * Every member is static, so an instance of this class carries no state.
     */
    public R$attr() {
    }
}
