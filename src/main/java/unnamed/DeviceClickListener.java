/*
 * Handles a tap in the device list: it starts a ConnectThread for the tapped Remote and replaces
 * the list dialog with the progress dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.player.lite.R;

final class DeviceClickListener implements AdapterView.OnItemClickListener {
	final DeviceSearchTask task;

	DeviceClickListener(DeviceSearchTask task) {
		this.task = task;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Remote remote = (Remote) adapterView.getItemAtPosition(position);
		ConnectThread connectThread = new ConnectThread(this, remote);
		connectThread.start();
		// Reuses searchingDialog with a connecting message; the connectedTask and failTask that
		// ConnectThread posts were given this dialog in onPreExecute.
		task.searchingDialog.setMessage(task.activity.getString(R.string.duringConnection)).show();
		task.deviceDialog.dismiss();
	}
}
