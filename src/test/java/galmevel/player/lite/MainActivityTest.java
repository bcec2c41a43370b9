/*
 * Starts MainActivity against the stub server from Api.serve and waits until a fragment fills
 * view_content. It then checks the home tab, the live menu entry, the hidden ad view and
 * AdManager's device info. Next it runs the two ad tasks on the activity's AdView and pushes a
 * VideoFragment onto the back stack with FragmentSwitcher. Finally it clicks the live menu, which
 * must show TVFragment with an empty back stack. The server is started inside the test and stopped
 * in stopServer.
 */
package galmevel.player.lite;

import static galmevel.test.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import galmevel.fragments.HomeFragment;
import galmevel.fragments.TVFragment;
import galmevel.fragments.VideoFragment;
import galmevel.stub.StubServer;
import galmevel.test.Api;
import galmevel.support.ad.AdView;
import unnamed.AdConfigTask;
import unnamed.AdManager;
import unnamed.AdReportTask;
import unnamed.FragmentSwitcher;

/**
 * The launcher starts behind the update check, shows the tab menu and the home tab, and a
 * tab switch replaces the shown fragment and clears the back stack; AdManager is set up at start
 * and the ad tasks take their strings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Assigned inside the test, not in a setup method; stopServer stops whatever the test started.
	 */
	private StubServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void startsOnHomeAndTabSwitchClearsBackStack() throws Exception {
		server = Api.serve();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentManager fm = MainActivity.getFragmentManagerOf(activity);
		// The home fragment appears only after start-up work that includes the update check, so
		// the test idles the looper for up to 30 s.
		waitFor("the home tab", () -> fm.findFragmentById(R.id.view_content) != null);
		assertTrue(fm.findFragmentById(R.id.view_content) instanceof HomeFragment);
		assertNotNull(activity.findViewById(R.id.layout_menu_live));
		assertEquals(View.GONE, MainActivity.getAdView(activity).getVisibility());
		// AdManager's device info is filled in by the activity's start.
		assertNotNull(AdManager.getDeviceInfo().resolution);
		// The ad tasks take their strings as execute passes them.
		AdView ad = (AdView) MainActivity.getAdView(activity);
		// get blocks until the task finishes and rethrows its failure. The config task must store
		// the string passed to execute as the request content.
		new AdConfigTask(ad, (byte) 0).execute("slot=1").get();
		assertEquals("slot=1", AdView.getAdRequest(ad).content);
		// An ad id is set on the view's ad info before the report task runs; the test only
		// requires that the task completes without throwing.
		ad.adInfo.adId = "a1";
		new AdReportTask(ad, (byte) 0).execute("shown").get();

		Bundle args = new Bundle();
		// The fragment's arguments hold one JSON string under the key VideoFragment, with a name
		// and an API path.
		args.putString("VideoFragment", "{\"name\":\"电影\",\"api\":\"/templates/lanmu/movie\"}");
		FragmentSwitcher.showFragment(fm, R.id.view_content, new VideoFragment(), args);
		// Runs the committed transaction now, so the back stack count of 1 reflects the push.
		fm.executePendingTransactions();
		assertEquals(1, fm.getBackStackEntryCount());

		// The live tab click replaces the content and clears the back stack. Pending transactions
		// and posted main-thread work are run before reading the result.
		activity.findViewById(R.id.layout_menu_live).performClick();
		fm.executePendingTransactions();
		ShadowLooper.idleMainLooper();
		Fragment shown = fm.findFragmentById(R.id.view_content);
		assertTrue(shown instanceof TVFragment);
		assertEquals(0, fm.getBackStackEntryCount());
	}
}
