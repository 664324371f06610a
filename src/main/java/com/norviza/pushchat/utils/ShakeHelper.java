/*
 * Listens to the accelerometer and opens the shake screen as a new task when any axis reading
 * passes the threshold, at most once per interval. A static field holds the newest helper, and
 * creating a helper unregisters the previous one. Registration happens only if the preference is
 * on and the device has the sensor. The preference is read again at each shake, so turning it off
 * stops listening at the next strong shake.
 */
package com.norviza.pushchat.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norviza.pushchat.ShakeActivity;

/**
 * 摇一摇: 设置里的开关("shake")打开时监听加速度传感器, 摇动手机打开门禁码页(ShakeActivity)。
 * 每次新建都替换上一个监听; 开关关闭时不再监听。
 */
public class ShakeHelper implements SensorEventListener {
    /** 任一方向的加速度超过此值(m/s²)视为摇动 */
    private static final float SHAKE_THRESHOLD = 19f;
    /** 两次摇动之间至少间隔的毫秒数 */
    private static final long SHAKE_INTERVAL = 2000;
    private static ShakeHelper current;

    private final Context context;
    private final SensorManager sensorManager;
    private long lastShakeTime;

    public ShakeHelper(Context context) {
        // The application context is kept so the helper holds no activity; starting an activity
        // from it needs the new-task flag set below.
        this.context = context.getApplicationContext();
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        synchronized (ShakeHelper.class) {
            if (current != null) {
                current.stop();
            }
            current = this;
        }
        if (isOn() && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private boolean isOn() {
        return context.getSharedPreferences("shake", Context.MODE_PRIVATE).getBoolean("shake", true);
    }

    private void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        // Absolute values let a swing either way on an axis count; gravity alone gives about 9.8
        // on the axis pointing down, which is under the threshold.
        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        float z = Math.abs(event.values[2]);
        if (x > SHAKE_THRESHOLD || y > SHAKE_THRESHOLD || z > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            if (now - lastShakeTime < SHAKE_INTERVAL) {
                return;
            }
            lastShakeTime = now;
            if (!isOn()) {
                stop();
                return;
            }
            Intent intent = new Intent(context, ShakeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
