/*
 * Shows a grid whose adapter is set when the layout is inflated. The grid's content is loaded by a
 * task on start while the grid has no children; otherwise the existing adapter is told to redraw.
 */
package galmevel.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galmevel.customview.CustomGridViewFall;
import galmevel.customview.TitleView;
import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;

import unnamed.LanmuGridAdapter;
import unnamed.LanmuLoadTask;
import unnamed.ListAdapterBase;

/**
 * 栏目FRAGMENT
 *
 */
public class LanmuFragment extends BaseFragment {
	private MainActivity activity;
	private CustomGridViewFall gridView;

	public static CustomGridViewFall getGridView(LanmuFragment frag) {
		return frag.gridView;
	}

	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 // The cast requires the host to be a MainActivity, or it throws ClassCastException.
		 // onAttach runs before onCreateView, so activity is already set when inflateLayout passes
		 // it to the adapter.
		 this.activity = (MainActivity)activity;
	}
	
	@Override
	protected final void initViews() {
		titleView = (TitleView) rootView.findViewById(R.id.layout_top);
		ImageView logo = (ImageView) rootView.findViewById(R.id.img_logo);
		logo.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_lanmu, container, false);
		gridView = (CustomGridViewFall) rootView.findViewById(R.id.customlistview);

		gridView.setDivider(null); 
		gridView.setDividerHeight(0);
		gridView.setCacheColorHint(Color.TRANSPARENT);
		// setPadding works in pixels, so this gives 20 px of space above the first row whatever
		// the screen density.
		gridView.setPadding(0, 20, 0, 0);
		
        gridView.setAdapter(new LanmuGridAdapter(this, activity));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.i("HomeFragment", "mListView.getChildCount() = " + gridView.getChildCount() +"onStart");
       // Because BaseFragment reuses rootView, the task runs only on the first start that finds
       // the grid empty; later starts only redraw.
       if (gridView.getChildCount() <= 0) {
			new LanmuLoadTask(this, (byte)0).execute();
		} else {
			ListAdapterBase adapter = (ListAdapterBase) gridView.getAdapter();
			adapter.notifyDataSetChanged();
		}		
	}		
}
