/*
 * List adapter over an untyped list whose entries are ProgramItem objects. Each row is built in
 * code as a logo beside three single-line texts. setItems swaps the list and redraws; getView
 * reuses a recycled row when it is given one and only refills its contents. Logos load through the
 * base class's imageLoader. The two guide lines stay blank until an item's currentEpg or nextEpg
 * is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.player.lite.R;

import java.util.ArrayList;

/**
 * Channel rows: logo, name, and the current and next programme once EpgLoadTask has found them.
 */
public class DefaultListAdapter extends ListAdapterBase {
	/**
	 * Held by reference; changes made to the list elsewhere appear only after
	 * notifyDataSetChanged.
	 */
	private ArrayList items;

	public DefaultListAdapter(Context context) {
		super(context);
	}

	@Override
	public final void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final ArrayList getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any items arrive.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay the same across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes recycled views are rows built below; refilling relies on the logo being
		// child 0 and the text column child 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(10, 10, 10, 10);
			ImageView logo = new ImageView(context);
			logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 120 by 90 are raw pixels, not dp.
			row.addView(logo, new LinearLayout.LayoutParams(120, 90));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(16, 0, 0, 0);
			// Three texts: the name in black at size 16, then the current and next programme in
			// gray at size 13.
			for (int i = 0; i < 3; i++) {
				TextView text = new TextView(context);
				text.setTextColor(i == 0 ? Color.BLACK : context.getResources().getColor(R.color.text_gray));
				text.setTextSize(i == 0 ? 16 : 13);
				text.setSingleLine(true);
				texts.addView(text);
			}
			// Zero width with weight 1 gives the text column all the width left after the logo.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		}
		ProgramItem item = (ProgramItem) items.get(position);
		ImageView logo = (ImageView) row.getChildAt(0);
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		// With no URL the placeholder is set, which also replaces an image left over in a recycled
		// row.
		if (item.logoUrl != null) imageLoader.load(item.logoUrl, ImageHelper.getTarget(logo));
		else logo.setImageResource(R.drawable.channel_logo);
		((TextView) texts.getChildAt(0)).setText(item.name);
		((TextView) texts.getChildAt(1)).setText(item.currentEpg == null ? ""
				: context.getString(R.string.currentEpg, TimeFormat.formatTime(item.currentEpg.duration), item.currentEpg.title));
		((TextView) texts.getChildAt(2)).setText(item.nextEpg == null ? ""
				: context.getString(R.string.nextEpg, TimeFormat.formatTime(item.nextEpg.duration), item.nextEpg.title));
		return row;
	}
}
