/*
 * Loads one day's programs for the EPG activity's channel in the background and shows them on the
 * matching page of the activity's view flow. doInBackground uses the activity's date-keyed cache
 * when it has entries and otherwise asks ResponseParser for that date. onPostExecute looks for the
 * child page whose ViewHolder position maps to the same week date. It creates or reuses that
 * page's EpgAdapter, fills it and reveals the list. The task then removes itself from the
 * activity's task list under the activity's lock. A cancelled task updates nothing and does not
 * remove itself.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import galmevel.player.lite.EPGActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class EpgDataTask extends AsyncTask<Void, Void, ArrayList<Program>>
{
    private String date;
    final EPGActivity activity;

    public EpgDataTask(EPGActivity activity, String date)
    {
        this.activity = activity;
        this.date = date;
    }

    public final String getDate() {
        return this.date;
    }

    /**
     * Returns null when the date or channel is missing, or when neither the cache nor the fetch
     * yields any entries.
     */
    protected final ArrayList<Program> doInBackground(Void[] params) {
        Log.i("EPGFragment", "GetDataTask.doInBackground() date=" + date + " mChannel=" + EPGActivity.getChannel(activity));
        ArrayList data = null;
        if ((date != null) && (EPGActivity.getChannel(activity) != null)) {
            Log.i("EPGFragment", "mActivity=" + this + " mChannel=" + EPGActivity.getChannel(activity) + " mDate=" + date);
            // The fetch accepts a list of dates; only this task's date is sent.
            ArrayList dates = new ArrayList();
            dates.add(date);
            if (EPGActivity.getDataCache(this.activity) == null)
                EPGActivity.setDataCache(activity, new HashMap<String, ArrayList<Program>>());
            // Cache is keyed by date, and an empty cached list is fetched again. Its first element
            // is a ChannelEpg whose epgs become the result.
            data = (ArrayList)EPGActivity.getDataCache(activity).get(date);
            if ((data == null) || (data.size() == 0))
                data = ResponseParser.getEpgs(EPGActivity.getChannel(this.activity).id, dates, AppContext.getSettings());
            // Only non-empty lists are written back, so a failed or empty fetch is tried again
            // next time; a list that came from the cache is simply stored again under the same
            // key.
            if ((data != null) && (data.size() > 0)) {
                EPGActivity.getDataCache(this.activity).put(date, data);
                data = ((ChannelEpg)data.get(0)).epgs;
            } else {
                data = null;
            }
        }
        return data;
    }

    protected final void onPostExecute(ArrayList<Program> result) {
        super.onPostExecute(result);
        if (!this.isCancelled()) {
            // Only pages currently attached as children are checked; if no child shows this date,
            // the result is dropped.
            int count = EPGActivity.getViewFlow(activity).getChildCount();
            for (int i = 0; ; i++)
            {
                if (i >= count) {
                    break;
                }
                ViewHolder viewHolder = (ViewHolder)EPGActivity.getViewFlow(this.activity).getChildAt(i).getTag();
                EpgAdapter epgAdapter = (EpgAdapter)viewHolder.listView.getAdapter();
                Log.i("EPGFragment", "date=" + EPGActivity.getWeekDates(this.activity)[viewHolder.position] + " cur_date=" + date + " mPosition=" + viewHolder.position + " mDataPos=" + EPGActivity.getCurrentDay(activity));

                    // The first page whose week date equals this task's date is filled and the
                    // loop stops.
                    if (EPGActivity.getWeekDates(activity)[viewHolder.position].equals(this.date)) {
                    if (epgAdapter == null) {
                        epgAdapter = new EpgAdapter(this.activity, this.activity);
                        viewHolder.listView.setAdapter(epgAdapter);
                    }

                    epgAdapter.date = this.date;
                    epgAdapter.setItems(result);

                    viewHolder.listView.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    // Scrolls so the airing program sits two rows below the top, e.g. airing index
                    // 5 selects row 3. With none airing, -1 - 2 is clamped to 0.
                    viewHolder.listView.setSelection(Math.max(epgAdapter.findPlayingPosition() - 2, 0));

                    break;
                }
            }
            // The shared task list is changed only while holding the activity's lock.
            synchronized (EPGActivity.getLock(this.activity)) {
                Log.i("EPGFragment", "task(date=" + date + ") is finished.");
                if (EPGActivity.getTasks(this.activity).remove(this))
                {
                    Log.i("EPGFragment", "task(date=" + date + ") is removed. current size is " + EPGActivity.getTasks(activity).size());
                }
            }
        }else{
            Log.i("EPGFragment", "task is cancel . date=" + this.date);
        }
    }
}
