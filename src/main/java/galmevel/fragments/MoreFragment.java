/*
 * Shows a plain list of four entries whose labels are string resource ids given to
 * MoreListAdapter. Item clicks go to a listener built with this fragment, and the host context is
 * exposed through getHostContext.
 */
package galmevel.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import galmevel.customview.TitleView;
import galmevel.player.lite.R;

import unnamed.MoreItemClickListener;
import unnamed.MoreListAdapter;

/**
 *  更多Fragment
 *
 */
public class MoreFragment extends BaseFragment {
	private Context context;
	private ListView listView;
	/**
	 * This listener is built during construction, while context is still null, so anything it
	 * needs from the host has to be read later through getHostContext.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MoreItemClickListener(this);

	public static Context getHostContext(MoreFragment frag) {
		return frag.context;
	}
	
	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 this.context = activity;
	}

	@Override
	protected final void initViews() {
		titleView = (TitleView) rootView.findViewById(R.id.layout_top);
		ImageView logo = (ImageView) rootView.findViewById(R.id.img_logo);
		logo.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_more, container, false);
		listView = (ListView) rootView.findViewById(R.id.customlistview);
		// context was set in onAttach, which runs before onCreateView calls this method. The array
		// is handed over in this order.
		MoreListAdapter adapter = new MoreListAdapter(this, context,
				new int[]{
				R.string.label_setting_fav,
				R.string.label_setting_record,
				R.string.checkUpdate,
				R.string.aboutUs
				});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
}
