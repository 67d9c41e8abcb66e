package com.stericson.RootTools.d;

import com.stericson.RootTools.a_2;

import java.util.List;

final class d extends com.stericson.RootTools.c.a {
    final c g;
    final List f;

    d(c outer, String[] commands, List output) {
        // Passes 0 as the first superclass argument, the same as in l.
        super(0, commands);
        this.g = outer;
        this.f = output;
    }

    // Logs every output line and collects it into the list
    @Override
    public final void a(int id, String line) {
        a_2.k(line);
        // The list belongs to the caller. Lines are appended in arrival order and never cleared
        // here.
        f.add(line);
    }
}
