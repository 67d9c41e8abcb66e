/*
 * Five int constants identify dimension resources, valued 2131165184 through 2131165188, with
 * indicator_right_padding lowest and header_footer_top_bottom_padding highest.
 */
package com.torvatia.ztdqxz;

public final class R$dimen {
    public static final int header_footer_left_right_padding = 2131165187;
    public static final int header_footer_top_bottom_padding = 2131165188;
    public static final int indicator_corner_radius = 2131165185;
    public static final int indicator_internal_padding = 2131165186;
    public static final int indicator_right_padding = 2131165184;
}
