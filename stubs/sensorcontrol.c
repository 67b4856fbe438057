/*
 * Stand-in for the device's libsensorcontrol.so, the phone's sensor driver library, which no
 * registry serves. It holds only the natives that the app calls; each prints its name to stderr
 * and returns 0, so that SensorControl's System.loadLibrary("sensorcontrol") loads on this machine.
 */
#include <jni.h>
#include <stdio.h>

#define SENSOR_CALL(name) fprintf(stderr, "sensorcontrol: %s\n", name)

JNIEXPORT void JNICALL Java_com_quadetec_acc_SensorControl_init_1jni(JNIEnv *env, jclass cls) {
    SENSOR_CALL("init_jni");
}

JNIEXPORT void JNICALL Java_com_quadetec_acc_SensorControl_enter_1calibmode(JNIEnv *env, jclass cls) {
    SENSOR_CALL("enter_calibmode");
}

JNIEXPORT void JNICALL Java_com_quadetec_acc_SensorControl_exit_1calibmode(JNIEnv *env, jclass cls) {
    SENSOR_CALL("exit_calibmode");
}

JNIEXPORT jint JNICALL Java_com_quadetec_acc_SensorControl_accel_1calibrate(JNIEnv *env, jclass cls) {
    SENSOR_CALL("accel_calibrate");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_quadetec_acc_SensorControl_accel_1reset(JNIEnv *env, jclass cls) {
    SENSOR_CALL("accel_reset");
    return 0;
}
