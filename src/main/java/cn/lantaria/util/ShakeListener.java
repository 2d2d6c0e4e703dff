/*
 * Watches the default accelerometer and fires a callback when readings change fast enough to count
 * as a shake. The constructor registers at once. stop() unregisters and start() registers again.
 * Events are sampled at most every 70 ms, and each sampled reading is compared with the previous
 * sampled one.
 */
package cn.lantaria.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇:加速度变化速度超过阈值时回调 onShake()
 */
public class ShakeListener implements SensorEventListener {
	private static final int SPEED_THRESHOLD = 3000; // 速度阈值
	private static final int UPDATE_INTERVAL = 70; // 两次检测的最小间隔(毫秒)
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastTime;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastTime;
		// An event within 70 ms of the last accepted one is dropped without updating the stored
		// reading.
		if (interval < UPDATE_INTERVAL) {
			return;
		}
		lastTime = now;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Change magnitude per millisecond, scaled by 10000. A change of 21 m/s² over 70 ms gives
		// 21 / 70 * 10000 = 3000, just enough to fire. The first event sees lastTime 0, so its
		// huge interval gives almost zero and it only primes the stored reading.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
