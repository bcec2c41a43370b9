/*
 * Supplies the two pages of the favorites screen: page 0 is a CustomListView and page 1 a
 * CustomGridViewFall. Each is wrapped in a RelativeLayout with an empty-state text, and the
 * FavoritesViewHolder is kept in the layout's tag. The view for page 1 is handed to
 * FavoritesActivity as its current page view. Page titles come from the same array through the
 * DateSource getTitle call.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.customview.CustomGridViewFall;
import galmevel.customview.CustomListView;
import galmevel.player.lite.FavoritesActivity;
import galmevel.player.lite.R;

public final class FavoritesPagerAdapter extends BaseAdapter implements DateSource {
	/**
	 * The array length fixes getCount at two, and getTitle indexes it directly, so a position
	 * outside 0..1 throws.
	 */
	private String[] titles = {"直播", "点播"};
	final FavoritesActivity activity;

	private FavoritesPagerAdapter(FavoritesActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	public FavoritesPagerAdapter(FavoritesActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final int getCount() {
		return titles.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final String getTitle(int position) {
		return titles[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FavoritesViewHolder viewHolder;
		if (convertView != null) {
			convertView.getTag();
		} else {
			viewHolder = new FavoritesViewHolder(activity, (byte) 0);
			if (position == 0) {
				viewHolder.listView = new CustomListView(parent.getContext());
			} else if (position == 1) {
				viewHolder.listView = new CustomGridViewFall(parent.getContext());
			}
			// A transparent cache hint and selector, with no divider, leave all row drawing to the
			// item views.
			viewHolder.listView.setCacheColorHint(Color.TRANSPARENT);
			viewHolder.listView.setSelector(android.R.color.transparent);
			viewHolder.listView.setDivider(null);
			viewHolder.listView.setDividerHeight(0);
			RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// The list and the empty text share these params, so both fill the layout inside the
			// same 10-pixel margin and overlap.
			params.setMargins(10, 10, 10, 10);
			relativeLayout.addView(viewHolder.listView, params);
			viewHolder.emptyView = new TextView(activity);
			viewHolder.emptyView.setTextSize(18);
			viewHolder.emptyView.setGravity(Gravity.CENTER);
			relativeLayout.addView(viewHolder.emptyView, params);
			viewHolder.emptyView.setVisibility(View.GONE);
			// The list shows the text instead of itself while it has no rows.
			viewHolder.emptyView.setText(R.string.noContent);
			viewHolder.listView.setEmptyView(viewHolder.emptyView);
			// FavoritesSwitchListener reads the holder back from this tag to reach the list's
			// adapter.
			relativeLayout.setTag(viewHolder);
			convertView = relativeLayout;
		}
		// This runs on every getView call for page 1, including calls that reuse a recycled view.
		if (position == 1) {
			FavoritesActivity.setPageView(activity, convertView);
		}
		return convertView;
	}
}
