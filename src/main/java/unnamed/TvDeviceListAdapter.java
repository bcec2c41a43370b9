/*
 * List adapter that inflates an item_device row for each entry and fills it with that Remote's
 * device name, reading directly from the array it was given.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galmevel.player.lite.R;

/**
 * Shows one row per device name. devices must not be null, because getCount reads its length.
 */
final class TvDeviceListAdapter extends BaseAdapter {

	final TvController controller;

	Remote[] devices;
	Context context;

	public TvDeviceListAdapter(TvController controller, Context context, Remote[] devices) {
		super();
		this.controller = controller;
		// The array is kept by reference and never copied, so changes to its elements show on the
		// next getView.
		this.devices = devices;
		this.context = context;
	}
	@Override
	public int getCount() {
		Log.i("TVController", "[DeviceListAdapter.getCount] count is " + devices.length);
		// The list asks only for positions 0 to this count minus one, which keeps getItem and
		// getView inside the array.
		return devices.length;
	}

	@Override
	public Object getItem(int position) {
		return devices[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout. The name is set on every call, so a reused row
		// never shows the previous device.
		if(convertView == null) {
			// Inflating with a null parent means item_device's root layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);
		}
		Log.i("TVController", "[DeviceListAdapter.getView]");
		((TextView)convertView.findViewById(R.id.deviceName)).setText(devices[position].device.getName());
		// A Remote whose device is null makes getView throw a NullPointerException.
		return convertView;
	}

}
