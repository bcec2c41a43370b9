/*
 * Supplies one page per week label for the EPG activity's paging view. Each page is a ListView
 * with a ProgressBar centred over it. getView only builds or reuses a page and records its
 * position in the ViewHolder stored as the page's tag. EpgDataTask later finds the page by that
 * position, attaches the programs and swaps the spinner for the list. getTitle returns the same
 * labels as page titles.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import galmevel.player.lite.EPGActivity;
import galmevel.player.lite.R;

public final class DateAdapter extends BaseAdapter implements DateSource {
    final EPGActivity activity;

    private DateAdapter(EPGActivity epgActivity) {
        this.activity = epgActivity;
    }

    public DateAdapter(EPGActivity epgActivity, byte unused) {
        this(epgActivity);
    }

    public final int getCount() {
        return EPGActivity.getWeekLabels(activity).length;
    }
    public final Object getItem(int position) {
        return EPGActivity.getWeekLabels(activity)[position];
    }
    public final long getItemId(int position) {
        return position;
    }
    /**
     * Every bound page, new or reused, is reset to the loading state with the list hidden and the
     * spinner shown, so a reused page shows no programs until EpgDataTask fills it.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        else {

            viewHolder = new ViewHolder(this.activity, (byte)0);
            viewHolder.listView = new ListView(this.activity);
            viewHolder.listView.setDividerHeight(0);
            viewHolder.listView.setVerticalScrollBarEnabled(false);
            viewHolder.listView.setCacheColorHint(Color.TRANSPARENT);
            viewHolder.progressBar = new ProgressBar(this.activity);
            viewHolder.progressBar.setScrollbarFadingEnabled(true);
            RelativeLayout page = new RelativeLayout(this.activity);
            page.addView(viewHolder.listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The spinner is a square whose side is the progress_bar_width dimension, centred over
            // the full-size list.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)this.activity.getResources().getDimension(R.dimen.progress_bar_width), (int)this.activity.getResources().getDimension(R.dimen.progress_bar_width));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            page.addView(viewHolder.progressBar, layoutParams);
            page.setTag(viewHolder);
            convertView = page;

        }
        viewHolder.listView.setVisibility(View.INVISIBLE);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        // EpgDataTask looks this position up in the week dates to decide which page receives a
        // day's programs.
        viewHolder.position = position;
        return convertView;
    }
    @Override
    public final String getTitle(int position) {
        return EPGActivity.getWeekLabels(this.activity)[position];
    }
}
