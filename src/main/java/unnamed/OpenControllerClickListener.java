/*
 * On click, starts the Controller activity from the given main activity with an explicit Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import galmevel.connect.example.Controller;
import galmevel.connect.example.main;

public final class OpenControllerClickListener implements View.OnClickListener
{
	final main mainActivity;

	public OpenControllerClickListener(main mainActivity) {
		this.mainActivity=mainActivity;
	}

	public final void onClick(View v) {
		mainActivity.startActivity(new Intent(mainActivity, Controller.class));
	}
}
