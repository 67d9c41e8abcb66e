// Stand-in for the root shell library: the root shell of a stand-in device, and the library log
// (k).
//
// The device: System property "easyfonts.device.root" names a folder that plays the device's root
// file system; device paths map under it (/system/fonts/X -> <folder>/system/fonts/X), never onto
// this machine's /system. Unset: the device has no root. Root is available when
// <folder>/system/xbin/su exists; the root shell opens unless System property
// "easyfonts.device.su" is "deny" (root refused).
// Commands the shell carries out:
//   id                             prints "uid=0(root) gid=0(root)"
//   reboot                         records the reboot: appends the line "reboot" to
//                                  <folder>/reboot.log
//   chmod <octal mode> <path>      on the mapped file; fails when it is missing
//   am broadcast -a <action>       sends new Intent(action) through the running application
//   mount -o remount,rw|ro <path>  rw: creates the mapped folder if missing and marks it
//                                  writable (files may then be copied into it); ro: marks it
//                                  read-only again
// Other arguments answer "<name>: bad arguments" (exit code 1), other commands
// "sh: <name>: not found" (exit code 127). Each command runs on its own
// thread; the caller waits with command.b().
package com.stericson.RootTools;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class a_2 {
    static final String ROOT_PROPERTY = "easyfonts.device.root";
    static final String SU_PROPERTY = "easyfonts.device.su";

    // The device's mount table: mapped folders currently mounted read-write.
    private static final Set<String> rwMounts = Collections.synchronizedSet(new HashSet<String>());

    private final Path root;

    private a_2(Path root) {
        this.root = root;
    }

    // The folder that plays the device's root file system, or null when the device has no root.
    static File deviceRoot() {
        String folder = System.getProperty(ROOT_PROPERTY);
        return folder == null || folder.length() == 0 ? null : new File(folder).getAbsoluteFile();
    }

    static boolean hasSu() {
        File folder = deviceRoot();
        return folder != null && new File(folder, "system/xbin/su").isFile();
    }

    // Opens the root shell (what running su does).
    static a_2 open() throws IOException {
        if (!hasSu()) {
            throw new IOException("su not found");
        }
        if ("deny".equals(System.getProperty(SU_PROPERTY))) {
            throw new IOException("root access denied");
        }
        return new a_2(deviceRoot().toPath().normalize());
    }

    public static void k(String msg) {
        Log.d("RootTools", String.valueOf(msg));
    }

    // Starts the command on the shell and returns it.
    public com.stericson.RootTools.c.a a(final com.stericson.RootTools.c.a command) {
        // Commands added back to back can run at once and finish in either order, unlike
        // RootTools, whose shell runs queued commands one at a time.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(command);
            }
        }, "root-shell");
        thread.setDaemon(true);
        thread.start();
        return command;
    }

    private void execute(com.stericson.RootTools.c.a command) {
        int code = 0;
        try {
            for (String line : command.commands) {
                List<String> output = new ArrayList<String>();
                try {
                    // Words are split on whitespace with no quoting, unlike sh, so a quoted path
                    // holding a space arrives as several words and the command answers bad
                    // arguments.
                    code = run(line.trim().split("\\s+"), output);
                } catch (Exception e) {
                    output.add("sh: " + line + ": " + e.getMessage());
                    code = 1;
                }
                for (String out : output) {
                    command.a(command.id, out);
                }
            }
        } finally {
            command.finish(code);
        }
    }

    // Carries out one command; adds its output lines and returns its exit code.
    private int run(String[] w, List<String> output) throws IOException {
        String name = w[0];
        if (name.equals("id") && w.length == 1) {
            output.add("uid=0(root) gid=0(root)");
            return 0;
        }
        if (name.equals("reboot") && w.length == 1) {
            Files.write(root.resolve("reboot.log"), "reboot\n".getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return 0;
        }
        if (name.equals("chmod") && w.length == 3) {
            int mode;
            try {
                // Only an octal mode parses here, so a symbolic one such as u+x answers bad mode,
                // unlike the device's chmod; bits above the low nine are dropped, so 4755 sets
                // what 755 does.
                mode = Integer.parseInt(w[1], 8);
            } catch (NumberFormatException e) {
                output.add("chmod: bad mode: " + w[1]);
                return 1;
            }
            File file = map(w[2]);
            if (!file.exists()) {
                output.add("chmod: " + w[2] + ": No such file or directory");
                return 1;
            }
            // PosixFilePermission lists owner, group, others, each read, write, execute: the 9
            // mode bits from the top.
            Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
            for (PosixFilePermission p : PosixFilePermission.values()) {
                if ((mode & (0400 >> p.ordinal())) != 0) {
                    perms.add(p);
                }
            }
            Files.setPosixFilePermissions(file.toPath(), perms);
            return 0;
        }
        if (name.equals("am") && w.length == 4 && w[1].equals("broadcast") && w[2].equals("-a")) {
            Application app = ActivityThread.currentApplication();
            if (app == null) {
                output.add("Error: no running application");
                return 1;
            }
            output.add("Broadcasting: Intent { act=" + w[3] + " }");
            app.sendBroadcast(new Intent(w[3]));
            output.add("Broadcast completed: result=0");
            return 0;
        }
        if (name.equals("mount") && w.length == 4 && w[1].equals("-o")
                && (w[2].equals("remount,rw") || w[2].equals("remount,ro"))) {
            File folder = map(w[3]);
            if (w[2].endsWith("rw")) {
                // Any folder can be remounted here, and rw even creates it, unlike the device's
                // mount, which fails on a path that is not a mount point.
                folder.mkdirs();
                folder.setWritable(true);
                rwMounts.add(folder.getPath());
            } else {
                rwMounts.remove(folder.getPath());
            }
            return 0;
        }
        if (name.matches("id|reboot|chmod|am|mount")) {
            output.add(name + ": bad arguments");
            return 1;
        }
        output.add("sh: " + name + ": not found");
        return 127;
    }

    // Maps a device path under the device's folder.
    private File map(String devicePath) throws IOException {
        Path path = root.resolve(devicePath.replaceFirst("^/+", "")).normalize();
        if (!path.startsWith(root)) {
            throw new IOException(devicePath + ": outside the device");
        }
        return path.toFile();
    }

    // Copies this machine's file src onto the device path dst; only into a folder mounted
    // read-write.
    boolean copy(String src, String dst) throws IOException {
        File target = map(dst);
        for (File dir = target.getParentFile(); dir != null; dir = dir.getParentFile()) {
            if (rwMounts.contains(dir.getPath())) {
                Files.copy(new File(src).toPath(), target.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                return true;
            }
        }
        k(dst + ": Read-only file system");
        return false;
    }
}
