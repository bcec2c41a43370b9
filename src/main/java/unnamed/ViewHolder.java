/*
 * Per-page holder that DateAdapter stores as a page's tag: the program ListView, its loading
 * ProgressBar, and the page position EpgDataTask matches against the week dates.
 */
package unnamed;

import android.widget.ListView;
import android.widget.ProgressBar;

import galmevel.player.lite.EPGActivity;

public final class ViewHolder {
    public ListView listView;
    public int position;
    public ProgressBar progressBar;

    final EPGActivity activity;

    private ViewHolder(EPGActivity epgActivity)
    {
        this.activity = epgActivity;
    }

    ViewHolder(EPGActivity epgActivity, byte unused)
    {
        this(epgActivity);
    }

}
