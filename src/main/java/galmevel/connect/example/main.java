/*
 * Shows the example's launcher layout and gives each of its two buttons a click listener built
 * with this activity. Nothing else runs until a button is tapped.
 */
package galmevel.connect.example;

import android.app.Activity;
import android.os.Bundle;

import galmevel.player.lite.R;

import unnamed.OpenControllerClickListener;
import unnamed.OpenDeviceClickListener;

/**
 * Launcher of the example: one button opens the Controller, the other the Device.
 */
public class main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.open_controller).setOnClickListener(new OpenControllerClickListener(this));
		findViewById(R.id.open_device).setOnClickListener(new OpenDeviceClickListener(this));
	}
}
