/*
 * Shows a single video list described by a JSON argument string stored under the key
 * VideoFragment. The JSON's name becomes the title and its api path is loaded into the grid on
 * start while the grid is empty; otherwise the adapter is told to redraw. A back button and a
 * scroll listener are helpers built with this fragment.
 */
package galmevel.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.customview.CustomGridViewFall;
import galmevel.customview.TitleView;
import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ListAdapterBase;
import unnamed.VideoBackListener;
import unnamed.VideoScrollListener;

/**
 * 视频FRAGMENT
 *
 */
public class VideoFragment extends BaseFragment {
	private MainActivity activity;
	private CustomGridViewFall gridView;
	                         
	private AbsListView.OnScrollListener scrollListener = new VideoScrollListener(this);

	public static CustomGridViewFall getGridView(VideoFragment frag) {
		return frag.gridView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 this.activity = (MainActivity)activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("VideoFragment", "this=" + this + "onActivityCreated()");
	}
	
	@Override
	protected final void initViews() {
		titleView = (TitleView) rootView.findViewById(R.id.layout_top);
		TextView title = (TextView) rootView.findViewById(R.id.title);		
		title.setVisibility(View.VISIBLE);
		// Requires arguments holding a JSON object string under VideoFragment. For example,
		// {"name":"News","api":"/a"} sets the title to News.
		String data = getArguments().getString("VideoFragment");
		Log.i("VideoFragment", "getArguments: " + data);
		try {
			JSONObject json = new JSONObject(data);
			title.setText(json.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ImageView back = (ImageView) rootView.findViewById(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new VideoBackListener(this));				
	}

	@Override
	protected final void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		// Uses the same layout as LanmuFragment, so the same ids resolve. No adapter is set here,
		// unlike there.
		rootView = inflater.inflate(R.layout.fragment_lanmu, container, false);
		gridView = (CustomGridViewFall) rootView.findViewById(R.id.customlistview);

		gridView.setDivider(null); 
		gridView.setDividerHeight(0);
		gridView.setCacheColorHint(Color.TRANSPARENT);
		gridView.setPadding(0, 20, 0, 0);
		gridView.setOnScrollListener(scrollListener);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.i("VideoFragment", "mListView.getChildCount() = " + gridView.getChildCount() +"onStart");
       if (gridView.getChildCount() <= 0) {
    	   Log.i("VideoFragment", "getArguments: " + getArguments().getString("VideoFragment"));
			try {
				// The argument is parsed again here because only the title was kept from the
				// earlier parse.
				JSONObject json = new JSONObject(getArguments().getString("VideoFragment"));
				String api = json.getString("api");
				// Passes no callback for this load.
				gridView.getLoader().loadPage(20, api, null);
			} catch (JSONException e) {
				// On bad JSON nothing is requested and the grid stays empty, so each later start
				// tries again.
				e.printStackTrace();
			}
		} else {
			// Assumes the grid's adapter is a ListAdapterBase by the time it has children.
			ListAdapterBase adapter = (ListAdapterBase) gridView.getAdapter();
			adapter.notifyDataSetChanged();
		}		
	}	
}
