/*
 * Shows channel groups as swipeable ViewFlow pages, and the same TVPagerAdapter also supplies
 * titles to the indicator. onStart starts TVLoadTask only while the adapter holds no groups.
 * refreshChannelList fills the selected page's list from cache, looked up by group id, or starts a
 * fresh load with a TVChannelCallback. Listeners, tasks and callbacks built with this fragment
 * reach its state through the static accessors.
 */
package galmevel.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galmevel.customview.TitleView;
import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;
import galmevel.viewflow.TitleFlowIndicator;
import galmevel.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ChannelGroupBase;
import unnamed.ChannelViewHolder;
import unnamed.ListAdapterBase;
import unnamed.ViewSwitchCallback;
import unnamed.ProgramLoader;
import unnamed.TVChannelCallback;
import unnamed.TVLoadTask;
import unnamed.TVPagerAdapter;
import unnamed.TVViewSwitchListener;

public class TVFragment extends BaseFragment {
	
	private MainActivity activity;
	private TitleFlowIndicator indicator;
	private ViewFlow viewFlow;
	private TVPagerAdapter adapter;
	private View currentView = null;
	private ViewSwitchCallback switchListener = new TVViewSwitchListener(this);
	
	/**
	 * A raw map from group id to that group's ArrayList of items. Nothing in this class writes to
	 * it; getCache hands the map out.
	 */
	private HashMap cache = new HashMap();

	/**
	 * Returns the view it assigned, so a caller can set the view and use it in one expression.
	 */
	public static View setCurrentView(TVFragment frag, View currentView) {
		return (frag.currentView = currentView);
	}

	public static TVPagerAdapter getAdapter(TVFragment frag) {
		return frag.adapter;
	}

	public static TitleFlowIndicator getIndicator(TVFragment frag) {
		return frag.indicator;
	}

	public static ViewFlow getViewFlow(TVFragment frag) {
		return frag.viewFlow;
	}

	public static View getCurrentView(TVFragment frag) {
		return frag.currentView;
	}
	
	public static void refreshChannelList(TVFragment frag) {
		// The selected page position is used as an index into adapter.getGroups(), so the order of
		// the group list has to match the order of the pages.
		int position = frag.viewFlow.getSelectedItemPosition();
		ChannelViewHolder holder = (ChannelViewHolder) frag.viewFlow.getSelectedView().getTag();
		
		// If the selected page has no holder tag, nothing changes and its progress bar stays
		// visible.
		if(holder != null) {
			holder.progressBar.setVisibility(View.GONE);
			ArrayList cache = (ArrayList) frag.cache.get(
					((ChannelGroupBase) frag.adapter.getGroups().get(position)).groupId);
			// An entry that is null and an entry that is empty are treated alike. A group that
			// loaded zero items therefore has its load started again on every refresh.
			if(cache != null && cache.size() > 0) {
				ListAdapterBase adapter = (ListAdapterBase) holder.listView.getAdapter();
				// The list's adapter is created lazily: initialize with the activity installs one,
				// and then it is read back.
				if (adapter == null) {
					holder.listView.initialize(frag.activity);
					adapter = (ListAdapterBase) holder.listView.getAdapter();
				}
				adapter.setItems(cache);
			} else {
				ProgramLoader loader = holder.listView.getLoader();
				loader.finishLoading();
		    	TVChannelCallback callback = new TVChannelCallback(frag);
		    	// Loads the selected group by its groupId. The callback is bound to this fragment.
		    	loader.loadPage(20, ((ChannelGroupBase)frag.adapter.getGroups().get(position)).groupId, callback);
			}
		}
	}
	
	public static HashMap getCache(TVFragment frag) {
		return frag.cache;
	}

	public static MainActivity getHostActivity(TVFragment frag) {
		return frag.activity;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
	}

	@Override
	protected final void initViews() {
		titleView = (TitleView) rootView.findViewById(R.id.layout_top);
		ImageView logo = (ImageView) rootView.findViewById(R.id.img_logo);
		logo.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void inflateLayout(LayoutInflater inflater,	ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_tv, container, false);
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		viewFlow.setOnViewSwitchListener(switchListener);
		adapter = new TVPagerAdapter(this);
		viewFlow.setAdapter(adapter, 0);
		indicator = (TitleFlowIndicator) rootView.findViewById(R.id.indicator);
		indicator.setTitleProvider(adapter);
		viewFlow.setFlowIndicator(indicator);
	}
	
	/**
	 * 分组数据
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		// The adapter lives as long as the cached rootView, so the groups are loaded only once per
		// fragment instance.
		if(adapter.getCount() == 0) {
			new TVLoadTask(this).execute();
		}
	}
}
