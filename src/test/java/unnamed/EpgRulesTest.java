/*
 * Opens the guide activity against the stub server and checks two of its rules. A reservation
 * click schedules an alarm only for a programme that started less than two minutes ago, and leaves
 * the icon of a refused one alone. Loading a day cancels and drops fetch tasks for days other than
 * the shown day and its neighbours, keeps the neighbours, and does not start a second fetch for a
 * day already being fetched. EPGActivityTest's helpers open the activity and reach its pages, week
 * dates, task list and current day.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import galmevel.player.lite.EPGActivity;
import galmevel.player.lite.EPGActivityTest;
import galmevel.player.lite.R;
import galmevel.stub.StubServer;

/**
 * The guide's rules: which reservations get an alarm, and which day fetches are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgRulesTest {
	private StubServer server;
	private EPGActivity activity;

	@Before
	public void openGuide() throws Exception {
		server = StubServer.start();
		activity = EPGActivityTest.open(server, EPGActivityTest.CHANNEL_ID);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Program program(String name, long start) {
		Program program = new Program();
		program.name = name;
		program.startTime = start;
		// Every test programme lasts half an hour (1800000 ms) on the guide's channel.
		program.endTime = start + 1800000L;
		program.type = EPGActivityTest.CHANNEL_ID;
		return program;
	}

	@Test
	public void onlyProgrammesStartedUnderTwoMinutesAgoGetAnAlarm() {
		EpgAdapter adapter = (EpgAdapter) EPGActivityTest.page(activity, 0).getAdapter();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		// 90 s ago is inside the two-minute window and 180 s ago is outside it.
		Program late = program("late", now - 90000L);
		Program tooLate = program("too late", now - 180000L);

		ImageView lateIcon = new ImageView(activity);
		new ReserveClickListener(adapter, 2, late, lateIcon).onClick(lateIcon);
		ImageView tooLateIcon = new ImageView(activity);
		new ReserveClickListener(adapter, 2, tooLate, tooLateIcon).onClick(tooLateIcon);

		// Exactly one alarm is scheduled, firing at late's start time even though that time has
		// already passed.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(late.startTime, alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(R.drawable.btn_reservationed, shadowOf(lateIcon.getDrawable()).getCreatedFromResId());
		// The refused reservation leaves its icon with no drawable set.
		assertNull(tooLateIcon.getDrawable());
	}

	@Test
	public void fetchesOutsideTheShownDayAndItsNeighboursAreCancelled() {
		String[] dates = EPGActivity.getWeekDates(activity);
		ArrayList tasks = EPGActivity.getTasks(activity);
		// dates[0] is four days from day 4, the day shown next; dates[3] and dates[5] are its
		// neighbours.
		EpgDataTask far = new EpgDataTask(activity, dates[0]);
		EpgDataTask before = new EpgDataTask(activity, dates[3]);
		EpgDataTask after = new EpgDataTask(activity, dates[5]);
		tasks.add(far);
		tasks.add(before);
		tasks.add(after);

		EPGActivity.setCurrentDay(activity, 4);
		// Day 4 cancels and removes far, keeps both neighbours and appends its own task at the
		// end: 3 - 1 + 1 = 3 tasks, the new one at index 2.
		EPGActivity.loadEpgForDate(activity, dates[4]);
		assertTrue(far.isCancelled());
		assertFalse(before.isCancelled() || after.isCancelled());
		assertEquals(3, tasks.size());
		EpgDataTask shown = (EpgDataTask) tasks.get(2);
		assertEquals(dates[4], shown.getDate());

		// three kept tasks, one of them still fetching the day: nothing new is started
		EPGActivity.loadEpgForDate(activity, dates[4]);
		assertEquals(3, tasks.size());
		assertSame(shown, tasks.get(2));
		assertFalse(shown.isCancelled());
	}
}
