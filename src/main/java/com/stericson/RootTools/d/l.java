/*
 * Sets the static flag a.c from output lines: for a toolbox path, a line with "no such tool" sets
 * it, and for a busybox path, a line containing g sets it.
 */
package com.stericson.RootTools.d;

import com.stericson.RootTools.a_2;

final class l extends com.stericson.RootTools.c.a {
    final c h;
    final String f;
    final String g;
    l(c outer, String[] commands, String path, String utilName) {
        super(0, commands);
        this.h = outer;
        this.f = path;
        this.g = utilName;
    }

    @Override
    public final void a(int id, String line) {
        if (f.endsWith("toolbox")) {
            if (line.contains("no such tool")) {
                a.c = true;
            }
        } else if (f.endsWith("busybox")) {
            if (line.contains(g)) {
                a_2.k("Found util!");
                a.c = true;
            }
        }
    }
}
