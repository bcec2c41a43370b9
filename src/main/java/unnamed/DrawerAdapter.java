/*
 * Turns a list of DrawerEntry groups into drawer rows. Each row shows a title, a more button and a
 * CustomGridViewFall grid of that group's items. getView builds a row only once and keeps its
 * views in a DrawerViewHolder tag, so a reused row is only rebound. A group's items load lazily:
 * an entry with no items that is not already loading asks the grid's loader for page 1 at size 3
 * of its group id, and ItemLoadCallback stores the result on the entry. Taps on any more button go
 * to one shared DrawerClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.customview.CustomDrawer;
import galmevel.customview.CustomGridViewFall;
import galmevel.player.lite.R;

import java.util.ArrayList;

public final class DrawerAdapter extends BaseAdapter {

    /**
     * Read by DrawerClickListener to find the drawer's more listener.
     */
    final CustomDrawer drawer;
    private Context context;
    private ArrayList items;

    public DrawerAdapter(final CustomDrawer drawer, final Context context) {
        super();
        this.drawer = drawer;
        this.context = context;
    }

    /**
     * Stores the given list itself and redraws, so the entries keep their loading flags and loaded
     * items between rebinds.
     */
    public final void setItems(final ArrayList<DrawerEntry> values) {
        items = values;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Zero rows until setItems supplies a list.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(final int position) {
        return getEntry(position);
    }

    private DrawerEntry getEntry(final int position) {
        // getView reads item.group with no null check, so rows must only be drawn while a list is
        // set.
        return items != null ? (DrawerEntry) items.get(position) : null;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    /**
     * One listener for every row; the tapped group travels on the view's tag instead.
     */
    private View.OnClickListener clickListener = new DrawerClickListener(this);

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        View convertView2 = convertView;
        DrawerViewHolder holder = null;
        // A recycled row already carries the holder that was attached when it was built.
        if (convertView2 != null) holder = (DrawerViewHolder) convertView2.getTag();
        else {
            convertView2 = new LinearLayout(context);
            ((LinearLayout) convertView2).setOrientation(LinearLayout.VERTICAL);
            holder = new DrawerViewHolder(this);
            holder.titleView = new TextView(context);
            holder.titleView.setTextColor(Color.GRAY);
            holder.titleView.setTextSize(16);
            holder.moreView = new TextView(context);
            holder.moreView.setText("更多");
            holder.moreView.setGravity(Gravity.CENTER);
            holder.moreView.setTextColor(Color.GRAY);
            holder.moreView.setTextSize(13);
            holder.moreView.setBackgroundResource(R.drawable.selector_bg_btn_more);
            holder.gridView = new CustomGridViewFall(context);
            holder.gridView.setCacheColorHint(Color.TRANSPARENT);
            holder.gridView.setSelector(android.R.color.transparent);
            final RelativeLayout rl = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 10;
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            rl.addView(holder.titleView, lp);
            // The more button is 60 pixels high, aligned right and centred vertically next to the
            // title; the margins are also in pixels.
            lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 60);
            lp.rightMargin = 10;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            rl.addView(holder.moreView, lp);
            ((LinearLayout) convertView2).addView(rl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) convertView2).addView(holder.gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            convertView2.setTag(holder);
        }
        final DrawerEntry item = getEntry(position);
        holder.titleView.setText(item.group.name);
        // getAdapter must return a GridAdapter here, because the cast and the calls below do not
        // check it.
        final GridAdapter adapter = (GridAdapter) holder.gridView.getAdapter();
        // An entry that is already loaded is shown at once. An entry with loading true and no
        // items hits neither branch, so rebinding its row does not start a second request.
        if (item.items != null && item.items.size() > 0) adapter.setItems(item.items);
        else if (!item.loading) {
            // This is set before the request so that rebinding the row during the load does not
            // fire again. ItemLoadCallback clears it if nothing comes back, which lets a later
            // bind retry.
            item.loading = true;
            // Empties the reused grid so that it does not show another group's items while this
            // one loads.
            adapter.setItems(null);
            // The grid's loader is reused across groups, and PageLoadTask may have advanced
            // pageNumber past 1 for an earlier group.
            holder.gridView.getLoader().pageNumber = 1;
            // Asks for 3 items per page under the group id. ProgramLoader skips the call while a
            // task for the same key is still running.
            holder.gridView.getLoader().loadPage(3, item.group.groupId, new ItemLoadCallback(this, item));
        }
        // A row kept aside while scrolling is detached from the window, and its grid misses the
        // change above; without a new layout it keeps drawing the group it showed before.
        holder.gridView.requestLayout();
        // The group rides on the button's tag, so whoever handles onMoreClick can read it from the
        // view passed in.
        holder.moreView.setTag(item.group);
        holder.moreView.setOnClickListener(clickListener);
        return convertView2;
    }
}
