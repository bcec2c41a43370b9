/*
 * Shows either favourites or history as two swipeable pages, told apart by the title string in the
 * "FavoritesActivity" bundle extra. refreshCurrentPage reloads the selected page. A list that
 * already has rows is only redrawn. An empty list gets a new FilterTask, which replaces the
 * loader's previous task and receives a type code chosen from the page title and the screen kind.
 */
package galmevel.player.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.customview.CustomListView;
import galmevel.viewflow.TitleFlowIndicator;
import galmevel.viewflow.ViewFlow;

import unnamed.FavoritesBackListener;
import unnamed.FavoritesPagerAdapter;
import unnamed.FavoritesSwitchListener;
import unnamed.FavoritesViewHolder;
import unnamed.FilterTask;
import unnamed.ProgramLoader;
import unnamed.ViewSwitchCallback;

public class FavoritesActivity extends Activity {
	private String title = "";		//通过title区分收藏和历史
	private View pageView = null;
	private ViewFlow viewFlow;
	private TitleFlowIndicator indicator;
	private FavoritesPagerAdapter adapter; 
	private ProgramLoader loader;
	private ViewSwitchCallback viewSwitchListener;  
	
	public static View getPageView(FavoritesActivity favoritesActivity)
	{
		return favoritesActivity.pageView;
	}
	
	public static View setPageView(FavoritesActivity favoritesActivity, View view)
	{
		favoritesActivity.pageView = view;
		return view;
	}
	
	public static void refreshCurrentPage(FavoritesActivity favoritesActivity)
	{
		View view = favoritesActivity.viewFlow.getSelectedView();
		if(view != null)
		{
			int position = favoritesActivity.viewFlow.getSelectedItemPosition();
			FavoritesViewHolder holder = (FavoritesViewHolder)view.getTag();
			if(holder != null)
			{
				CustomListView lv = holder.listView;
				// The loader comes from the selected list view and replaces any loader stored
				// earlier; finishLoading is called on it before anything is reloaded.
				favoritesActivity.loader = lv.getLoader();
				favoritesActivity.loader.finishLoading();
				String title = favoritesActivity.adapter.getTitle(position);
				int type;
				// The page whose title equals this escaped constant gets 1 on the favourites
				// screen and 2 otherwise; any other page gets 4 or 5 by the same test.
				if(title.equals("\u76F4\u64AD"))
					type = favoritesActivity.title.equals(favoritesActivity.getString(R.string.label_setting_fav))?1:2;
				else
					type = favoritesActivity.title.equals(favoritesActivity.getString(R.string.label_setting_fav))?4:5;
				// A list with child rows is only told its data changed. An empty one is refilled
				// by a new task, after any previous task of this loader is cancelled.
				if(lv.getChildCount() > 0)
				{
					((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
				} else
				{
					ProgramLoader loader = favoritesActivity.loader;
					if(loader.task != null)
						loader.task.cancel(true);
					loader.task = new FilterTask(loader);
					loader.task.execute(new Integer[]{Integer.valueOf(type)});
				}
			}
		}
	}
	
	public FavoritesActivity()
	{
		// The switch listener is built here, so it exists before onCreate registers it with the
		// ViewFlow.
		title = "";
		pageView = null;
		viewSwitchListener = new FavoritesSwitchListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_favorhistory);
		
		Intent intent = getIntent();
		// The intent must carry a bundle under this key holding the title under the same key;
		// refreshCurrentPage compares that title with the favourites label.
		Bundle bundle=intent.getBundleExtra("FavoritesActivity");
		title=bundle.getString("FavoritesActivity");
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		ImageView ivBack = (ImageView) findViewById(R.id.btn_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new FavoritesBackListener(FavoritesActivity.this));			
		//显示直播历史和回看历史
		viewFlow=(ViewFlow)findViewById(R.id.viewflow);
		viewFlow.setOnViewSwitchListener(viewSwitchListener);
		adapter=new FavoritesPagerAdapter(FavoritesActivity.this, (byte) 0);
		viewFlow.setAdapter(adapter,0);
		indicator=(TitleFlowIndicator)findViewById(R.id.indicator);
		indicator.setTitleProvider(adapter);
		viewFlow.setFlowIndicator(indicator);
		indicator.setTabCount(2);
	}	
}
