package com.quadetec.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MCubeAccActivityTest {
    private ActivityController<MCubeAccActivity> controller;
    private MCubeAccActivity activity;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MCubeAccActivity.class);
        activity = controller.get();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        controller.setup();
    }

    private void send(float x, float y, float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String calibFile() throws Exception {
        return new String(Files.readAllBytes(activity.getFileStreamPath("mcube-calib.txt").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void readingShowsEachAxisWithUnit() {
        send(1.5f, -2f, 9.8f);
        String unit = activity.getString(R.string.unit);
        assertEquals("X:   1.5\t" + unit, text(R.id.xcoor));
        assertEquals("Y:   -2.0\t" + unit, text(R.id.ycoor));
        assertEquals("Z:   9.8\t" + unit, text(R.id.zcoor));
    }

    @Test
    public void deviceCheckFlagsOnlyReadingBeyondRange() {
        send(79f, -79f, 9.8f);
        assertEquals("", text(R.id.mTextView));
        send(0f, -80f, 0f);
        assertEquals(activity.getString(R.string.device_fail), text(R.id.mTextView));
    }

    @Test
    public void calibrateWritesZerosAndShowsSaveToast() throws Exception {
        press(R.id.buttonCalib);
        assertEquals("0 0 0\n", calibFile());
        assertEquals(activity.getString(R.string.save_calib), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calibrateKeepsExistingFileAndShowsOverwriteToast() throws Exception {
        press(R.id.buttonCalib);
        File file = activity.getFileStreamPath("mcube-calib.txt");
        Files.write(file.toPath(), "1 2 3\n".getBytes(StandardCharsets.UTF_8));
        press(R.id.buttonCalib);
        assertEquals("1 2 3\n", calibFile());
        assertEquals(activity.getString(R.string.overwrite_calib), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetShowsClearToast() {
        press(R.id.buttonReset);
        assertEquals(activity.getString(R.string.clear_calib), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void survivesPauseResumeStopDestroy() {
        controller.pause().resume();
        assertTrue(shadowOf(sensorManager).hasListener(activity));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensorManager).hasListener(activity));
    }
}
