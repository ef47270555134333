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
public class l1 implements SensorEventListener {

    private static final int a = 300;
    private static final int b = 70;

    private SensorManager e;
    private a_2 d;
    private volatile boolean c;
    private long i;
    private float f;
    private float g;
    private float h;

    public l1(Context context) {
        try {
            this.e = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void a() {
        try {
            if (this.e != null) {
                Sensor accelerometerSensor = this.e.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                this.e.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void a(a_2 callback) {
        this.d = callback;
    }

    public void b() {
        try {
            if (this.e != null) {
                this.e.unregisterListener(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (c) {
            return;
        }
        try {
            a_2 callback = this.d;
            if (callback == null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // i starts at 0, so the first event passes the gate. Its delta is then divided by the
            // whole epoch time, giving a speed near zero that cannot trigger.
            long timeDelta = currentTime - i;
            // Samples less than 70 ms apart are dropped without updating the stored time or
            // values, so each speed is measured over at least 70 ms.
            if (timeDelta < b) {
                return;
            }
            i = currentTime;
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            float deltaX = x - f;
            float deltaY = y - g;
            float deltaZ = z - h;
            f = x;
            g = y;
            h = z;
            // change of acceleration per second since the last sample
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) * 1000.0 / timeDelta;
            // Example: a delta vector of length 21 over 70 ms gives 21 * 1000 / 70 = 300, which
            // just reaches the threshold.
            if (speed >= a) {
                try {
                    // A true result makes every later event return at once; this class never sets
                    // the flag back to false.
                    c = callback.a();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface a_2 {
        boolean a();
    }
}
