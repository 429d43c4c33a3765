/*
 * Maps each color resource name to its integer ID. A caller passes the ID to a lookup such as
 * Resources.getColor to get the actual color, because the field is only an index. The fields are
 * compile-time constants inlined into the classes that use them.
 */
package com.pridavio.jingxuan;

public final class R$color {
    /**
     * The base is 0x7F070000 (2131165184). bg_4db010 is 2131165221, which is 37 past the base, so
     * 0x7F070025. The 42 fields fill entries 0 to 41 with no gaps.
     */
    public static final int bg_4db010 = 2131165221;
    /**
     * c_green_55BF17 holds entry 3 and c_grey_c5c5c5, listed after it, holds entry 2, so ID order
     * and line order differ.
     */
    public static final int c_green_55BF17 = 2131165187;
    public static final int c_grey_c5c5c5 = 2131165186;
    public static final int color_235a00 = 2131165188;
    public static final int color_333333 = 2131165200;
    public static final int color_555555 = 2131165224;
    public static final int color_57be17 = 2131165190;
    public static final int color_666666 = 2131165194;
    public static final int color_6fc9e9 = 2131165196;
    public static final int color_86d480 = 2131165219;
    public static final int color_999999 = 2131165195;
    public static final int color_a0d468 = 2131165198;
    public static final int color_b3b3b3 = 2131165222;
    public static final int color_dddddd = 2131165218;
    public static final int color_e7e7e7 = 2131165217;
    public static final int color_f3f3f3 = 2131165209;
    public static final int color_f5f5f5 = 2131165210;
    public static final int color_f839a1 = 2131165205;
    public static final int color_f856ae = 2131165203;
    public static final int color_f8f8f8 = 2131165211;
    public static final int color_fb7b61 = 2131165199;
    public static final int color_fd8f42 = 2131165208;
    public static final int color_fe7100 = 2131165193;
    public static final int color_fe9e8a = 2131165202;
    public static final int color_ff2121 = 2131165206;
    public static final int color_ff3e3e = 2131165191;
    public static final int color_ff5353 = 2131165192;
    public static final int color_ff6100 = 2131165201;
    public static final int color_ff8484 = 2131165207;
    public static final int color_ff8937 = 2131165204;
    public static final int color_ff9000 = 2131165197;
    public static final int color_ff9ed3 = 2131165212;
    public static final int color_ffb986 = 2131165213;
    public static final int color_ffe7e7 = 2131165215;
    public static final int color_ffebf6 = 2131165216;
    public static final int color_fff4ed = 2131165214;
    public static final int color_fffc00 = 2131165220;
    public static final int color_white = 2131165189;
    /**
     * dock_selected_color is entry 1, and dock_unselected_color on the next line is entry 0, the
     * lowest ID of this type.
     */
    public static final int dock_selected_color = 2131165185;
    public static final int dock_unselected_color = 2131165184;
    public static final int pressed_color = 2131165223;
    /**
     * white is entry 41, the highest color ID. color_white, at entry 5, is a separate field with
     * its own ID, so the two IDs are not interchangeable.
     */
    public static final int white = 2131165225;

    public R$color() {
    }
}
