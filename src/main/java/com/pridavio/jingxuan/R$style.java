/*
 * Gives each style resource of the app its integer id, for any API that takes a style or theme id,
 * such as setTheme. Like the string ids, these are compile-time constants copied into callers, and
 * the class carries no state or behaviour.
 */
package com.pridavio.jingxuan;

public final class R$style {
    /**
     * 2131296256 is 0x7F090000, entry 0 of style type 0x09. AppTheme is entry 1, and the highest,
     * Market_Onekey_Install_Dialog at 2131296278, is entry 22.
     */
    public static final int AppBaseTheme = 2131296256;
    public static final int AppTheme = 2131296257;
    public static final int Main_tab_selected = 2131296261;
    public static final int Main_tab_unselected = 2131296262;
    public static final int MarketMyRatingBar = 2131296275;
    public static final int MarketMyRatingBar_big = 2131296276;
    public static final int MarketRecommandDialogStyle = 2131296259;
    public static final int Market_Button_download_style = 2131296269;
    public static final int Market_Button_install_style = 2131296274;
    public static final int Market_Button_notify_style = 2131296270;
    public static final int Market_Button_retry_style = 2131296273;
    public static final int Market_Button_update_style = 2131296271;
    public static final int Market_Button_wait_style = 2131296272;
    public static final int Market_CustomDialogStyle = 2131296258;
    public static final int Market_ListView_style = 2131296260;
    public static final int Market_Onekey_Install_Dialog = 2131296278;
    public static final int Theme_AppStartLoadTranslucent = 2131296277;
    public static final int Txtstyle_15_333333 = 2131296268;
    public static final int Txtstyle_25_666666 = 2131296266;
    public static final int Txtstyle_25_999999 = 2131296265;
    public static final int Txtstyle_25_ff3e3e = 2131296267;
    public static final int Txtstyle_30_333333 = 2131296263;
    public static final int Txtstyle_30_666666 = 2131296264;
}
