/*
 * Handles command id 2 by searching its output for "uid=0" and setting the static flag a.a when a
 * match is found. Each line is split on single spaces and de-duplicated through a HashSet, so the
 * token order is not kept.
 */
package com.stericson.RootTools.d;

import com.stericson.RootTools.a_2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

final class h extends com.stericson.RootTools.c.a {
    final c f;

    h(c outer, String...commands) {
        super(2, commands);
        this.f = outer;
    }

    // Marks access as given when any output token contains "uid=0"
    @Override
    public final void a(int id, String line) {
        if (id == 2) {
            Iterator iterator = new HashSet(Arrays.asList(line.split(" "))).iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String token = (String) iterator.next();
                a_2.k(token);
                if (token.toLowerCase().contains("uid=0")) {
                    // Nothing here resets a.a, so a true value from an earlier run also skips the
                    // denied branch.
                    a.a = true;
                    a_2.k("Access Given");
                    break;
                }
            } while (true);
            if (!a.a) {
                a_2.k("Access Denied?");
                return;
            }
        }
    }
}
