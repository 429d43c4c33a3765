/*
 * Maps each animation resource name to the integer ID that Android lookups such as
 * AnimationUtils.loadAnimation take, never the animation itself. Every field is a compile-time
 * constant that Java inlines into calling classes, so a caller sees a changed value only after it
 * is recompiled.
 */
package com.pridavio.jingxuan;

public final class R$anim {
    /**
     * IDs follow the 0xPPTTEEEE layout: 2130968576 is 0x7F040000 (package 0x7F, type 0x04, entry
     * 0). The fifteen fields run without gaps from entry 0 to 14, in name order.
     */
    public static final int market_rotate_anim = 2130968576;
    public static final int market_shake = 2130968577;
    public static final int market_slide_in_from_bottom = 2130968578;
    public static final int market_slide_in_from_left = 2130968579;
    public static final int market_slide_in_from_top = 2130968580;
    public static final int market_slide_out_to_bottom = 2130968581;
    public static final int market_slide_out_to_right = 2130968582;
    public static final int market_slide_out_to_top = 2130968583;
    public static final int market_spinner = 2130968584;
    public static final int market_umeng_socialize_fade_in = 2130968585;
    public static final int market_umeng_socialize_fade_out = 2130968586;
    public static final int market_umeng_socialize_shareboard_animation_in = 2130968587;
    public static final int market_umeng_socialize_shareboard_animation_out = 2130968588;
    public static final int market_umeng_socialize_slide_in_from_bottom = 2130968589;
    public static final int market_umeng_socialize_slide_out_from_bottom = 2130968590;

    public R$anim() {
    }
}
