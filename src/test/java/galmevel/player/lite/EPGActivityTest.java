/*
 * Drives the programme guide activity under Robolectric against a stub server. open stores the
 * server's address in the app's API preferences, starts EPGActivity with a ChannelInfo extra, and
 * then waits through page until a day's list is loaded. page idles the main looper until that
 * day's list holds an adapter for the right date, is shown, and no fetch tasks remain. The tests
 * check row colours and icons for airing, ended and upcoming programmes, swipe to tomorrow, and
 * reserve and cancel programmes, checking alarms, the reservation store, the history database and
 * the posted notification. Each test gets its own server.
 */
package galmevel.player.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import galmevel.stub.StubServer;
import galmevel.viewflow.TitleFlowIndicator;
import galmevel.viewflow.ViewFlow;
import unnamed.ChannelInfo;
import unnamed.EpgAdapter;
import unnamed.Program;
import unnamed.ReserveDbOperator;
import unnamed.TimeFormat;
import unnamed.ViewHolder;

/**
 * The programme guide of a channel served by the stub server, and reserving a programme of it.
 */
@RunWith(RobolectricTestRunner.class)
public class EPGActivityTest {
	/** A channel of stubs/data.json. */
	public static final int CHANNEL_ID = 5001;

	/**
	 * Started fresh before each test and stopped after it, so no loaded data or request state
	 * carries from one test to the next.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the guide of the channel against the server and waits for today's page. */
	public static EPGActivity open(StubServer server, int id) {
		Context app = RuntimeEnvironment.getApplication();
		// The key is the address the app would normally call, and the value swaps in the stub
		// server. commit writes synchronously, so the activity built below already reads the stub
		// address.
		app.getSharedPreferences("getapiurl", 0).edit().putString("https://api.streamly.example", server.url()).commit();
		// Only the id and name are set on the channel; the guide's requests are made for this id.
		ChannelInfo channel = new ChannelInfo(0);
		channel.id = id;
		channel.name = "CCTV-1";
		Intent intent = new Intent(app, EPGActivity.class).putExtra("EPGFragment", channel);
		// setup runs the activity through its start-up lifecycle, and page then blocks until
		// today's list is filled.
		EPGActivity activity = Robolectric.buildActivity(EPGActivity.class, intent).setup().get();
		page(activity, 0);
		return activity;
	}

	/** Waits until the day's page shows the programmes loaded for its date. */
	public static ListView page(EPGActivity activity, int day) {
		// Dates are indexed by day offset, so index 0 is today and 1 is tomorrow; the adapter's
		// date must match this string.
		String date = EPGActivity.getWeekDates(activity)[day];
		// The deadline is on the wall clock, giving the background load about 10 s to finish.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs whatever the background load has posted to the paused main looper, including
			// the adapter being set on the list.
			ShadowLooper.idleMainLooper();
			// Each day is a child of the ViewFlow at the day's index, and its tag is the
			// ViewHolder holding the day's list.
			ViewHolder holder = (ViewHolder) EPGActivity.getViewFlow(activity).getChildAt(day).getTag();
			EpgAdapter adapter = (EpgAdapter) holder.listView.getAdapter();
			// All conditions must hold together. A null adapter means nothing is loaded yet. A
			// date mismatch means the list still shows another day's data. The visibility check
			// catches a list still hidden while loading. A non-empty task list means a fetch is
			// still running and could replace the adapter.
			if (adapter != null && date.equals(adapter.getDate()) && holder.listView.getVisibility() == View.VISIBLE
					&& EPGActivity.getTasks(activity).isEmpty())
				return holder.listView;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws an AssertionError, so the null return after it is never reached.
		fail("day " + day + " not loaded");
		return null;
	}

	/**
	 * The adapter colours a row's programme name by whether it has ended, is airing or is
	 * upcoming, so the colour identifies the row's state.
	 */
	private static int color(View row) {
		return ((TextView) row.findViewById(R.id.tv_epgname)).getCurrentTextColor();
	}

	/**
	 * Reads, through Robolectric's drawable shadow, which resource the play image was created
	 * from, such as btn_play or btn_reservation.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.img_play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void guideShowsTodayWithTheAiringProgrammeAndSwipesToTomorrow() {
		EPGActivity activity = open(server, CHANNEL_ID);
		ListView today = page(activity, 0);
		EpgAdapter adapter = (EpgAdapter) today.getAdapter();
		// findPlayingPosition gives -1 when nothing is airing, so the stub data for today must
		// contain a programme covering the current time.
		int playing = adapter.findPlayingPosition();
		assertTrue(playing >= 0);
		View airing = adapter.getView(playing, null, today);
		// An airing row has orange text, a visible play area and the play button, and shows the
		// programme's own name.
		assertEquals(activity.getResources().getColor(R.color.text_orange), color(airing));
		assertEquals(View.VISIBLE, airing.findViewById(R.id.layout_play).getVisibility());
		assertEquals(R.drawable.btn_play, icon(airing));
		assertEquals(((Program) adapter.getItem(playing)).name, ((TextView) airing.findViewById(R.id.tv_epgname)).getText());
		// a programme that ended a minute ago (today's first may still be airing)
		Program ended = new Program();
		// The programme started 3,600,000 ms ago and lasts 3,540,000 ms, so it ended 60,000 ms, or
		// one minute, ago.
		ended.startTime = System.currentTimeMillis() - 3600000L;
		ended.endTime = ended.startTime + 3540000L;
		ArrayList<Program> items = new ArrayList<Program>();
		items.add(ended);
		// A separate adapter holding only the hand-made programme, so the row's state depends only
		// on its times.
		EpgAdapter pastAdapter = new EpgAdapter(activity, activity);
		pastAdapter.setItems(items);
		View past = pastAdapter.getView(0, null, today);
		// An ended programme is grey and has no play or reserve control.
		assertEquals(activity.getResources().getColor(R.color.text_gray), color(past));
		assertEquals(View.GONE, past.findViewById(R.id.layout_play).getVisibility());
		// a loaded day is recognised by its adapter's date: no second fetch
		EPGActivity.loadEpgForDate(activity, EPGActivity.getWeekDates(activity)[0]);
		assertTrue(EPGActivity.getTasks(activity).isEmpty());
		// a day still loading is not fetched twice
		EPGActivity.loadEpgForDate(activity, EPGActivity.getWeekDates(activity)[1]);
		EPGActivity.loadEpgForDate(activity, EPGActivity.getWeekDates(activity)[1]);
		assertEquals(1, EPGActivity.getTasks(activity).size());

		ViewFlow flow = EPGActivity.getViewFlow(activity);
		// The swipe is given as fractions of the flow's width, so the flow must already be laid
		// out.
		int width = flow.getWidth();
		assertTrue(width > 0);
		long t = android.os.SystemClock.uptimeMillis();
		float y = flow.getHeight() / 2f;
		// A right-to-left drag from 90% to 10% of the width over 300 ms moves the flow forward by
		// one day.
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width * 0.5f, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, width * 0.1f, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
		assertEquals(1, EPGActivity.getCurrentDay(activity));
		// page waits for tomorrow's fetch, which was started above, to finish and be shown.
		EpgAdapter tomorrow = (EpgAdapter) page(activity, 1).getAdapter();
		assertTrue(tomorrow.getCount() > 0);
		// Nothing tomorrow covers the current time, so no row is airing.
		assertEquals(-1, tomorrow.findPlayingPosition());
		View upcoming = tomorrow.getView(0, null, page(activity, 1));
		// An upcoming row has white text and a visible reserve button.
		assertEquals(activity.getResources().getColor(R.color.white), color(upcoming));
		assertEquals(R.drawable.btn_reservation, icon(upcoming));
		assertEquals(View.VISIBLE, upcoming.findViewById(R.id.layout_play).getVisibility());
		// The indicator's selected title must name the weekday one day (86,400,000 ms) from now.
		TitleFlowIndicator indicator = (TitleFlowIndicator) activity.findViewById(R.id.indicator);
		boolean titled = false;
		for (int i = 0; i < indicator.getChildCount(); i++) {
			TextView title = (TextView) indicator.getChildAt(i);
			// titled is overwritten for each selected child, so only the last selected title
			// decides the result.
			if (title.isSelected())
				titled = title.getText().equals(TimeFormat.weekdayName(System.currentTimeMillis() + 86400000L));
		}
		assertTrue(titled);
	}

	@Test
	public void reservingSetsAnAlarmThatNotifiesAndCancellingRemovesIt() throws Exception {
		EPGActivity activity = open(server, CHANNEL_ID);
		// setSelection moves straight to tomorrow without a swipe; page then waits for that day's
		// data.
		EPGActivity.getViewFlow(activity).setSelection(1);
		ListView list = page(activity, 1);
		EpgAdapter adapter = (EpgAdapter) list.getAdapter();
		// The row is built directly from the adapter, and its click handlers act on programme 0,
		// the first of tomorrow.
		View row = adapter.getView(0, null, list);
		Program program = (Program) adapter.getItem(0);
		GalmevelApplication app = (GalmevelApplication) activity.getApplication();
		// The shadow exposes the alarms the app has scheduled, so the test can read their trigger
		// times and PendingIntents.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		// The first click reserves the programme. The icon switches to btn_reservationed, the
		// store holds the start time and column id, and one alarm is set for the programme's
		// start.
		row.findViewById(R.id.layout_play).performClick();
		assertEquals(R.drawable.btn_reservationed, icon(row));
		assertTrue(app.getReserveManager().store.hasData(program.startTime, program.columnId));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(program.startTime, alarm.triggerAtTime);
		// Reserving also writes a history row in the epg table of streamly_data.db. The test opens
		// that file directly and reads the programme name and channel id.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("streamly_data.db").getPath(), null, 0);
		Cursor history = db.rawQuery("select epg_program_name, epg_channel_id from epg", null);
		assertTrue(history.moveToFirst());
		assertEquals(program.name, history.getString(0));
		assertEquals(CHANNEL_ID, history.getInt(1));
		history.close();
		db.close();

		// Firing the alarm's PendingIntent and idling the looper runs its receiver, which must
		// post exactly one notification.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		// The ticker is the reservenotif format string filled in with the programme name.
		assertEquals(String.format(app.getString(R.string.reservenotif), program.name), posted.get(0).tickerText.toString());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(program.name, open.getStringExtra("reservename"));
		// reserveid is the start time plus the channel id, cast to int. Two channels with
		// programmes at the same start therefore get ids one apart, for example startTime+5001 and
		// startTime+5002.
		assertEquals((int) (program.startTime + CHANNEL_ID), open.getIntExtra("reserveid", 0));

		// Clicking again cancels. The icon returns to btn_reservation, the store entry goes and no
		// alarm is left.
		row.findViewById(R.id.layout_play).performClick();
		assertEquals(R.drawable.btn_reservation, icon(row));
		assertFalse(app.getReserveManager().store.hasData(program.startTime, program.columnId));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void twoChannelsAtTheSameTimeKeepTheirOwnReservations() throws Exception {
		// CHANNEL_ID + 1 has the same schedule in stubs/data.json
		EPGActivity a = open(server, CHANNEL_ID), b = open(server, CHANNEL_ID + 1);
		EPGActivity.getViewFlow(a).setSelection(1);
		EPGActivity.getViewFlow(b).setSelection(1);
		ListView listA = page(a, 1), listB = page(b, 1);
		Program program = (Program) listA.getAdapter().getItem(0);
		// The test only makes sense if both first programmes start at the same time.
		assertEquals(program.startTime, ((Program) listB.getAdapter().getItem(0)).startTime);
		// The reservation store belongs to the application, so both activities share it.
		ReserveDbOperator store = ((GalmevelApplication) a.getApplication()).getReserveManager().store;
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));

		// B's programme is reserved first. A fresh row for A must still show btn_reservation, so
		// reservations are told apart by channel as well as time.
		listB.getAdapter().getView(0, null, listB).findViewById(R.id.layout_play).performClick();
		View rowA = listA.getAdapter().getView(0, null, listA);
		assertEquals(R.drawable.btn_reservation, icon(rowA));
		rowA.findViewById(R.id.layout_play).performClick();
		assertEquals(R.drawable.btn_reservationed, icon(rowA));
		// Each channel's reservation has its own alarm.
		assertEquals(2, alarms.getScheduledAlarms().size());

		// Cancelling A removes only A's store entry and alarm. The one alarm left carries B's
		// reserveid, startTime+5002.
		rowA.findViewById(R.id.layout_play).performClick();
		assertFalse(store.hasData(program.startTime, CHANNEL_ID));
		assertTrue(store.hasData(program.startTime, CHANNEL_ID + 1));
		assertEquals(1, alarms.getScheduledAlarms().size());
		Intent left = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals((int) (program.startTime + CHANNEL_ID + 1), left.getIntExtra("reserveid", 0));
	}
}
