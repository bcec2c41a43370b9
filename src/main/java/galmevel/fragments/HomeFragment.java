/*
 * Home screen with a recommendation gallery and a drawer list. inflateLayout finds the views and
 * attaches listeners that are built with this fragment. onStart loads each view only while it has
 * no child views; otherwise it just tells the existing adapter to redraw. The static getters let
 * outside code reach the private views.
 */
package galmevel.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.customview.CustomDrawer;
import galmevel.customview.CustomGallery;
import galmevel.customview.TitleView;
import galmevel.player.lite.R;
import galmevel.widget.ImageControl;

import unnamed.DrawerAdapter;
import unnamed.HomeMoreListener;
import unnamed.HomeSpinnerListener;
import unnamed.RecommLoadCallback;
import unnamed.RecommendLoadTask;

public class HomeFragment extends BaseFragment {
	private CustomDrawer listView;
	private CustomGallery gallery;
	private TextView nameText;
	private ImageControl imageControl;
	

	/**
	 * These static accessors are the only route to the private view fields from outside the class;
	 * they return null before inflateLayout has run.
	 */
	public static ImageControl getImageControl(HomeFragment frag) {
		return frag.imageControl;
	}

	public static TextView getNameText(HomeFragment frag) {
		return frag.nameText;
	}

	public static CustomGallery getGallery(HomeFragment frag) {
		return frag.gallery;
	}

	public static CustomDrawer getListView(HomeFragment frag) {
		return frag.listView;
	}

	@Override
	protected final void initViews() {
		// titleView is stored so that BaseFragment.onStart can redraw it whenever the fragment
		// starts.
		titleView = (TitleView) rootView.findViewById(R.id.layout_top);
		ImageView logo = (ImageView) rootView.findViewById(R.id.img_logo);
		logo.setVisibility(View.VISIBLE);		
	}

	@Override
	protected final void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		listView = (CustomDrawer) rootView.findViewById(R.id.customlistview);
		gallery = (CustomGallery) rootView.findViewById(R.id.customgallery);
		nameText = (TextView) rootView.findViewById(R.id.text_name);
		imageControl = (ImageControl) rootView.findViewById(R.id.viewGroup);
		
        // With no divider and no divider height the rows sit flush, and a transparent cache color
        // hint stops the list from painting a solid background while it scrolls.
        listView.setDivider(null); 
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setMoreListener(new HomeMoreListener(this));
        gallery.setOnItemSelectedListener(new HomeSpinnerListener(this));
	}
	
	
	
	/**
	 * 推荐数据
	 */
	@Override
	public void onStart() {
		super.onStart();
		Log.i("HomeFragment", "this=" + this +"onStart");
		
		// Zero children means nothing has been shown yet. Because BaseFragment keeps rootView,
		// coming back to this fragment finds the children still there and only refreshes the
		// adapter.
		if (gallery.getChildCount() <= 0) {
			// Asks the gallery's loader for the top_recomm path, with a callback bound to this
			// fragment.
			gallery.initialize().loadPage(20, "/templates/recomm/top_recomm", new RecommLoadCallback(this));
		} else {
			BaseAdapter adapter = (BaseAdapter) gallery.getAdapter();
			adapter.notifyDataSetChanged();
		}
		if (listView.getChildCount() <= 0) {
			// The list is filled separately by a task that is given this fragment.
			new RecommendLoadTask(this, (byte)0).execute();
		} else {
			DrawerAdapter adapter = (DrawerAdapter) listView.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}	
}
