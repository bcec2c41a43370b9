/*
 * On a click, redraws the list at once with the current devices, then starts a RefreshThread to
 * load sessions off the UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import galmevel.connect.example.Controller;

public final class RefreshClickListener implements View.OnClickListener
{
	final Controller controller;

	public RefreshClickListener(final Controller controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View view)
	{
		((BaseAdapter) Controller.getListView(this.controller).getAdapter()).notifyDataSetChanged();

		new RefreshThread(this).start();
	}
}
