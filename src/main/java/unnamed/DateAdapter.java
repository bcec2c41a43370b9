package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import galmevel.player.lite.EPGActivity;
import galmevel.player.lite.R;

/**
 * One page per week label; each page is a program list with a progress spinner over it.
 */
public final class DateAdapter extends BaseAdapter implements DateSource {
    final EPGActivity activity;

    private DateAdapter(EPGActivity epgActivity) {
        this.activity = epgActivity;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor.
     */
    public DateAdapter(EPGActivity epgActivity, byte paramByte) {
        this(epgActivity);
    }

    public final int getCount() {
        return EPGActivity.getWeekLabels(activity).length;
    }
    public final Object getItem(int paramInt) {
        return EPGActivity.getWeekLabels(activity)[paramInt];
    }
    public final long getItemId(int paramInt) {
        return paramInt;
    }
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder viewHolder;
        // A reused view must be one this adapter built, carrying a ViewHolder tag.
        if (paramView != null) {
            viewHolder = (ViewHolder)paramView.getTag();
        }
        else {

            viewHolder = new ViewHolder(this.activity, (byte)0);
            viewHolder.listView = new ListView(this.activity);
            viewHolder.listView.setDividerHeight(0);
            viewHolder.listView.setVerticalScrollBarEnabled(false);
            viewHolder.listView.setCacheColorHint(0);
            viewHolder.progressBar = new ProgressBar(this.activity);
            viewHolder.progressBar.setScrollbarFadingEnabled(true);
            paramViewGroup = new RelativeLayout(this.activity);
            paramViewGroup.addView(viewHolder.listView, -1, -1);
            // Square spinner: width and height both use progress_bar_width.
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams((int)this.activity.getResources().getDimension(R.dimen.progress_bar_width), (int)this.activity.getResources().getDimension(R.dimen.progress_bar_width));
            localLayoutParams.addRule(13, -1);
            paramViewGroup.addView(viewHolder.progressBar, localLayoutParams);
            paramViewGroup.setTag(viewHolder);
            paramView = paramViewGroup;

        }
        // Every bind resets the page to loading and records its position, which EpgDataTask uses
        // to match the page to a date.
        viewHolder.listView.setVisibility(View.INVISIBLE);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.position = paramInt;
        return paramView;
    }
    @Override
    public final String getTitle(int paramInt) {
        return EPGActivity.getWeekLabels(this.activity)[paramInt];
    }
}
