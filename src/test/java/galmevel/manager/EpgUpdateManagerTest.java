/*
 * Checks EpgUpdateManager's alarm loop against the stub server. Enabling the alarm schedules a
 * repeating RTC alarm every five minutes, firing it fetches the current programmes for the listed
 * channels, and disabling it cancels the alarm. The server is stopped in finally, so a failed
 * assertion does not leave it running.
 */
package galmevel.manager;

import static galmevel.test.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import galmevel.stub.StubServer;
import galmevel.test.Api;
import unnamed.ProgramItem;

@RunWith(RobolectricTestRunner.class)
public class EpgUpdateManagerTest {
	@Test
	public void alarmBroadcastRefreshesTheCurrentEpgs() throws Exception {
		StubServer server = Api.serve();
		Context app = RuntimeEnvironment.getApplication();
		try {
			EpgUpdateManager manager = new EpgUpdateManager(app);
			ProgramItem channel = new ProgramItem();
			// The rows lookup below uses 5001, so the stub data must answer for this channel id.
			channel.id = 5001;
			manager.epgList = new ArrayList();
			manager.epgList.add(channel);

			manager.setAlarmEnabled(true);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			assertEquals(AlarmManager.RTC, alarm.type);
			// 5 * 60 * 1000 ms is five minutes between refreshes.
			assertEquals(5 * 60 * 1000, alarm.interval);

			alarms.fireAlarm(alarm);
			// The refresh finishes asynchronously. lastRefreshTime moves off 0 once it has
			// completed.
			waitFor("the refresh", () -> manager.lastRefreshTime != 0);
			assertNotNull(manager.epgJson);
			assertNotNull(manager.epgJson.getJSONObject("rows").getJSONObject("5001").getJSONObject("current").getString("epgName"));
			// A successful refresh leaves both timestamps at the same value.
			assertTrue(manager.lastUpdateTime == manager.lastRefreshTime);

			manager.setAlarmEnabled(false);
			// Disabling the alarm must remove it from the scheduled alarms, not just stop it from
			// doing work.
			assertTrue(alarms.getScheduledAlarms().isEmpty());
		} finally {
			server.stop();
		}
	}
}
