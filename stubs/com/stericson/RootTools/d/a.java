// Stand-in for the root shell library: flags the internal commands (h, l) set from the output.
package com.stericson.RootTools.d;

public final class a {
    // Root access was given (an "id" answered uid=0).
    public static boolean a;
    // The util looked for was found.
    public static boolean c;

    private a() {
    }
}
