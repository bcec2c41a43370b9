/*
 * Compares each reading's acceleration magnitude with the threshold; lastShake, starting at 0,
 * keeps shakes a second apart. It is updated before the connection check, so a shake with no TV
 * still starts the gap. A qualifying shake sends the shakeMessage text in a message Action to the
 * first device.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

/**
 * Accelerometer listener of the special live room (channel 5042): a shake of the phone, at most
 * one a second, sends the TV a "message" action saying so.
 */
public final class ShakeListener implements SensorEventListener {
	/** Acceleration, gravity included, that counts as a shake: twice the earth's. */
	private static final float SHAKE_ACCELERATION = 2 * SensorManager.GRAVITY_EARTH;

	final ControllerActivity activity;
	private long lastShake;

	public ShakeListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		long now = System.currentTimeMillis();
		// At rest the magnitude is about 9.8, under the 19.6 threshold; x=15, y=10, z=5 gives
		// about 18.7, still too weak to count.
		if (Math.sqrt(x * x + y * y + z * z) < SHAKE_ACCELERATION || now - lastShake < 1000) {
			return;
		}
		lastShake = now;
		TvController tv = ControllerActivity.getDevice(activity);
		if (tv.isConnected()) {
			Action action = Action.create("message");
			action.strArg = activity.getString(R.string.shakeMessage);
			tv.manager.sendAction(action, tv.getFirstDevice());
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
