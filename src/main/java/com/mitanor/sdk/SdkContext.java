/*
 * Holds the state that the SDK's static calls share through one lazily created instance: activity,
 * appid, callback, fetched config and speed. It also brings the floating button back on a shake,
 * using an accelerometer listener that removes itself after the first strong jolt.
 */
package com.mitanor.sdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mitanor.sdk.data.model.Config;

public class SdkContext {

    private static SdkContext instance;

    public Activity mActivity;
    public String appid;
    public SdkCallback.Callback callback;
    public Config config;
    /**
     * Starts at 1; the speed menu's test steps it between -1 and 3.
     */
    public int speed = 1;

    /**
     * Created on first use and never reset, so its state outlives any single activity in the
     * process.
     */
    public static SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    /** 摇一摇: a jolt of over twice gravity shows the floating button again and stops listening. */
    public void addSensorHelper() {
        // Uses mActivity, so it must be set; each call registers a new listener.
        final SensorManager sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] v = event.values;
                // Magnitude of the acceleration vector, about 9.8 at rest, so the threshold is
                // about 19.6 m/s². For example, values {30, 9.8, 0} give about 31.6 and trigger,
                // while {0, 9.8, 0} give 9.8 and do not.
                if (Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) > SensorManager.GRAVITY_EARTH * 2) {
                    // Unregistered first, so one shake restores the button once and later events
                    // are ignored.
                    sensorManager.unregisterListener(this);
                    SDK.floatingVisible(true);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }
}
