/*
 * Lets views read their XML attributes. Each int[] lists the attribute ids of one styleable group
 * in ascending order. Context.obtainStyledAttributes(set, array) returns a TypedArray whose slot i
 * holds the value for array[i]. The int constants are slot numbers into those arrays; for example,
 * getColor(CircleImageView_border_color_market, def) is called on the TypedArray obtained with the
 * CircleImageView array. Each constant is meaningful only with the array whose name forms its
 * prefix.
 */
package com.pridavio.jingxuan;

public final class R$styleable {
    /**
     * Index 1 of CircleImageView, whose entries are 2130771982 and 2130771983, that is 0x7F01000E
     * and 0x7F01000F in attr type 0x01. border_width_market is index 0 because slots follow
     * attribute id order, not the name order used for these constants.
     */
    public static final int CircleImageView_border_color_market = 1;
    public static final int CircleImageView_border_width_market = 0;
    public static final int InputCountter_edit_hint = 6;
    public static final int InputCountter_edit_text_color = 5;
    public static final int InputCountter_edit_text_size = 4;
    public static final int InputCountter_input_background = 2;
    public static final int InputCountter_input_background_color = 1;
    public static final int InputCountter_input_max_count = 0;
    public static final int InputCountter_input_padding = 3;
    public static final int InputCountter_lable_text_color = 8;
    public static final int InputCountter_lable_text_size = 7;
    public static final int PullToRefresh_ptrAdapterViewBackground_market = 16;
    public static final int PullToRefresh_ptrAnimationStyle_market = 12;
    public static final int PullToRefresh_ptrDrawableBottom_market = 18;
    public static final int PullToRefresh_ptrDrawableEnd_market = 8;
    public static final int PullToRefresh_ptrDrawableStart_market = 7;
    public static final int PullToRefresh_ptrDrawableTop_market = 17;
    public static final int PullToRefresh_ptrDrawable_market = 6;
    public static final int PullToRefresh_ptrHeaderBackground_market = 1;
    public static final int PullToRefresh_ptrHeaderSubTextColor_market = 3;
    public static final int PullToRefresh_ptrHeaderTextAppearance_market = 10;
    public static final int PullToRefresh_ptrHeaderTextColor_market = 2;
    public static final int PullToRefresh_ptrListViewExtrasEnabled_market = 14;
    public static final int PullToRefresh_ptrMode_market = 4;
    public static final int PullToRefresh_ptrOverScroll_market = 9;
    public static final int PullToRefresh_ptrRefreshableViewBackground_market = 0;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling_market = 15;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled_market = 13;
    public static final int PullToRefresh_ptrShowIndicator_market = 5;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance_market = 11;
    /**
     * Index 0 is the one platform attribute here. 16843037 is 0x0101011D, and package byte 0x01
     * sets it apart from the app's 0x7F ids, so it sorts ahead of the app attributes 2130771984 to
     * 2130771988 at indices 1 to 5.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_r_border_color_market = 3;
    public static final int RoundedImageView_r_border_width_market = 2;
    public static final int RoundedImageView_r_corner_radius_market = 1;
    public static final int RoundedImageView_r_mutate_background_market = 4;
    public static final int RoundedImageView_r_oval_market = 5;
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    /**
     * Array lengths must match the index constants: SlidingMenu has 14 ids for indices 0 to 13,
     * RoundedImageView 6, PullToRefresh 19 for indices 0 to 18, CircleImageView 2 and
     * InputCountter 9. Each array must stay in ascending order because attributes are matched
     * against a sorted array. Inserting an id out of order, or without shifting the constants,
     * makes lookups return the wrong attribute.
     */
    public static final int[] SlidingMenu = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
            2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
    public static final int[] RoundedImageView = {16843037, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};
    public static final int[] PullToRefresh = {2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004,
            2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
            2130772014, 2130772015, 2130772016};
    public static final int[] CircleImageView = {2130771982, 2130771983};
    public static final int[] InputCountter = {2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
            2130771996, 2130771997};
}
