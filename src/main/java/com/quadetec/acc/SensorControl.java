package com.quadetec.acc;

public class SensorControl {
	public static native void init_jni();
	public static native void enter_calibmode();
	public static native void exit_calibmode();
	public static native int accel_calibrate();
	public static native int accel_reset();
	public static native void dumpDOT();
	public static native int[] getRBM(int[] ab);
	public static native int[] getRAW(int[] ab);
	
	static {
		try {
			// If the library is missing, only a warning with the load error is printed; the first
			// native call then throws UnsatisfiedLinkError.
			System.loadLibrary("sensorcontrol");
			System.out.println("Trying to load libsensorcontrol.so");
		}
		catch (UnsatisfiedLinkError e) {
			System.out.println("WARNING:could not load libsensorcontrol.so: " + e);
		}

	}
}
