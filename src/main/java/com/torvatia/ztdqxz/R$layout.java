/*
 * Thirty-three int constants identify layout resources, valued consecutively in sorted name order
 * from apply_confirm at 2130903040 to update_detected at 2130903072. A layout value inflates a
 * whole view tree, while an id constant of the same name, such as main, addresses a single view
 * inside one.
 */
package com.torvatia.ztdqxz;

public final class R$layout {
    public static final int apply_confirm = 2130903040;
    public static final int cust_manager = 2130903041;
    public static final int cust_manager_list = 2130903042;
    public static final int download_manager = 2130903043;
    public static final int download_manager_list = 2130903044;
    public static final int download_notification_layout = 2130903045;
    public static final int flipfontinstalled = 2130903046;
    public static final int font_scale = 2130903047;
    public static final int local_manager = 2130903048;
    public static final int local_manager_list = 2130903049;
    public static final int main = 2130903050;
    public static final int preference = 2130903051;
    public static final int preview_item = 2130903052;
    public static final int preview_local = 2130903053;
    public static final int preview_online = 2130903054;
    public static final int pull_to_refresh_header_horizontal = 2130903055;
    public static final int pull_to_refresh_header_vertical = 2130903056;
    /**
     * reboot_confirm2, at 2130903058, follows reboot_confirm at 2130903057 because a name sorts
     * before any longer name that starts with it.
     */
    public static final int reboot_confirm = 2130903057;
    public static final int reboot_confirm2 = 2130903058;
    public static final int rent_dialog_bind = 2130903059;
    public static final int restore_confirm = 2130903060;
    /**
     * The eleven umeng_ layouts take the last values before update_detected, 2130903061 through
     * 2130903071.
     */
    public static final int umeng_analytics_download_notification = 2130903061;
    public static final int umeng_common_download_notification = 2130903062;
    public static final int umeng_fb_atom = 2130903063;
    public static final int umeng_fb_conversation = 2130903064;
    public static final int umeng_fb_conversation_item = 2130903065;
    public static final int umeng_fb_conversations = 2130903066;
    public static final int umeng_fb_conversations_item = 2130903067;
    public static final int umeng_fb_download_notification = 2130903068;
    public static final int umeng_fb_list_item = 2130903069;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903070;
    public static final int umeng_fb_send_feedback = 2130903071;
    public static final int update_detected = 2130903072;
}
