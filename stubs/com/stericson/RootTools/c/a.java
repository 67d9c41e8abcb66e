// Stand-in for the root shell library: a command for the root shell. The shell (a_2) calls
// a(id, line) once per output line and then finish(exitCode); b() waits for that.
package com.stericson.RootTools.c;

import java.util.concurrent.TimeoutException;

public abstract class a {
    public final int id;
    public final String[] commands;
    private boolean finished;
    private int exitCode;

    public a(int id, String... commands) {
        this.id = id;
        this.commands = commands;
    }

    // One output line of the command.
    public abstract void a(int id, String line);

    // Called by the shell once every line has been given.
    public final synchronized void finish(int code) {
        exitCode = code;
        finished = true;
        notifyAll();
    }

    // Waits until the command has finished and returns its exit code (0 is success).
    public final int b() throws InterruptedException, TimeoutException {
        return b(0);
    }

    // As b(), waiting at most timeoutMs milliseconds (0: no limit).
    public final synchronized int b(int timeoutMs) throws InterruptedException, TimeoutException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!finished) {
            long left = end - System.currentTimeMillis();
            if (timeoutMs == 0) {
                wait();
            } else if (left > 0) {
                wait(left);
            } else {
                throw new TimeoutException("command did not finish in " + timeoutMs + " ms");
            }
        }
        return exitCode;
    }
}
