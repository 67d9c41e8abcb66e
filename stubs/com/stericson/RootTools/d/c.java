// Stand-in for the root shell library: the internal helper the commands d and h are built with;
// RootTools.sendShell and RootTools.isAccessGiven go through it.
package com.stericson.RootTools.d;

import com.stericson.RootTools.RootTools;

import java.util.ArrayList;
import java.util.List;

public final class c {
    // Runs the commands on the root shell and returns their output lines. Throws when the shell
    // cannot be opened (no root, or root refused) or when the commands take longer than timeoutMs.
    public List<String> run(String[] commands, int timeoutMs) throws Exception {
        List<String> output = new ArrayList<String>();
        RootTools.e().a(new d(this, commands, output)).b(timeoutMs);
        return output;
    }

    // Runs "id" on the root shell; h sets a.a when it answers uid=0.
    public boolean checkAccess(int timeoutMs) {
        a.a = false;
        try {
            RootTools.e().a(new h(this, "id")).b(timeoutMs);
        } catch (Exception e) {
            com.stericson.RootTools.a_2.k("Access check failed: " + e.getMessage());
            return false;
        }
        return a.a;
    }
}
