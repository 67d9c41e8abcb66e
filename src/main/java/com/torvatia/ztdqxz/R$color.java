/*
 * Nine int constants identify color resources, valued 2131099648 to 2131099656 without repeats;
 * red holds the lowest and transparent the highest.
 */
package com.torvatia.ztdqxz;

public final class R$color {
    public static final int bg = 2131099655;
    public static final int black = 2131099650;
    public static final int btpress = 2131099649;
    public static final int cnt = 2131099652;
    public static final int main = 2131099653;
    public static final int red = 2131099648;
    public static final int selected = 2131099654;
    public static final int subtitle = 2131099651;
    public static final int transparent = 2131099656;
}
