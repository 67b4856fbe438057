package com.quadetec.acc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandService {
    //Logs with Tag mCube
    private final static String TAG = "mCube";
    //Running script using sh in Android
    private final static String ShellPath = "/system/bin/sh";
    private final static String ShellPathArgument = "-c";
    //The successful completion value of running script;
    //which value to reflex it will be decided by the environment;
    public static final int SuccessEndCode = -1;

    private final Handler mHandler;
    //Buffers to reflex each error feedback and command response,
    //they will be feeded by running script.
    //We need to read them step by step instead of using size,
    //otherwise the program will be blocked by not reading value from buffer
    //then stay on it's location.
    BufferedReader mCmdRspMsg = null;
    BufferedReader mCmdRspErrMsg = null;

    public CommandService(Handler handler) {
        mHandler = handler;
    }

    //execCmd execute the received command
    public void execCmd(int cmdId, String script) {
        // The script runs on a separate thread, so execCmd returns at once and the result arrives
        // later through the handler.
        new ScriptThread(cmdId, script).start();
    }

    //Always read out(flush) the buffered message for avoiding
    //the message overflow because the last calling.
    private void showBufferedMsg(BufferedReader cmdRspMsg) {
        String line;
        // Reads until end of stream, so this blocks until the process closes it; an IOException is
        // logged and ends the drain early.
        Log.d(TAG, "showBufferedMsg()");
        try {
            while((line=cmdRspMsg.readLine()) != null) //Flush the rsp message buffer
                Log.d(TAG, line);
        } catch (IOException e) {
            Log.d(TAG, "showBufferedMsg exception!");
            e.printStackTrace();
        }
    }

    //Run the given script through the shell and report its exit code to the handler
    private void runScript(int cmdId, String script) {
        Log.d(TAG, "run script-> "+script);
        // Passing the whole script as one argument to sh -c lets it use pipes, redirection and
        // several commands.
        String[] command={ShellPath,ShellPathArgument, script};
        //Default value for the script return
        String retStr = null;
        try {
            Process p = Runtime.getRuntime().exec(command);
            //Bind buffers of command response and error messages
            mCmdRspMsg = new BufferedReader(new InputStreamReader(p.getInputStream(),"UTF-8"));
            mCmdRspErrMsg = new BufferedReader(new InputStreamReader(p.getErrorStream(),"UTF-8"));
            // The error stream drains on its own thread, so a full pipe on either stream cannot
            // stop the script while the other is being read.
            Thread errDrain = new Thread() {
                public void run() {
                    showBufferedMsg(mCmdRspErrMsg);
                }
            };
            errDrain.start();
            showBufferedMsg(mCmdRspMsg);
            errDrain.join();
            mCmdRspMsg.close();
            mCmdRspErrMsg.close();
            // Blocks this worker thread until the shell exits.
            int retResultCode = p.waitFor();
            Log.d(TAG, "run script done! retResult: "+retResultCode);
            Log.d(TAG, "Do not need to return anything.");

            // what is the command id, arg1 the shell exit code, arg2 SuccessEndCode, obj retStr,
            // which stays null.
            Message msg = mHandler.obtainMessage(cmdId, retResultCode, SuccessEndCode, retStr);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            // If the process cannot be started or waited on, this is only logged and no message
            // reaches the handler.
            e.printStackTrace();
            Log.d(TAG, "runScript,Exception");

        }
    }

    /**
     * One thread per command; the catch keeps exceptions from runScript away from the thread's
     * uncaught handler.
     */
    private class ScriptThread extends Thread {
        int mCmdId;
        String mScript = null;

        public ScriptThread(int cmdId, String script) {
            mCmdId = cmdId;
            mScript = script;
        }

        public void run() {
            try {
                runScript(mCmdId, mScript);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }
}
