/*
 * Shows live accelerometer readings and drives the native calibration driver from two buttons. On
 * creation it loads the layout, wires the buttons, initialises the native layer, enters
 * calibration mode and registers for accelerometer events. Resume re-enters the mode and
 * re-registers, while pause, stop and destroy unregister and leave it. Each button press disables
 * that button, then after one second runs WriteCalib, which makes sure a zero calibration file
 * exists before asking the driver to calibrate, or ResetCalib, which asks the driver to reset.
 * Sensor events update three axis labels and show a failure text when any axis reaches ±80.
 */
package com.quadetec.acc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MCubeAccActivity extends Activity implements SensorEventListener {
    private final String TAG="mCube-Sensor";
    /**
     * Used only in the log line after writing; the file itself is located through
     * getFileStreamPath and openFileOutput.
     */
    private static final String CALIBDIR="/data/data/com.quadetec.acc/files/";
    private static final String CALIBFILE="mcube-calib.txt";
    /**
     * Static, so it is shared by every instance of the activity; the sensor callback writes the
     * failure text here.
     */
    private static TextView mtxtShowResult;
    TextView xCoor; // declare X axis object
    TextView yCoor; // declare Y axis object
    TextView zCoor; // declare Z axis object
    File file;
    FileInputStream in;
    FileOutputStream out;
    /**
     * Created in onCreate on the main thread, so the delayed button work runs on the UI thread and
     * may update views and show toasts.
     */
    private static Handler mHandler;
    /**
     * Milliseconds between a tap and the calibration or reset work; the tapped button stays
     * unclickable for that whole time.
     */
    private final int mButtonDelay=1000;
    private static final String ShellPath="/system/bin/sh";
    private static final String ShellPathArgument="-c";
    /**
     * Set by runScript to the process output and error streams.
     */
    BufferedReader mCmdRspMsg = null;
    BufferedReader mCmdRspErrMsg = null;
    Button mButtonCalib;
    Button mButtonReset;
    private SensorManager sensorManager;
    /**
     * Latest readings in m/s² as Android reports them for the accelerometer; each event overwrites
     * all three.
     */
    private float accX=0, accY=0, accZ=0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // A Handler built with no arguments binds to the Looper of the calling thread, here the
        // main thread.
        mHandler = new Handler();
        findViews();
        setListensers();
        // init_jni runs before enter_calibmode.
        SensorControl.init_jni();
        SensorControl.enter_calibmode();//Enter calibration mode
        Log.i(TAG, "onCreate: Enter Calibration Mode");

        // Events arrive at onSensorChanged below at the normal delay rate.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    private void findViews() {
        mtxtShowResult=(TextView)findViewById(R.id.mTextView);
        xCoor=(TextView)findViewById(R.id.xcoor);
        yCoor=(TextView)findViewById(R.id.ycoor);
        zCoor=(TextView)findViewById(R.id.zcoor);
        mButtonCalib=(Button)findViewById(R.id.buttonCalib);
        mButtonReset=(Button)findViewById(R.id.buttonReset);
    }
    private void setListensers() {
        mButtonCalib.setOnClickListener(runButtonCalib);
        mButtonReset.setOnClickListener(runButtonReset);
    }
    /**
     * Blocks the caller until the process exits and only logs its exit code; any failure,
     * interruption included, is caught and logged here rather than passed on.
     */
    private void runScript(String script) throws InterruptedException{
        Log.d(TAG, "run script-> "+script);
        String[] command={ShellPath,ShellPathArgument, script};
        try {
            Process p = Runtime.getRuntime().exec(script);
            mCmdRspMsg = new BufferedReader(new InputStreamReader(p.getInputStream(),"UTF-8"));
            mCmdRspErrMsg = new BufferedReader(new InputStreamReader(p.getErrorStream(),"UTF-8"));
            int retResultCode = p.waitFor();
            Log.d(TAG, "run script : "+script);
            Log.d(TAG, "run script done! retResult: "+retResultCode);
        } catch (Exception e) {
            Log.d(TAG, "runScript,Exception");
            e.printStackTrace();
        }
    }
    private View.OnClickListener runButtonCalib=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Disable the button until next complete action.
            mButtonCalib.setClickable(false);
            // Runs after mButtonDelay ms; until then the button is unclickable, so further taps do
            // not reach this listener and do not queue more calibrations.
            mHandler.postDelayed(new Runnable(){
                public void run(){
                    MCubeAccActivity.this.WriteCalib();
                    //Enable button again
                    mButtonCalib.setClickable(true);
                }
            }, mButtonDelay);
        }
    };
    private View.OnClickListener runButtonReset=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Disable the button until next complete action.
            mButtonReset.setClickable(false);
            // Same one-second delay and re-enable pattern as the calibrate button, but it calls
            // ResetCalib.
            mHandler.postDelayed(new Runnable(){
                public void run(){
                    MCubeAccActivity.this.ResetCalib();
                    //Enable button again
                    mButtonReset.setClickable(true);
                }
            }, mButtonDelay);
        }
    };
    /**
     * Creates the calibration file with zero offsets only when it is absent; an existing file is
     * kept as it is. In both cases the driver calibration call runs afterwards.
     */
    public void WriteCalib() {

        // getFileStreamPath only builds the path; it does not create the file.
        file=getFileStreamPath(CALIBFILE);
        if(file.exists()) {
            // Only the overwrite message is shown; this branch does not change the file.
            Toast.makeText(this,getString(R.string.overwrite_calib),Toast.LENGTH_LONG).show();
            Log.i(TAG, "Calibration File exists");
        }
        else {
            try {
                // openFileOutput writes into the app's files directory, the file checked above;
                // the content is "0 0 0\n".
                out = openFileOutput(CALIBFILE, Context.MODE_WORLD_READABLE);	// file name : mcube-calib.txt
                out.write((Integer.toString(0)+" "
                        +Integer.toString(0)+" "
                        +Integer.toString(0)+"\n").getBytes());
                Log.i(TAG, "Write Calibration file to "+CALIBDIR+CALIBFILE);
            }catch (FileNotFoundException e) {
                Log.e(TAG, " FileNotFoundException");
            } catch (IOException e) {
                Log.e(TAG, " IOException");
            }
            finally {
                // The saved toast appears whenever out is non-null and closes without error, even
                // if the write above threw.
                if (out!=null) {
                    try {
                        out.close();
                        Toast.makeText(this,getString(R.string.save_calib),Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Log.e(TAG,e.toString());
                    }
                }
            }

        }
        //Call SensorControl.accel_calibrate() to do calibration
        SensorControl.accel_calibrate();
        Log.i(TAG, "mCube Application is Calling to SensorControl.accel_calibrate()");
    }
    /**
     * Resets through the driver without touching the calibration file, then tells the user the
     * calibration was cleared.
     */
    public void ResetCalib() {
        //Call SensorControl.accel_reset() to reset calibration
        SensorControl.accel_reset();
        Toast.makeText(this,getString(R.string.clear_calib),Toast.LENGTH_LONG).show();
        Log.i(TAG, "mCube Application is Calling to SensorControl.accel_reset()");
    }
    /**
     * Reverses onResume by stopping events and leaving calibration mode; onStop and onDestroy
     * repeat the same steps, so the native exit can run more than once during one shutdown.
     */
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        SensorControl.exit_calibmode();
    }
    /**
     * Runs each time the activity comes to the foreground, right after onCreate as well, and
     * registers and enters calibration mode again.
     */
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        SensorControl.enter_calibmode();
    }
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);
        SensorControl.exit_calibmode();
    }
    protected void onDestroy() {
        super.onDestroy();
        this.sensorManager.unregisterListener(this);
        SensorControl.exit_calibmode();

    }
    /**
     * Empty; SensorEventListener requires it, and accuracy changes do not affect the readout.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Takes only accelerometer events with at least three values. It copies X, Y and Z, shows each
     * one with the unit string and then checks the limits.
     */
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() ==Sensor.TYPE_ACCELEROMETER
                && event.values.length >= 3){
            try {
                if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
                    accX = event.values[0];
                    accY = event.values[1];
                    accZ = event.values[2];
                    xCoor.setText( "X:   " +accX+"\t"+getString(R.string.unit) );
                    xCoor.setTextColor(Color.CYAN);
                    yCoor.setText( "Y:   " +accY+"\t"+getString(R.string.unit));
                    yCoor.setTextColor(Color.CYAN);
                    zCoor.setText( "Z:   " +accZ+"\t"+getString(R.string.unit) );
                    zCoor.setTextColor(Color.CYAN);

                    // An axis at or beyond ±80 shows device_fail. For example, X=81.2 fails, while
                    // X=9.8, Y=0.1 and Z=-79.9 leave the text as it was. Every branch sets the
                    // same message, so the order only decides which test matches first.
                    if (accX>=80 || accX<=-80)
                    {
                        mtxtShowResult.setText(R.string.device_fail);
                    } else if (accY>=80 || accY<=-80)
                    {
                        mtxtShowResult.setText(R.string.device_fail);
                    } else if (accZ>=80 || accZ<=-80)
                    {
                        mtxtShowResult.setText(R.string.device_fail);
                    }
                }
            }catch(NullPointerException e) {
                // A null view from findViews, for example, lands here; the event is logged and
                // dropped without stopping later updates.
                Log.i(TAG, "NullPointer Exception on Sensor Event");
            }
        }
    }
}
