/*
 * Backs the more page's list with an array of string resource ids; getItem boxes the id and
 * getItemId is the position. getView reuses a convertView when given one, otherwise inflates the
 * platform's single-text row, and sets the resource's text on it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galmevel.fragments.MoreFragment;

/**
 * The rows of the "more" page: each item is a string resource id, shown as its text.
 */
public final class MoreListAdapter extends BaseAdapter {
	final MoreFragment fragment;
	private final Context context;
	private final int[] labels;

	public MoreListAdapter(MoreFragment fragment, Context context, int[] labels) {
		this.fragment = fragment;
		this.context = context;
		this.labels = labels;
	}

	@Override
	public final int getCount() {
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(labels[position]);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView).setText(labels[position]);
		return convertView;
	}
}
