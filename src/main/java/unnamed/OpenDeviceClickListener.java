/*
 * On click, starts the Device activity from the given main activity with an explicit Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import galmevel.connect.example.Device;
import galmevel.connect.example.main;

public final class OpenDeviceClickListener implements View.OnClickListener
{
	final main mainActivity;
	
	public OpenDeviceClickListener(main mainActivity) {
		this.mainActivity=mainActivity;
	}

	public final void onClick(View v) {
		mainActivity.startActivity(new Intent(mainActivity, Device.class));
	}
}
