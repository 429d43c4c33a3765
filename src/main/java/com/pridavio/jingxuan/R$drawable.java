/*
 * Maps each drawable resource name to its integer ID. A caller passes the ID to a lookup such as
 * Resources.getDrawable or ImageView.setImageResource to get the image. The values are
 * compile-time constants inlined into every class that reads them, so each caller keeps the value
 * it was compiled with.
 */
package com.pridavio.jingxuan;

public final class R$drawable {
    /**
     * The base is 0x7F020000 (2130837504), and bg_splash is entry 0. The 159 fields fill entries 0
     * to 158 with no gap or repeat. Apart from four fields near the end, each ID is one more than
     * the line before it.
     */
    public static final int bg_splash = 2130837504;
    public static final int bg_top_slidemenu = 2130837505;
    public static final int bg_update_top = 2130837506;
    public static final int big_star_empty = 2130837507;
    public static final int big_star_full = 2130837508;
    public static final int btn_dowload = 2130837509;
    public static final int btn_more = 2130837510;
    public static final int btn_round_border_fe9e8a = 2130837511;
    public static final int btn_round_border_ff6100 = 2130837512;
    public static final int btn_round_border_ff7200 = 2130837513;
    public static final int btn_round_noborder_57be17 = 2130837514;
    public static final int btn_round_noborder_6fc9e9 = 2130837515;
    public static final int btn_round_noborder_999999 = 2130837516;
    public static final int btn_round_noborder_f856ae = 2130837517;
    public static final int btn_round_noborder_fe9e8a = 2130837518;
    public static final int btn_round_noborder_ff5353 = 2130837519;
    public static final int btn_round_noborder_ff8937 = 2130837520;
    public static final int btn_search = 2130837521;
    public static final int btn_share = 2130837522;
    public static final int btn_update_dialogclose = 2130837523;
    public static final int catogory_item_bg = 2130837524;
    public static final int catogory_main_default_img = 2130837525;
    public static final int com_btn_bg2 = 2130837526;
    public static final int com_btn_halfcorner_bg = 2130837527;
    public static final int com_square_border = 2130837528;
    public static final int default_ptr_flip = 2130837529;
    public static final int default_ptr_rotate = 2130837530;
    public static final int discovery_all_search_img = 2130837531;
    public static final int discovery_hot_game_img = 2130837532;
    public static final int discovery_shake_app_down_bt = 2130837533;
    public static final int discovery_shake_bg = 2130837534;
    public static final int discovery_shake_nodata_bg = 2130837535;
    public static final int discovery_shake_result_bg = 2130837536;
    /**
     * dot_focused (33) and dot_normal (34) happen to be adjacent because of name order, so code
     * switching between them should name both fields rather than add one to the other.
     */
    public static final int dot_focused = 2130837537;
    public static final int dot_normal = 2130837538;
    public static final int dot_tab_selected = 2130837539;
    public static final int icon_ads = 2130837540;
    public static final int icon_ankou = 2130837541;
    public static final int icon_app_defaul = 2130837542;
    public static final int icon_artifact = 2130837543;
    public static final int icon_back = 2130837544;
    public static final int icon_banner_defalt = 2130837545;
    public static final int icon_close = 2130837546;
    public static final int icon_comments = 2130837547;
    public static final int icon_defaul_head = 2130837548;
    public static final int icon_delete = 2130837549;
    public static final int icon_detail_default = 2130837550;
    public static final int icon_dialog_close = 2130837551;
    public static final int icon_expand = 2130837552;
    public static final int icon_fresh = 2130837553;
    public static final int icon_game = 2130837554;
    public static final int icon_gift = 2130837555;
    public static final int icon_gift_content = 2130837556;
    public static final int icon_history = 2130837557;
    public static final int icon_hot = 2130837558;
    public static final int icon_hot_gift = 2130837559;
    public static final int icon_ignore = 2130837560;
    public static final int icon_in = 2130837561;
    public static final int icon_input_delete = 2130837562;
    public static final int icon_introduce = 2130837563;
    public static final int icon_noplug_in = 2130837564;
    public static final int icon_notify_cry = 2130837565;
    public static final int icon_rank = 2130837566;
    public static final int icon_recomand = 2130837567;
    public static final int icon_related = 2130837568;
    public static final int icon_search = 2130837569;
    public static final int icon_sina = 2130837570;
    public static final int icon_special = 2130837571;
    public static final int icon_time_use = 2130837572;
    public static final int icon_use = 2130837573;
    public static final int indicator_arrow = 2130837574;
    public static final int indicator_bg_bottom = 2130837575;
    public static final int indicator_bg_top = 2130837576;
    public static final int jiong = 2130837577;
    public static final int logo_net_error = 2130837578;
    public static final int logo_no_data = 2130837579;
    public static final int logo_no_done = 2130837580;
    public static final int logo_no_task = 2130837581;
    public static final int logo_notify = 2130837582;
    public static final int market_ad = 2130837583;
    public static final int market_bar_btn_bg = 2130837584;
    public static final int market_bg_circle_red = 2130837585;
    public static final int market_bg_rectangle_border_57be17 = 2130837586;
    public static final int market_bg_rectangle_border_6fc9e9 = 2130837587;
    public static final int market_bg_rectangle_border_dddddd = 2130837588;
    public static final int market_bg_rectangle_border_fe8d9a = 2130837589;
    public static final int market_bg_round_border_fe9e8a = 2130837590;
    public static final int market_bg_round_border_ff8484 = 2130837591;
    public static final int market_bg_round_border_ff9ed3 = 2130837592;
    public static final int market_bg_round_border_ffb986 = 2130837593;
    public static final int market_bg_round_white = 2130837594;
    public static final int market_big_rating_yellow = 2130837595;
    public static final int market_bottom_withborer = 2130837596;
    public static final int market_btn_round_border_57be17 = 2130837597;
    public static final int market_btn_round_border_6fc9e9 = 2130837598;
    public static final int market_btn_round_border_999999 = 2130837599;
    public static final int market_button_pressed_bg = 2130837600;
    public static final int market_button_selector = 2130837601;
    public static final int market_com_btn_bg = 2130837602;
    /**
     * market_ic_launcher is entry 99, so its value 2130837603 is 0x7F020063.
     */
    public static final int market_ic_launcher = 2130837603;
    public static final int market_icon_log = 2130837604;
    public static final int market_normalbtn_f8f8f8 = 2130837605;
    public static final int market_normalbtn_white = 2130837606;
    public static final int market_white_back_icon = 2130837607;
    public static final int necessary_title_line = 2130837608;
    public static final int onkey_install_background = 2130837609;
    public static final int onkey_install_cancel = 2130837610;
    public static final int onkey_install_cancel2 = 2130837611;
    public static final int onkey_install_item_selected = 2130837612;
    public static final int onkey_install_item_unselected = 2130837613;
    public static final int onkey_install_noselect_grey = 2130837614;
    public static final int onkey_install_switcher = 2130837615;
    /**
     * press_drawble and press_drawble2 hold entries 156 and 157, above yingyongxiezai at 154.
     * Together with transparanet (155) and unpress_drawble (158), they are the four IDs that break
     * the rise-by-one pattern of the listing.
     */
    public static final int press_drawble = 2130837660;
    public static final int press_drawble2 = 2130837661;
    public static final int progress_hud_bg = 2130837616;
    public static final int rating_yellow = 2130837617;
    public static final int search_arrow_right_icon = 2130837618;
    public static final int search_clean_history_icon = 2130837619;
    public static final int search_hot_key_icon = 2130837620;
    /**
     * The five search_recomend_style_one_bg fields are consecutive entries 117 to 121. For
     * example, bg1 + 3 = 2130837624 is bg4; this holds only because their suffixes are single
     * digits.
     */
    public static final int search_recomend_style_one_bg1 = 2130837621;
    public static final int search_recomend_style_one_bg2 = 2130837622;
    public static final int search_recomend_style_one_bg3 = 2130837623;
    public static final int search_recomend_style_one_bg4 = 2130837624;
    public static final int search_recomend_style_one_bg5 = 2130837625;
    public static final int searchbar_bg_border = 2130837626;
    public static final int seekbar_style = 2130837627;
    public static final int selector_bg_with_bottomdiliver = 2130837628;
    public static final int selet_dialog_close = 2130837629;
    public static final int shadow = 2130837630;
    public static final int shadowright = 2130837631;
    /**
     * shake_progress1, shake_progress2 and shake_progress_default are entries 128, 129 and 130.
     * The default comes last because an underscore sorts after digits.
     */
    public static final int shake_progress1 = 2130837632;
    public static final int shake_progress2 = 2130837633;
    public static final int shake_progress_default = 2130837634;
    public static final int shape = 2130837635;
    /**
     * The spinner frames take IDs in the text order of their names, not numeric order: spinner_0
     * is 132, spinner_1 is 133, spinner_10 is 134, spinner_11 is 135 and spinner_2 is 136. So
     * spinner_0 + 2 = 2130837638 is spinner_10, not spinner_2, and each frame must be referenced
     * by its own field.
     */
    public static final int spinner_0 = 2130837636;
    public static final int spinner_1 = 2130837637;
    public static final int spinner_10 = 2130837638;
    public static final int spinner_11 = 2130837639;
    public static final int spinner_2 = 2130837640;
    public static final int spinner_3 = 2130837641;
    public static final int spinner_4 = 2130837642;
    public static final int spinner_5 = 2130837643;
    public static final int spinner_6 = 2130837644;
    public static final int spinner_7 = 2130837645;
    public static final int spinner_8 = 2130837646;
    public static final int spinner_9 = 2130837647;
    /**
     * star_empty, star_full and star_half are entries 144, 145 and 146. big_star_empty and
     * big_star_full are separate IDs at 3 and 4.
     */
    public static final int star_empty = 2130837648;
    public static final int star_full = 2130837649;
    public static final int star_half = 2130837650;
    public static final int text_delete = 2130837651;
    public static final int top_bottom_withborer = 2130837652;
    public static final int topbar_back_button = 2130837653;
    /**
     * transparanet holds entry 155. It is listed between topbar_back_button (149) and xiazairenwu
     * (150), yet its value comes after yingyongxiezai (154).
     */
    public static final int transparanet = 2130837659;
    /**
     * unpress_drawble holds entry 158, the highest drawable ID: 2130837662 is 0x7F02009E.
     */
    public static final int unpress_drawble = 2130837662;
    public static final int xiazairenwu = 2130837654;
    public static final int yijianfankui = 2130837655;
    public static final int yingyongguanjia = 2130837656;
    public static final int yingyongshengji = 2130837657;
    public static final int yingyongxiezai = 2130837658;

    /**
     * Every member is static, so an instance has no state of its own.
     */
    public R$drawable() {
    }
}
