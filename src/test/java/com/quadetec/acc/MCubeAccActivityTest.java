/*
 * Checks MCubeAccActivity's readout, range check, calibration buttons and lifecycle, using Launch
 * as the host. Before each test, Launch starts a fresh activity with a shadow accelerometer. Tests
 * feed readings with host.send and click with host.press. They then read TextViews, the latest
 * toast or the calibration file in app storage.
 */
package com.quadetec.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MCubeAccActivityTest {
    /**
     * Used as a plain object: only its helpers and fields are used here, never its own run test.
     */
    private final Launch host = new Launch();
    private MCubeAccActivity activity;

    @Before
    public void start() {
        host.start();
        activity = host.activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String calibFile() throws Exception {
        // getFileStreamPath points into the app's private files directory, where the calibration
        // file is expected.
        return new String(Files.readAllBytes(activity.getFileStreamPath("mcube-calib.txt").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void readingShowsEachAxisWithUnit() {
        host.send(1.5f, -2f, 9.8f);
        String unit = activity.getString(R.string.unit);
        // Each axis shows a prefix, the float's text, a tab and the unit, so 1.5f shows as "X:
        // 1.5" and -2f as "-2.0".
        assertEquals("X:   1.5\t" + unit, text(R.id.xcoor));
        assertEquals("Y:   -2.0\t" + unit, text(R.id.ycoor));
        assertEquals("Z:   9.8\t" + unit, text(R.id.zcoor));
    }

    @Test
    public void deviceCheckFlagsOnlyReadingBeyondRange() {
        // Readings of ±79 on X and Y leave the message empty, while -80 on Y sets device_fail, so
        // the flag fires between 79 and 80 in absolute value.
        host.send(79f, -79f, 9.8f);
        assertEquals("", text(R.id.mTextView));
        host.send(0f, -80f, 0f);
        assertEquals(activity.getString(R.string.device_fail), text(R.id.mTextView));
    }

    @Test
    public void calibrateWritesZerosAndShowsSaveToast() throws Exception {
        host.press(R.id.buttonCalib);
        // With no file yet, calibrating writes one line of three zeros ending in a newline.
        assertEquals("0 0 0\n", calibFile());
        assertEquals(activity.getString(R.string.save_calib), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calibrateKeepsExistingFileAndShowsOverwriteToast() throws Exception {
        host.press(R.id.buttonCalib);
        File file = activity.getFileStreamPath("mcube-calib.txt");
        // Writing new content by hand shows that the second press leaves an existing file
        // untouched and only shows the overwrite toast.
        Files.write(file.toPath(), "1 2 3\n".getBytes(StandardCharsets.UTF_8));
        host.press(R.id.buttonCalib);
        assertEquals("1 2 3\n", calibFile());
        assertEquals(activity.getString(R.string.overwrite_calib), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetShowsClearToast() {
        host.press(R.id.buttonReset);
        assertEquals(activity.getString(R.string.clear_calib), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void survivesPauseResumeStopDestroy() {
        // After a pause and resume the activity must be a sensor listener, and after destroy it
        // must no longer be one.
        host.controller.pause().resume();
        assertTrue(shadowOf(host.sensorManager).hasListener(activity));
        host.controller.pause().stop().destroy();
        assertFalse(shadowOf(host.sensorManager).hasListener(activity));
    }
}
