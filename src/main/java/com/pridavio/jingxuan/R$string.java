/*
 * Maps each string resource name of the app to the integer id the Android resource system uses to
 * look the text up, for example through getString on a Context or Resources object. Every member
 * is a public static final int set by a constant, so the compiler copies the value into any class
 * that reads it. A class built against an older value keeps that older number until it is
 * recompiled. The class holds no state and no methods, and no call order applies.
 */
package com.pridavio.jingxuan;

/**
 * The fields are listed in alphabetical order of name, not of value, so id order has to be read
 * from the numbers themselves. Each value follows the standard packed id layout. The top byte 0x7F
 * marks a resource of the app's own package, the next byte is the resource type (0x08 for every id
 * in this class), and the low 16 bits are the entry index within that type.
 */
public final class R$string {
    /**
     * Worked example: 2131230821 is 0x7F080065, so this entry has index 0x65, which is 101,
     * counted from the type base 0x7F080000 = 2131230720.
     */
    public static final int agg_app = 2131230821;
    public static final int app_manager = 2131230818;
    /**
     * download_auto_start and is_splash_have_ad are entries 202 and 203 (2131230922 and
     * 2131230923). Here the alphabetical order and the id order agree, but not in general: agg_app
     * above is 101 while app_manager below it is 98.
     */
    public static final int download_auto_start = 2131230922;
    public static final int is_splash_have_ad = 2131230923;
    public static final int market_about_us = 2131230772;
    public static final int market_act_code = 2131230885;
    public static final int market_agg_coid = 2131230730;
    public static final int market_agg_download_tile = 2131230919;
    public static final int market_agg_download_tip = 2131230920;
    public static final int market_agg_ncoid = 2131230731;
    public static final int market_apk_checkfail = 2131230765;
    public static final int market_app_ = 2131230758;
    public static final int market_app_detail = 2131230792;
    public static final int market_app_introduce = 2131230798;
    public static final int market_app_main_name = 2131230724;
    /**
     * market_app_name and market_app_main_name are entries 3 and 4. Together with market_channel,
     * the two market_youmeng ids, market_ncoid, market_coid and the two market_agg ids, they fill
     * indices 3 to 11 in one unbroken run.
     */
    public static final int market_app_name = 2131230723;
    public static final int market_app_not_installed = 2131230914;
    public static final int market_app_not_installed_all = 2131230915;
    public static final int market_app_related = 2131230799;
    public static final int market_app_uninstall = 2131230824;
    public static final int market_app_update = 2131230823;
    public static final int market_artifact_description = 2131230742;
    public static final int market_artifact_label = 2131230741;
    public static final int market_ather_setting = 2131230787;
    public static final int market_background_install = 2131230898;
    public static final int market_boy_exclusive = 2131230903;
    public static final int market_btn_change_comment = 2131230801;
    public static final int market_btn_comment = 2131230800;
    public static final int market_cancel = 2131230803;
    public static final int market_cancel_ignore = 2131230830;
    public static final int market_cancel_onkey_install = 2131230897;
    public static final int market_channel = 2131230725;
    public static final int market_check_fail = 2131230761;
    public static final int market_check_update = 2131230769;
    public static final int market_check_update_lable = 2131230770;
    public static final int market_chess_cards = 2131230913;
    public static final int market_clean_history = 2131230844;
    public static final int market_clear_cache = 2131230790;
    public static final int market_clear_history = 2131230835;
    public static final int market_coid = 2131230729;
    public static final int market_comment_content_hint = 2131230925;
    public static final int market_comment_count = 2131230927;
    public static final int market_comment_name_hint = 2131230924;
    public static final int market_company_group_qq = 2131230777;
    public static final int market_contact_way = 2131230775;
    public static final int market_copy_and_use = 2131230887;
    public static final int market_copy_code = 2131230886;
    public static final int market_copy_done = 2131230892;
    public static final int market_default_username = 2131230937;
    public static final int market_delete_all = 2131230838;
    public static final int market_delete_content = 2131230837;
    public static final int market_destop_suport_sdk = 2131230870;
    public static final int market_dialog_exit_app = 2131230782;
    public static final int market_discovery_all_search_text = 2131230852;
    public static final int market_discovery_hot_gameh_text = 2131230853;
    public static final int market_discovery_list_down_count = 2131230854;
    public static final int market_discovery_list_down_wan_count = 2131230855;
    public static final int market_discovery_shake_bottom_nodata_text = 2131230851;
    public static final int market_discovery_shake_bottom_text = 2131230850;
    public static final int market_discovery_shake_count = 2131230848;
    public static final int market_discovery_shake_left_text = 2131230846;
    public static final int market_discovery_shake_over = 2131230849;
    public static final int market_discovery_shake_right_text = 2131230847;
    public static final int market_do_submit = 2131230926;
    public static final int market_download = 2131230752;
    public static final int market_download_and_install = 2131230784;
    public static final int market_download_setting = 2131230783;
    public static final int market_download_task = 2131230822;
    public static final int market_download_url_empty = 2131230839;
    public static final int market_empty_comment = 2131230802;
    public static final int market_end_time = 2131230882;
    public static final int market_entry_search = 2131230917;
    public static final int market_exit_app = 2131230759;
    public static final int market_exit_soft = 2131230732;
    public static final int market_fast_install = 2131230893;
    public static final int market_feedback_content = 2131230773;
    public static final int market_feedback_hint = 2131230776;
    public static final int market_feedbak_lable = 2131230768;
    public static final int market_fly_shoot = 2131230910;
    public static final int market_freashman_install = 2131230901;
    public static final int market_game_description = 2131230745;
    public static final int market_game_lable = 2131230743;
    public static final int market_gift_check = 2131230873;
    public static final int market_gift_content_lable = 2131230876;
    public static final int market_gift_detail = 2131230879;
    public static final int market_gift_done = 2131230872;
    public static final int market_gift_get = 2131230871;
    public static final int market_gift_get_empty = 2131230890;
    public static final int market_gift_get_fail = 2131230888;
    public static final int market_gift_get_success = 2131230884;
    public static final int market_gift_get_timeout = 2131230889;
    public static final int market_gift_geting_online = 2131230891;
    public static final int market_gift_hot_recomand = 2131230878;
    public static final int market_gift_lable = 2131230747;
    public static final int market_gift_time_out = 2131230874;
    public static final int market_gift_use_tip = 2131230877;
    public static final int market_girl_channel = 2131230902;
    public static final int market_goto_market = 2131230935;
    /**
     * The five grade entries have consecutive ids 2131230812 to 2131230816, entries 92 to 96. Any
     * code that reaches one of them by adding an offset to market_grade_1 depends on that
     * adjacency, and regenerating the resource table can change it.
     */
    public static final int market_grade_1 = 2131230812;
    public static final int market_grade_2 = 2131230813;
    public static final int market_grade_3 = 2131230814;
    public static final int market_grade_4 = 2131230815;
    public static final int market_grade_5 = 2131230816;
    public static final int market_health_life = 2131230904;
    public static final int market_history = 2131230845;
    public static final int market_hot_app = 2131230751;
    public static final int market_hot_gift = 2131230880;
    public static final int market_hot_search = 2131230840;
    public static final int market_hot_search2 = 2131230918;
    public static final int market_ignore_app = 2131230829;
    public static final int market_ingore = 2131230932;
    /**
     * market_input_limit holds the highest value in the class, 2131230938, entry 218. Every id
     * here therefore lies between 2131230720 and 2131230938, a span that fits easily in the 16-bit
     * entry field.
     */
    public static final int market_input_limit = 2131230938;
    public static final int market_install = 2131230756;
    public static final int market_install_and_delete = 2131230785;
    public static final int market_life_amusement = 2131230907;
    public static final int market_load_full = 2131230734;
    public static final int market_load_more = 2131230733;
    public static final int market_load_retry = 2131230735;
    public static final int market_look_more = 2131230750;
    public static final int market_manager = 2131230817;
    public static final int market_market_name = 2131230767;
    public static final int market_menu_explain = 2131230780;
    public static final int market_menu_lottery_draw = 2131230778;
    public static final int market_menu_lottery_rank = 2131230781;
    public static final int market_menu_my_lottery_recored = 2131230779;
    public static final int market_modify = 2131230806;
    public static final int market_more = 2131230916;
    public static final int market_ncoid = 2131230728;
    public static final int market_network_err = 2131230791;
    public static final int market_new_version = 2131230788;
    public static final int market_next_page = 2131230841;
    public static final int market_no_ads = 2131230795;
    public static final int market_no_doing_task = 2131230933;
    public static final int market_no_done_task = 2131230934;
    public static final int market_no_hidien = 2131230794;
    public static final int market_no_ignore_app = 2131230832;
    public static final int market_no_litmit = 2131230774;
    public static final int market_no_plug_in = 2131230793;
    public static final int market_no_upate = 2131230931;
    public static final int market_no_upgrade_app = 2131230831;
    public static final int market_no_wifi = 2131230786;
    /**
     * The notification strings, including the two named market_notity, form the unbroken run
     * 2131230856 to 2131230869, entries 136 to 149. Within that run the numbering follows the
     * resource table, so the ids do not rise in the alphabetical order of these lines.
     */
    public static final int market_notify_fail_count = 2131230861;
    public static final int market_notify_loading_ticker = 2131230864;
    public static final int market_notify_market_upgrade_content = 2131230866;
    public static final int market_notify_market_upgrade_content2 = 2131230867;
    public static final int market_notify_marketupgrade_ticker = 2131230859;
    public static final int market_notify_nouse_content = 2131230869;
    public static final int market_notify_nouse_content_small = 2131230868;
    public static final int market_notify_onkeyupgrade_title = 2131230856;
    public static final int market_notify_onloading_count = 2131230860;
    public static final int market_notify_push_ticker = 2131230865;
    public static final int market_notify_upgrade_content = 2131230857;
    public static final int market_notify_upgrade_ticker = 2131230858;
    public static final int market_notity_click_look = 2131230863;
    public static final int market_notity_onloading_one = 2131230862;
    public static final int market_ok = 2131230805;
    public static final int market_on_check_update = 2131230760;
    public static final int market_one_key_upgrade = 2131230828;
    public static final int market_onkey_install = 2131230896;
    public static final int market_open = 2131230757;
    public static final int market_open_notification = 2131230789;
    public static final int market_player = 2131230906;
    /**
     * Holds the lowest id in the class, 2131230720, which is exactly the type base 0x7F080000,
     * entry 0. release_label two lines down is entry 1 and refreshing_label is entry 2, so the
     * numbering follows the table rather than the name order.
     */
    public static final int market_pull_to_refresh_pull_label = 2131230720;
    public static final int market_pull_to_refresh_refreshing_label = 2131230722;
    public static final int market_pull_to_refresh_release_label = 2131230721;
    public static final int market_qzone = 2131230809;
    public static final int market_rank_description = 2131230748;
    public static final int market_rank_lable = 2131230746;
    public static final int market_recomand = 2131230749;
    public static final int market_relaxation_smart = 2131230911;
    public static final int market_remain_persent = 2131230883;
    public static final int market_resume = 2131230834;
    public static final int market_retry = 2131230755;
    public static final int market_role_play = 2131230912;
    public static final int market_safe_protection = 2131230908;
    public static final int market_search_error = 2131230843;
    public static final int market_search_null = 2131230842;
    public static final int market_selet_noempy = 2131230899;
    public static final int market_setting = 2131230771;
    public static final int market_share = 2131230807;
    public static final int market_share_content = 2131230936;
    public static final int market_sina = 2131230808;
    public static final int market_skip = 2131230895;
    public static final int market_special_description = 2131230740;
    public static final int market_special_label = 2131230739;
    public static final int market_start_end_time = 2131230881;
    public static final int market_stop = 2131230833;
    public static final int market_submit = 2131230804;
    public static final int market_submit_fail = 2131230764;
    public static final int market_submit_success = 2131230763;
    public static final int market_system_tools = 2131230909;
    public static final int market_tab_classic = 2131230736;
    public static final int market_tab_comment = 2131230797;
    public static final int market_tab_discovery = 2131230738;
    public static final int market_tab_download_done = 2131230826;
    public static final int market_tab_downloading = 2131230825;
    public static final int market_tab_game = 2131230744;
    public static final int market_tab_introduce = 2131230796;
    public static final int market_tab_sort = 2131230737;
    public static final int market_title_delete = 2131230836;
    public static final int market_trip_carefree = 2131230905;
    public static final int market_uninstall = 2131230827;
    public static final int market_unkonw_error = 2131230762;
    public static final int market_upate_conten = 2131230930;
    public static final int market_update = 2131230753;
    public static final int market_update_version = 2131230894;
    public static final int market_update_wait = 2131230921;
    public static final int market_upgrade_all = 2131230929;
    public static final int market_use_time = 2131230875;
    public static final int market_wait_update = 2131230766;
    public static final int market_waiting = 2131230754;
    public static final int market_warm_tip = 2131230928;
    public static final int market_wechat = 2131230810;
    public static final int market_wechat_circle = 2131230811;
    public static final int market_work_business = 2131230900;
    public static final int market_youmeng_key = 2131230726;
    public static final int market_youmeng_message_key = 2131230727;
    /**
     * other_manager and phone_manager are entries 100 and 99. With app_manager at 98 and agg_app
     * at 101, these four ids occupy one contiguous stretch of the table even though their names
     * are spread across the listing.
     */
    public static final int other_manager = 2131230820;
    public static final int phone_manager = 2131230819;
}
