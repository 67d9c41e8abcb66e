/*
 * Lists 188 int constants, one per drawable resource, for passing to Android's resource and view
 * APIs. Values rise by one per name in sorted name order, from add at 2130837504 to
 * umeng_fb_write_selector at 2130837690. Only trans sits outside that run, at 2130837691. Each
 * field is a static final int with a constant initializer, so Java copies the literal into every
 * class that reads it, and a changed value takes effect only after those classes are recompiled.
 */
package com.torvatia.ztdqxz;

/**
 * Names here can also appear in other resource classes with different values. For example,
 * btn_positive is 2130837517 here but 2131034131 among the ids, so a lookup expecting a drawable
 * must be given this class's field.
 */
public final class R$drawable {
    /**
     * The first three values run add 2130837504, arrow 2130837505 and bind 2130837506, and the
     * pair after bind continues the count at 2130837507 and 2130837508.
     */
    public static final int add = 2130837504;
    public static final int arrow = 2130837505;
    public static final int bind = 2130837506;
    public static final int bind_normal = 2130837507;
    public static final int bind_pressed = 2130837508;
    /**
     * btn at 2130837509 is followed by the twenty btn_ names at 2130837510 through 2130837529, and
     * then by btnback at 2130837530, because the underscore character sorts before every lowercase
     * letter.
     */
    public static final int btn = 2130837509;
    public static final int btn_back = 2130837510;
    public static final int btn_back_press = 2130837511;
    public static final int btn_delete = 2130837512;
    public static final int btn_delete_press = 2130837513;
    public static final int btn_filter = 2130837514;
    public static final int btn_filter_press = 2130837515;
    public static final int btn_negative = 2130837516;
    public static final int btn_positive = 2130837517;
    public static final int btn_press = 2130837518;
    public static final int btn_refresh = 2130837519;
    public static final int btn_refresh_press = 2130837520;
    public static final int btn_search = 2130837521;
    public static final int btn_search_press = 2130837522;
    public static final int btn_set = 2130837523;
    public static final int btn_set_press = 2130837524;
    public static final int btn_tu_later = 2130837525;
    public static final int btn_tu_noalert = 2130837526;
    public static final int btn_tu_reboot = 2130837527;
    public static final int btn_tu_reboot_later = 2130837528;
    public static final int btn_tu_reboot_now = 2130837529;
    /**
     * The nine names with no underscore after btn take 2130837530 to 2130837538, ending with
     * btnset.
     */
    public static final int btnback = 2130837530;
    public static final int btndelete = 2130837531;
    public static final int btnfilter = 2130837532;
    public static final int btnnegative = 2130837533;
    public static final int btnnormal = 2130837534;
    public static final int btnpositive = 2130837535;
    public static final int btnrefresh = 2130837536;
    public static final int btnsearch = 2130837537;
    public static final int btnset = 2130837538;
    public static final int checkbox_selector = 2130837539;
    public static final int cust_bt = 2130837540;
    public static final int default_ptr_flip = 2130837541;
    public static final int default_ptr_rotate = 2130837542;
    public static final int empty = 2130837543;
    public static final int etsms = 2130837544;
    public static final int flag_select = 2130837545;
    public static final int flag_select_fade = 2130837546;
    /**
     * The fp run holds 76 constants from 2130837547 to 2130837622, ordered by comparing names
     * character by character rather than by the number in them.
     */
    public static final int fp10 = 2130837547;
    public static final int fp11 = 2130837548;
    public static final int fp12 = 2130837549;
    public static final int fp13 = 2130837550;
    public static final int fp14 = 2130837551;
    public static final int fp15 = 2130837552;
    public static final int fp16 = 2130837553;
    public static final int fp17 = 2130837554;
    public static final int fp18 = 2130837555;
    public static final int fp19 = 2130837556;
    public static final int fp20 = 2130837557;
    public static final int fp21 = 2130837558;
    public static final int fp22 = 2130837559;
    public static final int fp23 = 2130837560;
    public static final int fp24 = 2130837561;
    public static final int fp25 = 2130837562;
    public static final int fp26 = 2130837563;
    public static final int fp27 = 2130837564;
    public static final int fp28 = 2130837565;
    public static final int fp29 = 2130837566;
    public static final int fp30 = 2130837567;
    public static final int fp31 = 2130837568;
    public static final int fp32 = 2130837569;
    public static final int fp33 = 2130837570;
    public static final int fp34 = 2130837571;
    public static final int fp35 = 2130837572;
    public static final int fp36 = 2130837573;
    public static final int fp37 = 2130837574;
    public static final int fp38 = 2130837575;
    public static final int fp39 = 2130837576;
    public static final int fp40 = 2130837577;
    public static final int fp41 = 2130837578;
    public static final int fp42 = 2130837579;
    public static final int fp43 = 2130837580;
    public static final int fp44 = 2130837581;
    public static final int fp45 = 2130837582;
    public static final int fp46 = 2130837583;
    public static final int fp47 = 2130837584;
    public static final int fp48 = 2130837585;
    public static final int fp49 = 2130837586;
    public static final int fp50 = 2130837587;
    public static final int fp51 = 2130837588;
    public static final int fp52 = 2130837589;
    public static final int fp53 = 2130837590;
    public static final int fp54 = 2130837591;
    public static final int fp55 = 2130837592;
    public static final int fp56 = 2130837593;
    public static final int fp57 = 2130837594;
    public static final int fp58 = 2130837595;
    public static final int fp59 = 2130837596;
    public static final int fp60 = 2130837597;
    public static final int fp61 = 2130837598;
    public static final int fp62 = 2130837599;
    public static final int fp63 = 2130837600;
    public static final int fp64 = 2130837601;
    public static final int fp65 = 2130837602;
    public static final int fp66 = 2130837603;
    public static final int fp67 = 2130837604;
    public static final int fp68 = 2130837605;
    public static final int fp69 = 2130837606;
    /**
     * fp7 gets 2130837607, one above fp69 at 2130837606 and one below fp70 at 2130837608, since
     * the text fp7 sorts after fp69 and before fp70.
     */
    public static final int fp7 = 2130837607;
    public static final int fp70 = 2130837608;
    public static final int fp71 = 2130837609;
    public static final int fp72 = 2130837610;
    public static final int fp73 = 2130837611;
    public static final int fp74 = 2130837612;
    public static final int fp75 = 2130837613;
    public static final int fp76 = 2130837614;
    public static final int fp77 = 2130837615;
    public static final int fp78 = 2130837616;
    public static final int fp79 = 2130837617;
    public static final int fp80 = 2130837618;
    public static final int fp81 = 2130837619;
    public static final int fp82 = 2130837620;
    public static final int fp83 = 2130837621;
    /**
     * fp9 gets 2130837622, right after fp83 at 2130837621, and closes the fp run; ic_launcher
     * resumes at 2130837623.
     */
    public static final int fp9 = 2130837622;
    public static final int ic_launcher = 2130837623;
    public static final int iconbg = 2130837624;
    public static final int indicator_arrow = 2130837625;
    public static final int indicator_bg_bottom = 2130837626;
    public static final int indicator_bg_top = 2130837627;
    public static final int item_bg = 2130837628;
    public static final int item_bg_clickable = 2130837629;
    public static final int line_h = 2130837630;
    public static final int minus = 2130837631;
    public static final int new_func = 2130837632;
    public static final int preview_sep = 2130837633;
    public static final int progress = 2130837634;
    public static final int progress_bg = 2130837635;
    public static final int recommend = 2130837636;
    public static final int recommend_normal = 2130837637;
    public static final int recommend_pressed = 2130837638;
    /**
     * The six rent_ names take 2130837639 to 2130837644, with rent_selector_checkbox last because
     * s sorts after d.
     */
    public static final int rent_checkbox_off = 2130837639;
    public static final int rent_checkbox_on = 2130837640;
    public static final int rent_dialog_bg = 2130837641;
    public static final int rent_dialog_btn = 2130837642;
    public static final int rent_dialog_btn_bg_p = 2130837643;
    public static final int rent_selector_checkbox = 2130837644;
    public static final int sdxz = 2130837645;
    public static final int seek = 2130837646;
    /**
     * seek_pressed at 2130837647 comes before seekbar_style at 2130837648 because the underscore
     * sorts before b.
     */
    public static final int seek_pressed = 2130837647;
    public static final int seekbar_style = 2130837648;
    public static final int seekbar_thumb = 2130837649;
    public static final int seekbar_thumb2 = 2130837650;
    public static final int splash = 2130837651;
    public static final int tab_bg = 2130837652;
    public static final int tab_off = 2130837653;
    public static final int tab_on = 2130837654;
    public static final int tingshu = 2130837655;
    public static final int title = 2130837656;
    /**
     * trans is declared between title and tu_later_normal, but its value lies outside their run:
     * title has 2130837656 and tu_later_normal 2130837657. trans holds 2130837691, one above
     * umeng_fb_write_selector, which makes it the largest value in the class.
     */
    public static final int trans = 2130837691;
    /**
     * The twelve tu_ names take 2130837657 through 2130837668, carrying on directly from title.
     */
    public static final int tu_later_normal = 2130837657;
    public static final int tu_later_pressed = 2130837658;
    public static final int tu_noalert_normal = 2130837659;
    public static final int tu_noalert_pressed = 2130837660;
    public static final int tu_reboot_confirm = 2130837661;
    public static final int tu_reboot_confirm2 = 2130837662;
    public static final int tu_reboot_later_normal = 2130837663;
    public static final int tu_reboot_later_pressed = 2130837664;
    public static final int tu_reboot_normal = 2130837665;
    public static final int tu_reboot_now_normal = 2130837666;
    public static final int tu_reboot_now_pressed = 2130837667;
    public static final int tu_reboot_pressed = 2130837668;
    /**
     * The twenty-two umeng_fb_ names take 2130837669 through 2130837690, in the same sorted name
     * order as the rest of the run.
     */
    public static final int umeng_fb_bar_bg = 2130837669;
    public static final int umeng_fb_blank_selector = 2130837670;
    public static final int umeng_fb_bottom_banner = 2130837671;
    public static final int umeng_fb_dev_bubble = 2130837672;
    public static final int umeng_fb_gradient_green = 2130837673;
    public static final int umeng_fb_gradient_orange = 2130837674;
    public static final int umeng_fb_gray_frame = 2130837675;
    public static final int umeng_fb_list_item = 2130837676;
    public static final int umeng_fb_list_item_pressed = 2130837677;
    public static final int umeng_fb_list_item_selector = 2130837678;
    public static final int umeng_fb_point_new = 2130837679;
    public static final int umeng_fb_point_normal = 2130837680;
    public static final int umeng_fb_see_list_normal = 2130837681;
    public static final int umeng_fb_see_list_pressed = 2130837682;
    public static final int umeng_fb_see_list_selector = 2130837683;
    public static final int umeng_fb_statusbar_icon = 2130837684;
    public static final int umeng_fb_submit_selector = 2130837685;
    public static final int umeng_fb_top_banner = 2130837686;
    public static final int umeng_fb_user_bubble = 2130837687;
    public static final int umeng_fb_write_normal = 2130837688;
    public static final int umeng_fb_write_pressed = 2130837689;
    public static final int umeng_fb_write_selector = 2130837690;
}
