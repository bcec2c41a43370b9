/*
 * Grid adapter for the Lanmu screen that packs the inherited item list three to a row. Each
 * adapter position is one view holding a row of three inflated cells and a centred progress bar.
 * Each visible cell shows a ChannelGroupBase's name and image, keeps the group as its tag, and
 * uses one shared click listener that opens that group. While allLoaded is false, the last
 * position shows only the progress bar in place of its row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.fragments.LanmuFragment;
import galmevel.player.lite.R;

public final class LanmuGridAdapter extends GridAdapter {
	final LanmuFragment fragment;
	/**
	 * One listener per adapter serves every cell; it reads the clicked group from the cell's tag.
	 */
	protected android.view.View.OnClickListener groupClickListener;

	public LanmuGridAdapter(LanmuFragment fragment, Context context) {
		super(context);
		groupClickListener = new LanmuItemClickListener(this);
		this.fragment = fragment;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		GridViewHolder holder;
		if (view != null) {
			// A recycled view carries its holder in the tag set when the view was built.
			holder = (GridViewHolder) view.getTag(); 
		} else {
			view = new RelativeLayout(context);
			holder = new GridViewHolder(this);
			holder.row = new LinearLayout(context);
			// Each cell has weight 1 and a 5-pixel margin on every side, so the three cells share
			// the row width equally.
			for (int j = 0; j < 3; j++) {
				holder.cells[j] = View.inflate(context, R.layout.item_grid_fall, null);
				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				cellParams.setMargins(5, 5, 5, 5);
				cellParams.weight = 1.0F;
				holder.row.addView(holder.cells[j], cellParams);
			}

			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			((RelativeLayout) view).addView(holder.row, rowParams);
			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The progress bar sits centred over the row.
			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.progress = new ProgressBar(context);
			((RelativeLayout) view).addView(holder.progress, progressParams);
			view.setTag(holder);
		}
		for (int k = 0; k < 3; k++) {
			// Maps the row and cell to a flat item index. Example: position 2 covers items 6, 7
			// and 8; with 7 items, cells 1 and 2 become INVISIBLE, which keeps their space so cell
			// 0 keeps its third of the width.
			int index = position * 3 + k;
			if (items.size() <= index) {
				holder.cells[k].setVisibility(View.INVISIBLE);
			} else {
				holder.cells[k].setVisibility(View.VISIBLE);
				ChannelGroupBase group = (ChannelGroupBase) items.get(index);
				RelativeLayout imageLayout = (RelativeLayout) holder.cells[k].findViewById(R.id.lyt_img);
				imageLayout.setLayoutParams(imageLayout.getLayoutParams());
				ImageTarget imageTarget = ImageHelper.getTarget((ImageView) holder.cells[k].findViewById(R.id.image));
				TextView nameView = (TextView) holder.cells[k].findViewById(R.id.text_name);
				nameView.setText(group.name);
				if (group.imageUrl != null)
					imageLoader.load(group.imageUrl, imageTarget);
				nameView.setText(group.name);
				holder.cells[k].setTag(group);
				holder.cells[k].setOnClickListener(groupClickListener);
			}
		}

		// With more items still expected, the last position hides its row (GONE) and shows only
		// the spinner; every other case shows the row and hides the spinner.
		if (!allLoaded && getCount() - 1 == position) {
			holder.progress.setVisibility(View.VISIBLE);
			holder.row.setVisibility(View.GONE);
		} else {
			holder.progress.setVisibility(View.GONE);
			holder.row.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
