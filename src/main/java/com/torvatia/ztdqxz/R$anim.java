/*
 * Four int constants identify animation resources, valued consecutively from 2130968576 in
 * alphabetical name order.
 */
package com.torvatia.ztdqxz;

public final class R$anim {
    public static final int slide_in_from_bottom = 2130968576;
    public static final int slide_in_from_top = 2130968577;
    public static final int slide_out_to_bottom = 2130968578;
    public static final int slide_out_to_top = 2130968579;
}
