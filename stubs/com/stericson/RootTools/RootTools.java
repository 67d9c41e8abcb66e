// Stand-in for the root shell library: root checks, shell commands, remount and copy on the
// stand-in device that a_2 describes. Settings (System properties, read on every call):
//   easyfonts.device.root  folder that plays the device's root file system (unset: no root);
//                          root is available when it holds system/xbin/su
//   easyfonts.device.su    "deny": the user refuses root (the root shell does not open)
// A reboot sent through the shell appends the line "reboot" to <folder>/reboot.log.
package com.stericson.RootTools;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class RootTools {
    private static final int TIMEOUT = 10000;

    private RootTools() {
    }

    public static boolean isRootAvailable() {
        // Only <root folder>/system/xbin/su counts here, unlike RootTools, which also looks for su
        // in other folders such as /system/bin and /sbin.
        return a_2.hasSu();
    }

    public static boolean isAccessGiven() {
        return new com.stericson.RootTools.d.c().checkAccess(TIMEOUT);
    }

    // Runs one command on the root shell and returns its output lines.
    public static List<String> sendShell(String command, int timeoutMs) throws Exception {
        return new com.stericson.RootTools.d.c().run(new String[] {command}, timeoutMs);
    }

    // mode "RW" or "RO".
    public static boolean remount(String path, String mode) {
        try {
            String command = "mount -o remount," + mode.toLowerCase(Locale.US) + " " + path;
            return e().a(new com.stericson.RootTools.c.b(command)).b(TIMEOUT) == 0;
        } catch (Exception e) {
            a_2.k("remount failed: " + e.getMessage());
            return false;
        }
    }

    // Copies this machine's file src onto the device path dst (which must be mounted RW).
    public static boolean a(String src, String dst) {
        try {
            return e().copy(src, dst);
        } catch (Exception e) {
            a_2.k("copy failed: " + e.getMessage());
            return false;
        }
    }

    // Opens the root shell; throws when the device has no root or root is refused.
    public static a_2 e() throws IOException {
        return a_2.open();
    }
}
