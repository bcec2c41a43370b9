/*
 * Lists one day's programs for the EPG activity's channel. Each row is coloured by whether the
 * program has ended, is airing or is upcoming. Each row gets a ReserveClickListener that either
 * plays the channel or toggles a reservation. EpgDataTask installs the adapter on a page's
 * ListView, sets date, calls setItems, then uses findPlayingPosition to scroll near the airing
 * program. Reservation state is read from the app's ReserveManager store by start time and column
 * id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.lite.EPGActivity;
import galmevel.player.lite.R;

import java.util.ArrayList;

public final class EpgAdapter extends BaseAdapter
{
    /**
     * Raw list of Program objects; null until setItems, which getCount treats as empty.
     */
    private ArrayList items;

    private Context context;
    final EPGActivity activity;

    /**
     * Date of the loaded items, assigned directly by EpgDataTask before setItems.
     */
    String date;

    public EpgAdapter(EPGActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public final void setItems(ArrayList pro) {
        this.items = pro;
        notifyDataSetChanged();
    }

    public final String getDate() {
        return this.date;
    }

    /**
     * Returns the index of the first program isNowPlaying accepts, or -1 when none does or the
     * list is empty; e.g. ended, airing, upcoming gives 1.
     */
    public final int findPlayingPosition() {
        int result;
        for (int i = 0; ; i++) {
            if (i < getCount()) {
                if (!EPGActivity.isNowPlaying((Program)this.items.get(i))) continue;
                result = i;
            }
            else {
                result = -1;
            }
            break;
        }

        return result;
    }

    public final int getCount()
    {
        int result;
        if (this.items != null)
            result = this.items.size();
        else
            result = 0;
        return result;
    }

    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * Rows are never selectable as list items; clicks are handled only by the action area's own
     * listener.
     */
    public final boolean isEnabled(int position)
    {
        return false;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Program program = (Program)this.items.get(position);
        // Stamps the current channel id into type and columnId on every bind, so reservation
        // lookup and storage use that id.
        program.type = EPGActivity.getChannel(this.activity).id;
        program.columnId = program.type;
        int action = 0;
        int i;
        int k;
        // Rows inflated here carry tag 0. A new row is inflated when there is no view to reuse or
        // the tag is 1.
        if (convertView != null) {
            i = (Integer)convertView.getTag();
            k=0;
        }
        else{
            i = 0;
            k=1;

        }
        if ((k !=0) || (i == 1)) {
            convertView = View.inflate(this.context, R.layout.itemview_epg, null);
            convertView.setTag(Integer.valueOf(0));
        }
        TextView timeView = (TextView)convertView.findViewById(R.id.tv_epgtime);
        TextView nameView = (TextView)convertView.findViewById(R.id.tv_epgname);
        RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.layout_play);
        // A fresh state drawable per bind makes the action area orange while pressed and
        // transparent otherwise.
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(this.context.getResources().getColor(R.color.text_orange));
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
        drawable.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
        layout.setBackgroundDrawable(drawable);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.img_play);
        long time = System.currentTimeMillis();
        // Times are epoch milliseconds. action tells ReserveClickListener what a click does: 0 past, 1
        // airing now (play), 2 upcoming (reserve).
        if (program.endTime < time)
        {

            // i is reused here for the row text colour. Ended programs are gray with the action
            // area hidden, leaving action 0 so clicks do nothing.
            i = this.context.getResources().getColor(R.color.text_gray);
            layout.setVisibility(View.GONE);
        }
        else if (program.startTime > time)
        {
            i = this.context.getResources().getColor(R.color.white);
            layout.setVisibility(View.VISIBLE);
            action = 2;
            // Upcoming programs show the reserved or unreserved button depending on whether the
            // store already holds this start time and column id.
            if (this.isReserved(program))
                imageView.setImageResource(R.drawable.btn_reservationed);
            else {
                imageView.setImageResource(R.drawable.btn_reservation);

            }
        }
        else
        {

            // Anything neither ended nor not yet started counts as airing, including the
            // boundaries, e.g. endTime equal to now; it gets orange text and a play button.
            i = this.context.getResources().getColor(R.color.text_orange);
            layout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.btn_play);
            action = 1;
        }
        layout.setOnClickListener(new ReserveClickListener(this, action, program, imageView));


        timeView.setTextColor(i);
        nameView.setTextColor(i);
        // Only the start time is shown, formatted by TimeFormat.
        timeView.setText(TimeFormat.formatTime(program.startTime));
        nameView.setText(program.name);
        return convertView;
    }

    /**
     * With no store, every program counts as not reserved.
     */
    final boolean isReserved(Program program)
    {
        ReserveManager reserveManager = EPGActivity.getApp(this.activity).getReserveManager();
        boolean result;
        Log.i("", "rinfo.startTimeAsLong" + program.startTime + " rinfo.columnid" + program.columnId);
        if (reserveManager.store != null){
            result = reserveManager.store.hasData(program.startTime, program.columnId);
        }
        else{
            result = false;
        }

        return result;
    }
}
