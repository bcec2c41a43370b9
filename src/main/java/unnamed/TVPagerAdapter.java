/*
 * Adapts channel groups to a paging view: count, items and titles come from groups, which
 * setGroups replaces wholesale before notifying observers. getView ignores convertView and builds
 * a new page each call: a RelativeLayout with a full-size CustomListView, whose item clicks go to
 * a ChannelClickListener, and a centred ProgressBar. The ChannelViewHolder set as the page's tag
 * lets later code reach the list and spinner without searching the view tree.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import galmevel.customview.CustomListView;
import galmevel.fragments.TVFragment;

import java.util.ArrayList;

/**
 * One page per live channel group, titled with the group's name; each page is a channel list
 * with a progress spinner over it until its channels arrive.
 */
public final class TVPagerAdapter extends BaseAdapter implements DateSource {
	final TVFragment fragment;
	private ArrayList groups = new ArrayList();

	public TVPagerAdapter(TVFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The channel groups, one per page.
	 */
	public final ArrayList getGroups() {
		return groups;
	}

	public final void setGroups(ArrayList groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return groups.size();
	}

	@Override
	public final Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final String getTitle(int position) {
		// Every element must be a ChannelGroupBase, or this cast throws.
		return ((ChannelGroupBase) groups.get(position)).name;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout page = new RelativeLayout(parent.getContext());
		ChannelViewHolder holder = new ChannelViewHolder();
		holder.listView = new CustomListView(parent.getContext());
		// A transparent cache colour hint keeps a solid colour from showing behind rows while the
		// list scrolls.
		holder.listView.setCacheColorHint(Color.TRANSPARENT);
		holder.listView.setOnItemClickListener(new ChannelClickListener(fragment));
		page.addView(holder.listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		holder.progressBar = new ProgressBar(parent.getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the list, so it draws on top of it.
		page.addView(holder.progressBar, lp);
		page.setTag(holder);
		return page;
	}
}
