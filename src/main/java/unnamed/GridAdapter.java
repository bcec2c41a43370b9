/*
 * Lays out a flat list of ProgramItem as rows of three cells, plus one extra progress row while
 * allLoaded is false. getView builds each row once, as a RelativeLayout holding a three-cell
 * LinearLayout and a centred ProgressBar, and keeps the views in a GridViewHolder tag. Each cell
 * is bound to item position*3+i, tagged with that index and given GridClickListener, which plays
 * the channel at that index. PageLoadTask sets allLoaded and appends to items.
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

import galmevel.player.lite.R;

import java.util.ArrayList;

public class GridAdapter extends ListAdapterBase {
    protected ArrayList items;

    public GridAdapter(final Context context) {
		super(context);
	}

	public final void setItems(final ArrayList items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public final ArrayList getItems() {
		return items;
	}

	// one row per three items, plus a loading row while more pages may follow
	public int getCount() {
		// 7 items give 2 full rows plus 1 partial, so 3; allLoaded false makes it 4.
		int n = 0;
		if (items != null) {
			int fullRows = items.size() / 3;
			if (items.size() % 3 != 0) ++n;
			n += fullRows;
		}
		if (!allLoaded) n += 1;
		return n;
	}

	@Override
	public Object getItem(final int position) {
		// Indexes the flat item list, while getView's position counts rows of three.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

    protected View.OnClickListener clickListener;

    {
        // An instance initializer runs before the constructor body, so the listener exists before
        // any getView.
        this.clickListener = new GridClickListener(this);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        final GridViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (GridViewHolder) view.getTag();
        } else {
            view = new RelativeLayout(this.context);
            holder = new GridViewHolder(this);
            holder.row = new LinearLayout(this.context);
            // A weight of 1 on each cell splits the row width into equal thirds, with 5-pixel
            // margins.
            for (int i = 0; i < 3; ++i) {
                holder.cells[i] = View.inflate(this.context, R.layout.item_grid_fall, null);
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 5, 5, 5);
                lp.weight = 1.0f;
                holder.row.addView(holder.cells[i], lp);
            }
            ((RelativeLayout) view).addView(holder.row, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            final RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            plp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.progress = new ProgressBar(this.context);
            ((RelativeLayout) view).addView(holder.progress, plp);
            view.setTag(holder);
        }
        // With no list, the row is returned without binding cells or setting the progress bar's
        // visibility.
        if (this.items == null) {
            return view;
        }
        for (int i = 0; i < 3; ++i) {
            // Row 2 binds items 6, 7 and 8. Cells past the end of the list turn INVISIBLE, so the
            // remaining cells keep their third of the width.
            final int index = position * 3 + i;
            if (this.items.size() > index) {
                holder.cells[i].setVisibility(View.VISIBLE);
                final ProgramItem item = (ProgramItem) this.items.get(index);
                final ImageView iv = (ImageView) holder.cells[i].findViewById(R.id.image);
                final ImageTarget target = ImageHelper.getTarget(iv);
                // GridClickListener reads this flat index back from the tag.
                holder.cells[i].setTag(index);
                holder.cells[i].setOnClickListener(this.clickListener);
                final TextView text = (TextView) holder.cells[i].findViewById(R.id.text_name);
                text.setText(item.name);
                if (item.logoUrl != null) {
                    // Measured sizes are 0 until the view has been laid out, so the first bind of
                    // a new row passes zero sizes.
                    this.imageLoader.load(item.logoUrl, target, iv.getMeasuredWidth(), iv.getMeasuredHeight());
                } else {
                    // A cell without a logo URL gets the bundled default image.
                    iv.setImageResource(R.drawable.channel_logo);
                }
                text.setText(item.name);
            } else {
                holder.cells[i].setVisibility(View.INVISIBLE);
            }
        }
        // The progress bar replaces the cells only on the extra last row added when allLoaded is
        // false.
        if (this.allLoaded || this.getCount() - 1 != position) {
            holder.progress.setVisibility(View.GONE);
            holder.row.setVisibility(View.VISIBLE);
        } else {
            // With 7 items and allLoaded false, getCount is 4, so only row 3 gets here. Its cell
            // loop found nothing, because indices 9 to 11 are past the end.
            holder.progress.setVisibility(View.VISIBLE);
            holder.row.setVisibility(View.GONE);
        }
        return view;
    }

}
