package com.quadetec.acc;

import android.os.Handler;

public class Command {
    /**
     * Each call builds a new CommandService, so every command runs on its own thread.
     */
    public static void send (int cmdId, String script, Handler handler) {
        CommandService mCmdServ = new CommandService(handler);
        mCmdServ.execCmd(cmdId, script);
    }
}
