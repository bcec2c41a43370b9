/*
 * Searches for remote devices in the background and drives the dialogs around the search.
 * onPreExecute builds the device-selection and progress dialogs, shows the progress dialog, and
 * passes the activity and that dialog to the controller's failTask and connectedTask.
 * doInBackground calls refreshSessions. onPostExecute then shows either the device list or a
 * no-device dialog. Every close, cancel and retry path clears controller.connectInProgress, and
 * the retry buttons call connect again.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import galmevel.player.lite.R;

import java.util.ArrayList;

final class DeviceSearchTask extends AsyncTask {
	Dialog deviceDialog;
	ActionDialog searchingDialog;
	Activity activity;
	private ListView deviceList;
	final TvController controller;

	@Override
	protected final Object doInBackground(Object[] params) {
		return controller.manager.refreshSessions();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result must be a non-null ArrayList, or size() fails. Its size picks the dialog,
		// while the adapter reads the list from getSessions().
		ArrayList<Remote> list = (ArrayList<Remote>) result;
		super.onPostExecute(list);
		searchingDialog.dismiss();
		Log.i("TVController", "SearchTask.onPostExecute. device " + list.size());
		if (list.size() > 0) {
			deviceList.setAdapter(new TvDeviceListAdapter(controller, activity,
					controller.manager.getSessions()));
			deviceList.setOnItemClickListener(new DeviceClickListener(this));

			deviceDialog.show();
		} else if (list.size() == 0) {
			new ActionDialog(activity, R.layout.dialog_no_available_device)
					.setPositiveButton(activity.getString(R.string.tryAgain),
							new RetryNoDeviceListener(this))
					.setNegativeButton(activity.getString(R.string.close),
							new CloseDialogListener(this)).show();
		}
	}

	public DeviceSearchTask(TvController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		deviceDialog = new ActionDialog(activity, R.layout.dialog_select_device)
			.setPositiveButton(activity.getString(R.string.tryAgain),
					new RetrySearchListener(this))
			.setNegativeButton(activity.getString(R.string.close),
					new CancelDialogListener(this));
		deviceDialog.setOnCancelListener(new DismissCancelListener(this));

		searchingDialog = new ActionDialog(activity, R.layout.dialog_doing, (byte) 0)
				.build();
		// Looked up here so that onPostExecute, which AsyncTask runs after onPreExecute, can fill
		// it.
		deviceList = (ListView) deviceDialog.findViewById(R.id.deviceList);
		searchingDialog.setMessage(activity.getString(R.string.searchingDevice)).show();
		controller.failTask.setActivity(activity);
		controller.failTask.setDialog(searchingDialog);
		controller.connectedTask.setActivity(activity);
		controller.connectedTask.setDialog(searchingDialog);
	}
}
