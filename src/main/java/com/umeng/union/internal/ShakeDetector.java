/*
 * start registers this listener for the accelerometer at game rate and stop unregisters it.
 * onSensorChanged takes samples at least 70 ms apart, works out how fast the acceleration vector
 * changed per second and calls the callback once that reaches 300. A true answer from the callback
 * sets the volatile stopped flag, after which events are ignored though the listener stays
 * registered until stop. Every system call is wrapped so failures are printed rather than thrown.
 */
package com.umeng.union.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector on the accelerometer. It reports to the callback when the change in acceleration
 * per second reaches a threshold, and goes silent once the callback returns true.
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * Change of acceleration per second, in the sensor's units, needed to count as a shake.
     */
    private static final int SPEED_THRESHOLD = 300;
    /**
     * Shortest gap, in milliseconds, between two samples that are compared.
     */
    private static final int MIN_INTERVAL_MS = 70;

    private SensorManager sensorManager;
    private Callback callback;
    /**
     * Volatile so a value written by the callback is seen by whichever thread delivers later
     * sensor events.
     */
    private volatile boolean stopped;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeDetector(Context context) {
        try {
            // If the lookup fails, sensorManager stays null and start and stop then do nothing.
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            if (this.sensorManager != null) {
                // A device without an accelerometer gives null here, and the listener is not
                // registered; the catch takes anything thrown.
                Sensor accelerometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                this.sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCallback(Callback callback) {
        // Events that arrive before a callback is set are ignored without updating the stored
        // sample.
        this.callback = callback;
    }

    public void stop() {
        try {
            if (this.sensorManager != null) {
                // stop does not reset stopped, so a detector silenced by the callback stays silent
                // after a new start.
                this.sensorManager.unregisterListener(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (stopped) {
            return;
        }
        try {
            // A local copy keeps this event on one callback even if setCallback changes the field
            // meanwhile.
            Callback callback = this.callback;
            if (callback == null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // lastTime starts at 0, so the first event passes the gate. Its delta is then divided by the
            // whole epoch time, giving a speed near zero that cannot trigger.
            long timeDelta = currentTime - lastTime;
            // Samples less than 70 ms apart are dropped without updating the stored time or
            // values, so each speed is measured over at least 70 ms.
            if (timeDelta < MIN_INTERVAL_MS) {
                return;
            }
            lastTime = currentTime;
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            // The new values become the baseline, so each speed compares a sample with the
            // previous accepted one.
            lastX = x;
            lastY = y;
            lastZ = z;
            // change of acceleration per second since the last sample
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) * 1000.0 / timeDelta;
            // Example: a delta vector of length 21 over 70 ms gives 21 * 1000 / 70 = 300, which
            // just reaches the threshold.
            if (speed >= SPEED_THRESHOLD) {
                try {
                    // A true result makes every later event return at once; this class never sets
                    // the flag back to false.
                    stopped = callback.onShake();
                } catch (Throwable e) {
                    // A throwing callback leaves stopped unchanged, so detection goes on.
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface Callback {
        /**
         * Return true to silence the detector for good, false to keep hearing shakes.
         */
        boolean onShake();
    }
}
