// Stand-in for the root shell library: a plain command whose output is only logged.
package com.stericson.RootTools.c;

import com.stericson.RootTools.a_2;

public class b extends a {
    public b(String... commands) {
        super(0, commands);
    }

    @Override
    public void a(int id, String line) {
        a_2.k(line);
    }
}
