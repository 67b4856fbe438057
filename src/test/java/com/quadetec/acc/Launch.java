/*
 * Drives MCubeAccActivity under Robolectric, both as a command-line harness and as a helper that
 * MCubeAccActivityTest reuses. start must run first, because it fills the controller, activity,
 * sensorManager and accelerometer fields that send, press and run read. run parses the acc
 * property, feeds each reading and prints the SCREEN views after it. It then clicks each button
 * from press and compares the toast count before and after each click.
 */
package com.quadetec.acc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part that Android does on a phone, and no more. It gives the host an
 * accelerometer, starts MCubeAccActivity, hands it the readings of -Dacc (x,y,z triples separated
 * by ;), printing the screen after each, clicks the buttons named in -Dpress (view id names,
 * comma-separated) and prints the toast that each gives, then pauses, stops and destroys it.
 * Run by: mvn -q test -Dtest=Launch -Dacc="1,2,3;0,0,95" -Dpress=buttonCalib,buttonReset
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Id names of the TextViews printed after each reading, turned into resource ids at run time
     * by id().
     */
    private static final String[] SCREEN = {"mTextView", "xcoor", "ycoor", "zcoor"};

    ActivityController<MCubeAccActivity> controller;
    MCubeAccActivity activity;
    SensorManager sensorManager;
    Sensor accelerometer;

    /** Gives the host an accelerometer, then starts the activity as Android does. */
    void start() {
        // buildActivity only creates the activity and runs no lifecycle step until setup, which
        // leaves room to add the sensor first.
        controller = Robolectric.buildActivity(MCubeAccActivity.class);
        activity = controller.get();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Done before controller.setup() so the accelerometer is already present when the activity
        // starts and registers for readings.
        shadowOf(sensorManager).addSensor(accelerometer);
        controller.setup();
    }

    /** Hands the activity one accelerometer reading. */
    void send(float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, values).build());
    }

    /** Clicks a view, then lets the 1 s that its action waits go by. */
    void press(int id) {
        activity.findViewById(id).performClick();
        // Advances the paused main looper by a second so that work posted with a delay runs before
        // the toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void run() {
        start();
        // An empty property or a trailing ; yields a blank entry, which is skipped, so no reading
        // is sent for it.
        for (String reading : System.getProperty("acc", "").split(";")) {
            if (reading.isBlank()) continue;
            String[] axes = reading.split(",");
            float[] values = new float[3];
            // Only the first three parts are read, so "0,0,95" gives {0f, 0f, 95f}; fewer parts or
            // a non-number throws and fails the run.
            for (int i = 0; i < 3; i++) values[i] = Float.parseFloat(axes[i].trim());
            send(values);
            System.out.println("reading " + reading.trim());
            for (String name : SCREEN) {
                TextView view = activity.findViewById(id(activity, name));
                System.out.println("  " + name + ": " + view.getText());
            }
        }
        for (String name : System.getProperty("press", "").split(",")) {
            if (name.isBlank()) continue;
            // Counting toasts before the click tells a new toast apart from one left by an earlier
            // press; an unchanged count prints (none).
            int toasts = ShadowToast.shownToastCount();
            press(id(activity, name.trim()));
            System.out.println("press " + name.trim() + ": toast: "
                    + (ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : "(none)"));
        }
        // Runs the teardown half of the lifecycle so the activity's pause, stop and destroy paths
        // also execute.
        controller.pause().stop().destroy();
    }

    private static int id(Context context, String name) {
        // getIdentifier returns 0 when no id has that name, so a misspelt name makes the lookup
        // fail.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
