/*
 * Maps each dimension resource name to its integer ID. The field is not a size: a caller turns it
 * into pixels through a Resources lookup such as getDimensionPixelSize, which scales by screen
 * density. Every field is a compile-time constant inlined into callers, so code built against an
 * older copy keeps the old IDs until it is rebuilt.
 */
package com.pridavio.jingxuan;

public final class R$dimen {
    /**
     * The base is 0x7F050000 (2131034112). activity_horizontal_margin is 2131034223, which is 111
     * past it, so 0x7F05006F. The 125 fields fill entries 0 to 124 without gaps.
     */
    public static final int activity_horizontal_margin = 2131034223;
    public static final int ads_marginright = 2131034167;
    public static final int app_download_height = 2131034195;
    public static final int app_download_width = 2131034194;
    public static final int app_icon_margin = 2131034166;
    public static final int app_icon_size = 2131034165;
    public static final int app_type_lable_height = 2131034193;
    public static final int app_type_lable_width = 2131034192;
    public static final int banner_dot_size = 2131034150;
    public static final int bg_radius = 2131034226;
    /**
     * Field names equal resource names, so a lookup by name through Resources.getIdentifier must
     * use the spelling written here, such as bottom_button_heigt (entry 68).
     */
    public static final int bottom_button_heigt = 2131034180;
    public static final int btn_cancel_margintop = 2131034177;
    public static final int btn_cancel_width = 2131034176;
    public static final int btn_radius = 2131034121;
    public static final int btn_search_padingleft = 2131034204;
    public static final int btn_submit_height = 2131034158;
    public static final int btn_submit_width = 2131034159;
    public static final int catage_bot_icon = 2131034212;
    public static final int catage_rs_size = 2131034216;
    public static final int catage_tit_icon = 2131034213;
    public static final int catage_top_icon = 2131034211;
    public static final int comment_content_heiht = 2131034179;
    public static final int common_diliver_padding = 2131034225;
    public static final int common_layoutcontent_padding = 2131034224;
    public static final int contact_way_height = 2131034160;
    public static final int dialog_aboutus_margin = 2131034161;
    public static final int dialog_content_minheight = 2131034163;
    public static final int dialog_width = 2131034162;
    public static final int diliver_line_height = 2131034227;
    public static final int dot_size = 2131034125;
    public static final int down_size_marage = 2131034151;
    public static final int download_btn_height = 2131034185;
    public static final int download_btn_width = 2131034184;
    public static final int feeback_input_padding = 2131034157;
    public static final int feeback_txt_padding = 2131034156;
    public static final int game_icon_marginright = 2131034155;
    public static final int game_icon_margintop = 2131034154;
    public static final int game_label_margin_left = 2131034136;
    public static final int game_label_margin_top = 2131034140;
    public static final int game_lable_height = 2131034153;
    public static final int game_lable_width = 2131034152;
    public static final int gift_content_paddingtop = 2131034234;
    public static final int gift_detail_seekbarwidth = 2131034233;
    public static final int gift_lable_paddingtop = 2131034235;
    public static final int grid_app_btn_width = 2131034145;
    /**
     * The grid_app_ fields fill entries 29 to 34 in an order unlike their lines: iconzise 29,
     * namesise 30, size_margintop 31, name_margintop 32, btn_width 33, margin_top 34.
     */
    public static final int grid_app_iconzise = 2131034141;
    public static final int grid_app_margin_top = 2131034146;
    public static final int grid_app_name_margintop = 2131034144;
    public static final int grid_app_namesise = 2131034142;
    public static final int grid_app_size_margintop = 2131034143;
    public static final int grid_vertica_spacing = 2131034149;
    public static final int head_sculpture_marginbuttom = 2131034172;
    public static final int head_sculpture_marginleft = 2131034170;
    public static final int head_sculpture_marginright = 2131034171;
    public static final int head_sculpture_margintop = 2131034169;
    public static final int head_sculpture_size = 2131034168;
    public static final int header_footer_left_right_padding = 2131034208;
    public static final int header_footer_top_bottom_padding = 2131034209;
    public static final int history_item_height = 2131034210;
    public static final int hot_key_height = 2131034203;
    public static final int hot_search_margintop = 2131034201;
    public static final int icon_artifact_margin_left = 2131034138;
    public static final int icon_download_size = 2131034129;
    public static final int icon_game_margin_left = 2131034139;
    public static final int icon_more_height = 2131034127;
    public static final int icon_more_width = 2131034128;
    public static final int icon_share_size = 2131034178;
    public static final int indicator_corner_radius = 2131034206;
    public static final int indicator_internal_padding = 2131034207;
    public static final int indicator_right_padding = 2131034205;
    /**
     * install_button_paddingtop is entry 124 (2131034236), the highest dimension ID, though it
     * sits mid-list by name.
     */
    public static final int install_button_paddingtop = 2131034236;
    public static final int install_select_gridview_margintop = 2131034221;
    public static final int install_select_gridview_paddingleft = 2131034222;
    public static final int install_select_gridview_verticalspacing = 2131034220;
    public static final int introduce_content_margin_right = 2131034182;
    public static final int introduce_content_minheigt = 2131034181;
    /**
     * item_gifticon_marginleft (119) and item_gifticon_namemarginRight (120) fall in the tail
     * block 111 to 124 with the common_, jinxuan_fenlei_ and gift_ fields. They are not next to
     * item_label_margintop, which is entry 85.
     */
    public static final int item_gifticon_marginleft = 2131034231;
    public static final int item_gifticon_namemarginRight = 2131034232;
    public static final int item_label_margintop = 2131034197;
    public static final int jinxuan_fenlei_layout_drawblepadding = 2131034230;
    public static final int jinxuan_fenlei_layout_paddingleft = 2131034228;
    public static final int jinxuan_fenlei_layout_paddingtop = 2131034229;
    public static final int keys_gridview_margintop = 2131034202;
    public static final int layout_paddingtop = 2131034183;
    public static final int list_app_icon_margin = 2131034189;
    public static final int list_app_iconsize = 2131034190;
    public static final int loading_icon_marginleft = 2131034188;
    public static final int look_more_height = 2131034148;
    public static final int noti_icon_width = 2131034217;
    public static final int noti_padding = 2131034219;
    public static final int noti_smallicon_width = 2131034218;
    public static final int process_bar_marginright = 2131034186;
    public static final int ratingbar_margintop = 2131034191;
    public static final int search_box_height = 2131034198;
    public static final int search_box_margintop = 2131034199;
    public static final int search_box_paddingleft = 2131034200;
    public static final int searchbar_height = 2131034131;
    public static final int searchbar_icon_margin = 2131034132;
    public static final int searchbar_margin_top = 2131034133;
    public static final int searchbar_radius = 2131034130;
    public static final int setting_margin = 2131034164;
    /**
     * shadow_width is entry 8 and slidingmenu_offset is entry 7. These are IDs close together, not
     * sizes, so their order says nothing about which dimension is larger.
     */
    public static final int shadow_width = 2131034120;
    public static final int slidingmenu_offset = 2131034119;
    public static final int specail_label_margin_left = 2131034137;
    public static final int special_description_margin_top = 2131034135;
    public static final int special_label_margin_top = 2131034134;
    /**
     * star_height (entry 35) and star_height_big (entry 61) are unrelated IDs far apart, so one
     * cannot be derived from the other by arithmetic.
     */
    public static final int star_height = 2131034147;
    public static final int star_height_big = 2131034173;
    public static final int star_margintop = 2131034174;
    public static final int tab_diliver_height = 2131034196;
    public static final int tab_margin_left = 2131034123;
    public static final int tab_margin_top = 2131034124;
    public static final int title_bar_height = 2131034122;
    public static final int title_bar_padding = 2131034126;
    public static final int tv_grade_margintop = 2131034175;
    /**
     * The txt_ fields take the lowest entries: txt_download_rate_size 0, txt_smaller 1, txt_small
     * 2, txt_middle 3, txt_nomal 4, txt_big 5, txt_bigger 6. Only the resource values behind these
     * IDs tell which text size is larger.
     */
    public static final int txt_big = 2131034117;
    public static final int txt_bigger = 2131034118;
    public static final int txt_download_rate_size = 2131034112;
    public static final int txt_middle = 2131034115;
    public static final int txt_nomal = 2131034116;
    public static final int txt_small = 2131034114;
    public static final int txt_smaller = 2131034113;
    public static final int version_label_width = 2131034187;
    public static final int yaoyiyao_img_size = 2131034214;
    public static final int yaoyiyao_rs_marage = 2131034215;

    /**
     * The class holds only static constants, so a constructed instance has nothing to read.
     */
    public R$dimen() {
    }
}
