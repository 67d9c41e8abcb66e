/*
 * Holds 156 int constants, each identifying a view id of the kind passed to findViewById or
 * returned by getId. Values lie between 2131034112 (disabled) and 2131034268 (ud_noauto).
 * Declaration order follows neither name nor value, so the value column, not the position of a
 * line, shows how ids relate. As compile-time constants these fields can serve as case labels in a
 * switch, and their literals are copied into every class that reads them.
 */
package com.torvatia.ztdqxz;

/**
 * Several names repeat in other resource classes with different values. main is 2131034141 here,
 * 2130903050 as a layout and 2131099653 as a color, and add is 2131034164 here but 2130837504 as a
 * drawable.
 */
public final class R$id {
    public static final int add = 2131034164;
    public static final int apply = 2131034166;
    public static final int back = 2131034151;
    public static final int bindBtn = 2131034174;
    public static final int bindCheck = 2131034175;
    public static final int bindlayout = 2131034173;
    public static final int bingMsg = 2131034176;
    /**
     * The nine ids from disabled at 2131034112 through flip at 2131034120 run consecutively in
     * this order: disabled, pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop,
     * pullUpFromBottom, rotate, flip.
     */
    public static final int both = 2131034115;
    public static final int btn1 = 2131034210;
    public static final int btn2 = 2131034211;
    public static final int btn3 = 2131034212;
    /**
     * btn_negative, at 2131034132, is one above btn_positive at 2131034131, although it is
     * declared first.
     */
    public static final int btn_negative = 2131034132;
    public static final int btn_positive = 2131034131;
    public static final int btn_search = 2131034181;
    public static final int cannotpreview = 2131034199;
    public static final int check = 2131034126;
    public static final int checkBox = 2131034216;
    public static final int cncheck = 2131034124;
    public static final int default_backup = 2131034171;
    public static final int default_text = 2131034169;
    public static final int default_ttf_backup_status = 2131034172;
    public static final int default_ttf_location = 2131034128;
    /**
     * nolist is declared among names starting with d, yet its value, 2131034129, falls between
     * default_ttf_location at 2131034128 and multi at 2131034130.
     */
    public static final int nolist = 2131034129;
    public static final int desc = 2131034127;
    public static final int default_ttf_size = 2131034170;
    public static final int download_notification_lo = 2131034147;
    public static final int download_notification_progress_text = 2131034149;
    public static final int downloading = 2131034145;
    public static final int retry = 2131034139;
    public static final int disabled = 2131034112;
    public static final int dialog_exit_layout = 2131034213;
    public static final int dialog_title = 2131034214;
    public static final int dialog_content = 2131034215;
    public static final int dialog_btn_ok = 2131034217;
    public static final int downingRL = 2131034143;
    public static final int extra = 2131034142;
    public static final int edit = 2131034178;
    public static final int download = 2131034135;
    public static final int downloaded = 2131034137;
    public static final int en = 2131034125;
    public static final int fl_inner = 2131034205;
    public static final int item = 2131034198;
    public static final int fileName = 2131034150;
    public static final int fontsView = 2131034133;
    public static final int imageView = 2131034148;
    public static final int flip = 2131034120;
    public static final int gridview = 2131034121;
    /**
     * The icons, iconsN, iconN and labelN ids interleave by value. icons is 2131034152, then
     * icons1, icon1 and label1 take 2131034153 to 2131034155, and the 2 and 3 triples follow at
     * 2131034156 to 2131034161.
     */
    public static final int icon1 = 2131034154;
    public static final int icon2 = 2131034157;
    public static final int icon3 = 2131034160;
    public static final int icons = 2131034152;
    public static final int icons1 = 2131034153;
    public static final int icons2 = 2131034156;
    public static final int icons3 = 2131034159;
    public static final int manualOnly = 2131034116;
    public static final int label1 = 2131034155;
    public static final int label2 = 2131034158;
    public static final int label3 = 2131034161;
    public static final int main = 2131034141;
    public static final int search_content = 2131034182;
    public static final int menu = 2131034179;
    public static final int minus = 2131034163;
    public static final int multi = 2131034130;
    public static final int pager = 2131034187;
    public static final int search = 2131034177;
    public static final int preview1 = 2131034201;
    public static final int preview2 = 2131034202;
    public static final int preview3 = 2131034203;
    public static final int preview_content = 2131034200;
    public static final int preview_prev = 2131034204;
    public static final int progress = 2131034140;
    public static final int progressbar = 2131034146;
    /**
     * The four pull_to_refresh_ ids run image 2131034206, progress 2131034207, text 2131034208 and
     * sub_text 2131034209, so sub_text is one above text although it is declared before it.
     */
    public static final int pull_to_refresh_image = 2131034206;
    public static final int pull_to_refresh_progress = 2131034207;
    public static final int pull_to_refresh_sub_text = 2131034209;
    public static final int pull_to_refresh_text = 2131034208;
    public static final int pullDownFromTop = 2131034117;
    public static final int pullFromEnd = 2131034114;
    public static final int pullFromStart = 2131034113;
    public static final int pullUpFromBottom = 2131034118;
    public static final int rotate = 2131034119;
    public static final int scrollview = 2131034123;
    public static final int seekbar = 2131034162;
    public static final int reset = 2131034167;
    /**
     * The ten settings_ ids span 2131034188 to 2131034197 in an order unlike their names:
     * settings_model is lowest, then fontscale, reboot, root_detect, root_howto, feedback, update,
     * rate, exit and exit_version.
     */
    public static final int settings_exit = 2131034196;
    public static final int settings_exit_version = 2131034197;
    public static final int settings_feedback = 2131034193;
    public static final int settings_fontscale = 2131034189;
    public static final int settings_model = 2131034188;
    public static final int settings_rate = 2131034195;
    public static final int settings_reboot = 2131034190;
    public static final int settings_root_detect = 2131034191;
    public static final int settings_root_howto = 2131034192;
    public static final int settings_update = 2131034194;
    public static final int show = 2131034165;
    public static final int size = 2131034136;
    /**
     * tabs, at 2131034183, precedes tab0 through tab2 at 2131034184 to 2131034186, and pager
     * follows at 2131034187.
     */
    public static final int tab0 = 2131034184;
    public static final int tab1 = 2131034185;
    public static final int tab2 = 2131034186;
    public static final int tabs = 2131034183;
    public static final int textView1 = 2131034138;
    public static final int title = 2131034134;
    public static final int title_img = 2131034144;
    public static final int top = 2131034168;
    /**
     * The three ud_ ids hold the largest values, 2131034266 to 2131034268.
     */
    public static final int ud_desc = 2131034266;
    public static final int ud_link = 2131034267;
    public static final int ud_noauto = 2131034268;
    /**
     * The seven umeng_analytics_ ids span 2131034218 to 2131034224 in the order app, appIcon,
     * progress_text, notification, title, description, progress_bar. The umeng_common_ ids repeat
     * that pattern at 2131034225 to 2131034231.
     */
    public static final int umeng_analytics_app = 2131034218;
    public static final int umeng_analytics_appIcon = 2131034219;
    public static final int umeng_analytics_description = 2131034223;
    public static final int umeng_analytics_notification = 2131034221;
    public static final int umeng_analytics_progress_bar = 2131034224;
    public static final int umeng_analytics_progress_text = 2131034220;
    public static final int umeng_analytics_title = 2131034222;
    public static final int umeng_common_app = 2131034225;
    public static final int umeng_common_appIcon = 2131034226;
    public static final int umeng_common_description = 2131034230;
    public static final int umeng_common_notification = 2131034228;
    public static final int umeng_common_progress_bar = 2131034231;
    public static final int umeng_common_progress_text = 2131034227;
    public static final int umeng_common_title = 2131034229;
    public static final int umeng_fb_age_spinner = 2131034263;
    public static final int umeng_fb_app = 2131034247;
    public static final int umeng_fb_appIcon = 2131034248;
    public static final int umeng_fb_atomLinearLayout = 2131034232;
    public static final int umeng_fb_atom_left_margin = 2131034233;
    public static final int umeng_fb_atom_right_margin = 2131034237;
    public static final int umeng_fb_atomtxt = 2131034235;
    public static final int umeng_fb_bottom_sub = 2131034239;
    public static final int umeng_fb_btnSendFb = 2131034241;
    public static final int umeng_fb_bubble = 2131034234;
    public static final int umeng_fb_content = 2131034261;
    public static final int umeng_fb_conversation_title = 2131034238;
    public static final int umeng_fb_description = 2131034252;
    public static final int umeng_fb_dev_reply = 2131034245;
    public static final int umeng_fb_editTxtFb = 2131034240;
    public static final int umeng_fb_exitBtn = 2131034256;
    public static final int umeng_fb_feedbackpreview = 2131034244;
    public static final int umeng_fb_gender_spinner = 2131034264;
    public static final int umeng_fb_goback_btn = 2131034259;
    public static final int umeng_fb_imgBtn_submitFb = 2131034242;
    public static final int umeng_fb_new_dev_reply_box = 2131034255;
    public static final int umeng_fb_new_reply_alert_title = 2131034254;
    public static final int umeng_fb_new_reply_notifier = 2131034243;
    public static final int umeng_fb_notification = 2131034250;
    public static final int umeng_fb_progress_bar = 2131034253;
    public static final int umeng_fb_progress_text = 2131034249;
    public static final int umeng_fb_rootId = 2131034258;
    public static final int umeng_fb_see_detail_btn = 2131034257;
    public static final int umeng_fb_see_list_btn = 2131034260;
    public static final int umeng_fb_stateOrTime = 2131034236;
    public static final int umeng_fb_state_or_date = 2131034246;
    public static final int umeng_fb_submit = 2131034265;
    public static final int umeng_fb_title = 2131034251;
    public static final int webview = 2131034122;
    /**
     * feedback_name is declared last, but its value, 2131034262, sits inside the umeng_fb_ block,
     * between umeng_fb_content at 2131034261 and umeng_fb_age_spinner at 2131034263.
     */
    public static final int feedback_name = 2131034262;
}
