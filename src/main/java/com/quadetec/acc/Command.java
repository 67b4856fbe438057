/*
 * Hands one script and its command id to a new CommandService.
 */
package com.quadetec.acc;

import android.os.Handler;

public class Command {
    public static void send (int cmdId, String script, Handler handler) {
        new CommandService(handler).execCmd(cmdId, script);
    }
}
