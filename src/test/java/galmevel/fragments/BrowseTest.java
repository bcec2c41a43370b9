/*
 * Runs the main activity against a local stub server and checks the browsing screens end to end:
 * the home gallery and drawer, a column's paged video grid, and the live channel pages with their
 * programme links. Each test gets a fresh server and activity. Expected names and counts come from
 * the server's own data through tab and videoName, so the checks follow the stub data instead of
 * fixed strings. waitFor polls until network results reach the views, and idling the main looper
 * runs posted work such as fragment transactions.
 */
package galmevel.fragments;

import static galmevel.test.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import galmevel.customview.CustomDrawer;
import galmevel.customview.CustomGallery;
import galmevel.customview.CustomGridViewFall;
import galmevel.customview.CustomListView;
import galmevel.player.lite.EPGActivity;
import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;
import galmevel.stub.StubServer;
import galmevel.test.Api;
import galmevel.viewflow.TitleFlowIndicator;
import galmevel.viewflow.ViewFlow;
import galmevel.widget.ImageControl;
import unnamed.ChannelInfo;
import unnamed.ChannelViewHolder;
import unnamed.GridAdapter;
import unnamed.GridViewHolder;
import unnamed.ListAdapterBase;
import unnamed.ProgramItem;
import unnamed.TimeFormat;

/**
 * Home, columns with their videos, and live channels, from the app's start against the stub
 * server, whose answers come from stubs/data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private StubServer server;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Started first, so any request made while the activity is set up already finds the
		// server.
		server = Api.serve();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// What the start does once its update check is answered.
		MainActivity.initMainView(activity);
		// Runs the fragment transaction and the other posts that initMainView queued.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void homeShowsTopRecommendationsAdvancingAndRecommendedGroups() throws Exception {
		HomeFragment home = (HomeFragment) content();
		CustomGallery gallery = HomeFragment.getGallery(home);
		ImageControl dots = HomeFragment.getImageControl(home);
		JSONArray top = server.data.getJSONObject("templates").getJSONArray("top_recomm");
		// Both the gallery and its dot indicator must reach 20, one dot for each recommendation.
		waitFor("20 recommendations", () -> gallery.getCount() == 20 && dots.getChildCount() == 20);
		waitFor("first name", () -> videoName(top.optInt(0)).equals(text(HomeFragment.getNameText(home))));
		assertTrue(dots.getChildAt(0).isSelected());
		// The selected gallery view's tag holds its ImageView. The picture counts as arrived once
		// a BitmapDrawable is set on it.
		ImageView picture = (ImageView) gallery.getSelectedView().getTag();
		waitFor("picture from the server", () -> picture.getDrawable() instanceof BitmapDrawable);

		// Robolectric's clock stands still while the looper runs, so the step must not animate.
		gallery.setAnimationDuration(0);
		// Advancing the looper clock by six seconds runs the delayed work that moves the gallery
		// on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		waitFor("next recommendation", () -> gallery.getSelectedItemPosition() > 0);
		// How far the gallery moved depends on how many steps fit in that time, so the later
		// checks use whatever position is now shown.
		int shown = gallery.getSelectedItemPosition();
		waitFor("its name", () -> videoName(top.optInt(shown)).equals(text(HomeFragment.getNameText(home))));
		assertTrue(dots.getChildAt(shown).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());

		CustomDrawer drawer = HomeFragment.getListView(home);
		// The drawer must list three groups and must have laid out at least one row before the
		// header is read.
		waitFor("groups", () -> drawer.getAdapter().getCount() == 3 && drawer.getChildCount() > 0);
		// Child 0 of the first row is its header. Clicking the header's child 1 opens that group's
		// VideoFragment.
		ViewGroup head = (ViewGroup) ((ViewGroup) drawer.getChildAt(0)).getChildAt(0);
		// The first drawer row stands for the first tuijian id.
		JSONObject group = tab(server.data.getJSONObject("templates").getJSONArray("tuijian").getInt(0));
		head.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		VideoFragment videos = (VideoFragment) content();
		assertEquals(group.getString("tabName"), text(videos.getView().findViewById(R.id.title)));
		// The grid must hold all of the group's items, so its item count equals the length of the
		// items array.
		waitFor("the group's videos", () -> items(VideoFragment.getGridView(videos)) != null
				&& items(VideoFragment.getGridView(videos)).size() == group.optJSONArray("items").length());
	}

	@Test
	public void eachDrawerRowShowsItsOwnGroupWhileDragged() throws Exception {
		CustomDrawer drawer = HomeFragment.getListView((HomeFragment) content());
		JSONArray ids = server.data.getJSONObject("templates").getJSONArray("tuijian");
		waitFor("groups", () -> drawer.getAdapter().getCount() == ids.length() && drawer.getChildCount() > 0);
		// the finger goes up to the last group, then down back to the first; rows are reused on the way
		for (int step : new int[] { -20, 20 }) {
			// All events share one downTime, and each move adds 500 ms to the event time.
			long time = SystemClock.uptimeMillis();
			float x = drawer.getWidth() / 2f, y = drawer.getHeight() / 2f;
			drawer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
			// There are at most 300 moves, and the loop stops once the list cannot scroll further
			// in the finger's direction. With step -20, the finger moves up and canScrollList(20)
			// checks whether later rows remain.
			for (int moves = 0; moves < 300 && drawer.canScrollList(-step); moves++) {
				y += step;
				// slow moves: the finger lifts without a fling
				drawer.dispatchTouchEvent(MotionEvent.obtain(time, time += 500, MotionEvent.ACTION_MOVE, x, y, 0));
				// Checked after every move, because rows that are reused must be rebound to their
				// new group before they pass.
				waitFor("each row's own videos", () -> rowsShowTheirGroups(drawer, ids));
			}
			drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, y, 0));
			// After moving up, the last group must be the last visible row. After moving down, the
			// first group must be the first visible row. With three groups, the first index
			// checked is 3 - 1 = 2.
			assertEquals(step < 0 ? ids.length() - 1 : 0, step < 0 ? drawer.getLastVisiblePosition() : drawer.getFirstVisiblePosition());
		}
	}

	/** Whether each row on screen shows its group's title and the first three videos' names. */
	private boolean rowsShowTheirGroups(CustomDrawer drawer, JSONArray ids) {
		for (int i = 0; i < drawer.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) drawer.getChildAt(i);
			// Child i on screen shows the adapter position of the first visible row plus i.
			JSONObject group = tab(ids.optInt(drawer.getFirstVisiblePosition() + i));
			CustomGridViewFall grid = (CustomGridViewFall) row.getChildAt(1);
			// The header's first child holds the title. An empty grid means the row's videos are
			// not bound yet, so this returns false and waitFor tries again.
			if (!group.optString("tabName").equals(text(((ViewGroup) row.getChildAt(0)).getChildAt(0))) || grid.getChildCount() == 0)
				return false;
			// Only the grid's first row is checked. Its holder's cells 0 to 2 must show the first
			// three videos, and a hidden row fails the check too.
			GridViewHolder shown = (GridViewHolder) grid.getChildAt(0).getTag();
			for (int k = 0; k < 3; k++)
				if (shown.row.getVisibility() != View.VISIBLE || !videoName(group.optJSONArray("items").optInt(k))
						.equals(text(shown.cells[k].findViewById(R.id.text_name))))
					return false;
		}
		return true;
	}

	@Test
	public void columnOpensItsVideosPageByPageAndGoesBack() throws Exception {
		// The column entry in the bottom menu brings up LanmuFragment.
		activity.findViewById(R.id.layout_menu_column).performClick();
		ShadowLooper.idleMainLooper();
		LanmuFragment columns = (LanmuFragment) content();
		CustomGridViewFall grid = LanmuFragment.getGridView(columns);
		JSONArray ids = server.data.getJSONObject("templates").getJSONArray("lanmu");
		waitFor("columns", () -> items(grid) != null && items(grid).size() == ids.length() && grid.getChildCount() > 0);
		JSONObject column = tab(ids.getInt(0));
		// The grid's children are rows, and each row's holder keeps its cells, so cells[0] is the
		// first column cell.
		View cell = ((GridViewHolder) grid.getChildAt(0).getTag()).cells[0];
		assertEquals(column.getString("tabName"), text(cell.findViewById(R.id.text_name)));
		waitFor("column picture", () -> ((ImageView) cell.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

		cell.performClick();
		ShadowLooper.idleMainLooper();
		VideoFragment videos = (VideoFragment) content();
		assertEquals(column.getString("tabName"), text(videos.getView().findViewById(R.id.title)));
		CustomGridViewFall list = VideoFragment.getGridView(videos);
		GridAdapter adapter = (GridAdapter) list.getAdapter();
		JSONArray all = column.getJSONArray("items");
		waitFor("first page", () -> items(list) != null && items(list).size() == 20);
		// A full first page leaves allLoaded false, so more pages may follow.
		assertFalse(adapter.allLoaded);
		// 20 items in rows of three make 7 rows (6 full rows and one with 2), plus one progress
		// row because not everything is loaded yet.
		assertEquals(7 + 1, adapter.getCount());
		// Idling again must not load another page, because nothing has scrolled, so the count
		// stays 20.
		ShadowLooper.idleMainLooper();
		assertEquals(20, items(list).size());

		// Each pass selects the last row, which is the progress row while more items remain, and
		// that scroll asks for the next 20. The third pass runs after everything is loaded and
		// checks that no further load changes the count.
		for (int expected : new int[] { 40, all.length(), all.length() }) {
			list.setSelection(adapter.getCount() - 1);
			ShadowLooper.idleMainLooper();
			waitFor("page up to " + expected, () -> items(list).size() == expected);
		}
		assertTrue(adapter.allLoaded);
		// 15 rows of three without a progress row means the column holds 43 to 45 items.
		assertEquals(15, adapter.getCount());
		// The items keep the server's order across the pages.
		for (int i = 0; i < all.length(); i++)
			assertEquals(videoName(all.getInt(i)), ((ProgramItem) items(list).get(i)).name);

		videos.getView().findViewById(R.id.btn_back).performClick();
		ShadowLooper.idleMainLooper();
		// Back pops the back stack, so the same LanmuFragment instance returns rather than a new
		// one.
		assertSame(columns, content());
	}

	@Test
	public void liveGroupsListChannelsWithCurrentAndNextProgramme() throws Exception {
		TVFragment live = openLive();
		ViewFlow flow = TVFragment.getViewFlow(live);
		TitleFlowIndicator titles = TVFragment.getIndicator(live);
		JSONArray groups = server.data.getJSONObject("templates").getJSONArray("live");
		// The indicator's first three children are the titles of the three live groups, in order.
		for (int i = 0; i < 3; i++)
			assertEquals(tab(groups.getInt(i)).getString("tabName"), text(titles.getChildAt(i)));
		assertTrue(titles.getChildAt(0).isSelected());

		CustomListView list = channels(flow, groups.getInt(0));
		ProgramItem first = (ProgramItem) items(list).get(0);
		// Asks the stub server directly for the first channel's current and next programme. The
		// rows are keyed by the channel id as a string.
		JSONObject now = new JSONObject(get("/currentepgs/?vids[]=" + first.id)).getJSONObject("rows")
				.getJSONObject(String.valueOf(first.id));
		// A fresh row view is built and all of its texts are joined, so the check does not depend
		// on the row's layout.
		String row = texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains(first.name));
		// Each programme must appear as its formatted start time, a space and its name. startTime
		// is multiplied by 1000 before formatting.
		assertTrue(row, row.contains(TimeFormat.formatTime(now.getJSONObject("current").getLong("startTime") * 1000) + " "
				+ now.getJSONObject("current").getString("epgName")));
		assertTrue(row, row.contains(TimeFormat.formatTime(now.getJSONObject("next").getLong("startTime") * 1000) + " "
				+ now.getJSONObject("next").getString("epgName")));

		// Clicking a channel starts EPGActivity, carrying the channel's ChannelInfo under the
		// extra key EPGFragment.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent guide = shadowOf(activity).getNextStartedActivity();
		assertEquals(EPGActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(first.id, ((ChannelInfo) guide.getSerializableExtra("EPGFragment")).id);

		flow.setSelection(1);
		// Switching the flow page must move the indicator's selection to the matching title.
		assertTrue(titles.getChildAt(1).isSelected());
	}

	@Test
	public void aGroupShownAgainComesFromTheCacheNotAReload() throws Exception {
		TVFragment live = openLive();
		ViewFlow flow = TVFragment.getViewFlow(live);
		JSONArray groups = server.data.getJSONObject("templates").getJSONArray("live");
		// Waits until group 0 is fully loaded and keeps a reference to its item list.
		ArrayList first = items(channels(flow, groups.getInt(0)));
		flow.setSelection(1);
		channels(flow, groups.getInt(1));
		// Two groups have been shown, so the cache holds two entries.
		assertEquals(2, TVFragment.getCache(live).size());

		flow.setSelection(0);
		// The real sleep gives any background reload time to finish before the looper runs, so a
		// reload would have replaced the list.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		CustomListView list = ((ChannelViewHolder) flow.getSelectedView().getTag()).listView;
		// Getting the same list object back shows the page was bound from the cache and not
		// reloaded.
		assertSame(first, items(list));
		assertEquals(tab(groups.getInt(0)).getJSONArray("items").length(), first.size());
	}

	private TVFragment openLive() throws Exception {
		activity.findViewById(R.id.layout_menu_live).performClick();
		ShadowLooper.idleMainLooper();
		TVFragment live = (TVFragment) content();
		waitFor("live groups", () -> TVFragment.getViewFlow(live).getChildCount() == 3);
		return live;
	}

	/** The shown page's channel list once the group's channels and their programmes arrived. */
	private CustomListView channels(ViewFlow flow, int group) throws Exception {
		// The selected page's tag holds the ChannelViewHolder whose listView shows that group.
		CustomListView list = ((ChannelViewHolder) flow.getSelectedView().getTag()).listView;
		int count = tab(group).optJSONArray("items").length();
		// Also waiting for the first item's currentEpg makes sure programme data has been merged
		// in, not only the channel list.
		waitFor("channels of " + group, () -> items(list) != null && items(list).size() == count
				&& ((ProgramItem) items(list).get(0)).currentEpg != null);
		return list;
	}

	private android.support.v4.app.Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.view_content);
	}

	private static ArrayList items(android.widget.AdapterView view) {
		// Returns null until an adapter is set. The waitFor conditions treat that as not ready
		// yet.
		return view.getAdapter() == null ? null : ((ListAdapterBase) view.getAdapter()).getItems();
	}

	private String videoName(int id) {
		// Searches the stub's videos by videoId in a simple loop. An unknown id fails the test
		// with an AssertionError.
		JSONArray videos = server.data.optJSONArray("videos");
		for (int i = 0; i < videos.length(); i++)
			if (videos.optJSONObject(i).optInt("videoId") == id)
				return videos.optJSONObject(i).optString("videoName");
		throw new AssertionError("no video " + id);
	}

	private JSONObject tab(int id) {
		// Looks up a group the same way, by tabId.
		JSONArray tabs = server.data.optJSONArray("tabs");
		for (int i = 0; i < tabs.length(); i++)
			if (tabs.optJSONObject(i).optInt("tabId") == id)
				return tabs.optJSONObject(i);
		throw new AssertionError("no tab " + id);
	}

	private String get(String path) throws Exception {
		// Reads the stub's answer as UTF-8 text. try-with-resources closes the stream even when
		// reading fails.
		try (InputStream in = new URL(server.url() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String texts(View view) {
		// Recursively joins the text of every TextView, each followed by a newline, in child
		// order. Other leaf views add nothing.
		if (view instanceof TextView)
			return text(view) + "\n";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}
