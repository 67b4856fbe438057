/*
 * Runs shell scripts through Command.send and checks that each one reports back to a Handler. The
 * reply must carry the command id in what, the script's exit code in arg1 and
 * CommandService.SuccessEndCode in arg2. Replies arrive on a background HandlerThread and are
 * queued so the test thread can wait on them.
 */
package com.quadetec.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    /**
     * Filled on the handler thread and drained on the test thread; the blocking queue carries the
     * hand-off between them.
     */
    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();
    private Handler handler;

    @Before
    public void startHandler() {
        HandlerThread thread = new HandlerThread("replies");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        };
    }

    private void assertReply(int cmdId, int exitCode) throws InterruptedException {
        // Waits up to 10 s and returns null if nothing came, so a silent command fails the
        // assertion below instead of blocking the test forever.
        Message reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply from the command", reply);
        assertEquals(cmdId, reply.what);
        assertEquals(exitCode, reply.arg1);
        assertEquals(CommandService.SuccessEndCode, reply.arg2);
    }

    @Test
    public void sendReportsCommandIdAndExitCode() throws Exception {
        // The script prints a line and exits with 3, which must come back unchanged as arg1.
        Command.send(CommandId.READ_OFFSET, "echo reading; exit 3", handler);
        assertReply(CommandId.READ_OFFSET, 3);
    }

    @Test
    public void scriptPrintingMuchStillReports() throws Exception {
        // Writes about 200 kB to stderr and 200 kB of x to stdout, enough to fill a typical pipe
        // buffer on each stream, so a reply shows that both streams were drained.
        Command.send(CommandId.SET_OFFSET,
                "head -c 200000 /dev/zero >&2; head -c 200000 /dev/zero | tr '\\0' x", handler);
        assertReply(CommandId.SET_OFFSET, 0);
    }
}
