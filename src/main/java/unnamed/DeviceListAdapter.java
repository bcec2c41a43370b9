/*
 * Shows each device the controller holds as one text row, marking the rows whose remote is among
 * the client's subscribers.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galmevel.connect.example.Controller;

public final class DeviceListAdapter extends BaseAdapter
{
	final Controller controller;

	public DeviceListAdapter(final Controller controller)
	{
		this.controller = controller;
	}

	@Override
	public final int getCount()
	{
		// A null device list shows as zero rows.
		return (Controller.getDevices(this.controller) != null ? Controller.getDevices(this.controller).size() : 0);
	}

	@Override
	public final Object getItem(final int position)
	{
		return (Controller.getDevices(this.controller).get(position));
	}

	@Override
	public final long getItemId(int position)
	{
		// Every row has id 0.
		return (0);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		Remote device = (Remote) Controller.getDevices(this.controller).get(position);
		TextView textView;

		// A recycled view is reused as it is; a new one uses the controller as its Context.
		if (convertView == null)
		{
			textView = new TextView(this.controller);
			textView.setTextSize(25);
		}
		else
		{
			textView = (TextView) convertView;
		}
		String text = device.device.getName();

		// Matching is by reference, and each matching subscriber appends one more tab and
		// "connected".
		for (Remote dev : Controller.getClient(this.controller).getSubscribers())
		{
			if (dev == device)
			{
				text += "\tconnected";
			}
		}

		textView.setText(text);

		return (textView);
	}
}
