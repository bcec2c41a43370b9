/*
 * Drives MainActivity under Robolectric against the stub API server through whole user paths. One
 * plays a gallery video with no TV and finds it on the history page. Others check for updates from
 * the "more" page, then download, cancel, fail or meet the install-permission prompt, and one sees
 * the update offer made at start. Helpers start the activity once, wait until a tab's fragment has
 * a view, tap a row of the more list by its string resource, and open the new-version dialog with
 * the stub's version raised. Dialogs are found through Robolectric's latest-dialog shadows, and
 * waitFor polls while loading and downloads run on other threads.
 */
package unnamed;

import static galmevel.test.Wait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import galmevel.fragments.HomeFragment;
import galmevel.fragments.MoreFragment;
import galmevel.player.lite.FavoritesActivity;
import galmevel.player.lite.GalmevelApplication;
import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;
import galmevel.stub.StubServer;
import galmevel.test.Api;
import galmevel.viewflow.ViewFlow;

/**
 * From the app's start, without a TV: playing a video hands its stream to a player and
 * puts it on the history page; the "more" page's update check and download against the stub update
 * server. Then the rules beneath: the check's branches, cancelling the download, the
 * install-permission prompt, and the check at start.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAndMorePageTest {
	/**
	 * Set to null by the test that stops it early, so tearDown does not stop it again.
	 */
	StubServer server;
	GalmevelApplication app;
	/**
	 * Built by start on first use; the test that builds its own MainActivity leaves it null.
	 */
	MainActivity host;
	MoreFragment more;

	@Before
	public void setUp() throws Exception {
		server = Api.serve();
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
	}

	void start() {
		// The null check lets openMore after start reuse the same activity.
		if (host == null)
			host = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the app and opens a tab of its menu, once it has shown the tab's fragment. */
	Fragment startAndOpenTab(int tab, final Class<?> fragment) throws InterruptedException {
		start();
		// The click only happens once the tab can be found.
		waitFor("tab menu", () -> host.findViewById(tab) != null);
		host.findViewById(tab).performClick();
		return shownFragment(fragment);
	}

	Fragment shownFragment(final Class<?> fragment) throws InterruptedException {
		// Both the fragment's type and its view are awaited, because callers use getView at once.
		waitFor(fragment.getSimpleName(), () -> fragment.isInstance(host.getSupportFragmentManager().findFragmentById(R.id.view_content))
				&& host.getSupportFragmentManager().findFragmentById(R.id.view_content).getView() != null);
		return host.getSupportFragmentManager().findFragmentById(R.id.view_content);
	}


	void openMore() throws InterruptedException {
		more = (MoreFragment) startAndOpenTab(R.id.layout_menu_setting, MoreFragment.class);
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}


	/** Taps the row of the "more" list that shows the given string. */
	void tapMore(int label) {
		ListView list = (ListView) more.getView().findViewById(R.id.customlistview);
		for (int i = 0; i < list.getCount(); i++)
			if ((Integer) list.getItemAtPosition(i) == label) {
				// performItemClick needs a row view, so one is made from the adapter for position
				// i, with i also passed as the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		throw new AssertionError("no row " + label);
	}

	static String message(Dialog dialog) {
		// Reads the text of the dialog_message view, where ActionDialog shows its message.
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void playWithoutTvHandsUrlToPlayerAndShowsInHistory() throws Exception {
		// The first video of the home page's gallery.
		start();
		final AdapterView<?> gallery = (AdapterView<?>) shownFragment(HomeFragment.class).getView().findViewById(R.id.customgallery);
		waitFor("gallery", () -> ((ListAdapterBase) gallery.getAdapter()).getItems() != null);
		// Kept so its id, name and stream can be compared on the history page.
		ProgramItem video = (ProgramItem) ((ListAdapterBase) gallery.getAdapter()).getItems().get(0);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);

		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The player gets the stub's /media path built from the video's id plus .m3u8.
		assertEquals(server.url() + "/media/" + video.id + ".m3u8", play.getDataString());
		assertEquals("video/*", play.getType());

		openMore();
		tapMore(R.string.label_setting_record);
		Intent open = shadowOf(host).getNextStartedActivity();
		// Robolectric only records started intents, so the history activity is built by hand from
		// the one the record row sent.
		FavoritesActivity history = Robolectric.buildActivity(FavoritesActivity.class, open).setup().get();
		assertEquals("播放记录", ((TextView) history.findViewById(R.id.title)).getText().toString());
		ViewFlow flow = (ViewFlow) history.findViewById(R.id.viewflow);
		// The live page has nothing: its empty text shows.
		final FavoritesViewHolder live = (FavoritesViewHolder) flow.getChildAt(0).getTag();
		// The empty view is checked only after the live page's load task has finished.
		waitFor("live page loaded", () -> live.listView.getLoader().task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertEquals(View.VISIBLE, live.emptyView.getVisibility());
		assertEquals("暂无内容", live.emptyView.getText().toString());
		// The on-demand page lists the video just played, with its stream.
		flow.setSelection(1);
		final FavoritesViewHolder vod = (FavoritesViewHolder) flow.getChildAt(1).getTag();
		waitFor("video on the history page", () -> vod.listView.getLoader().adapter.getItems() != null
				&& vod.listView.getLoader().adapter.getItems().size() == 1);
		ProgramItem shown = (ProgramItem) vod.listView.getLoader().adapter.getItems().get(0);
		assertEquals(video.id, shown.id);
		assertEquals(video.name, shown.name);
		// History keeps exactly the stream URL that was handed to the player.
		assertEquals(play.getDataString(), shown.playInfo.url);
		assertEquals(View.GONE, vod.emptyView.getVisibility());
	}

	@Test
	public void updateCheckSaysNoUpdateWhenServerHasNoNewerVersion() throws Exception {
		// 1.0 on the stub counts as not newer than the running app.
		server.data.getJSONObject("version").put("appVersion", "1.0");
		openMore();
		tapMore(R.string.checkUpdate);
		waitFor("no update dialog", () -> ShadowDialog.getLatestDialog() instanceof ActionDialog
				&& message(ShadowDialog.getLatestDialog()).equals("已是最新版本"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// It closes by itself after its 2 s.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		assertFalse(dialog.isShowing());
		// This path shows only the ActionDialog, never an alert dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateCheckWithNewerVersionDownloadsServerFileAndOffersInstall() throws Exception {
		// Installs from unknown sources are allowed, so no settings prompt comes between download
		// and install.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
		AlertDialog offer = offerUpdate();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click so the progress dialog appears.
		ShadowLooper.idleMainLooper();
		final ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		// The progress dialog closes once the download ends.
		waitFor("download", () -> !progress.isShowing());

		Intent install = shadowOf(host).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// UpdateManager names the file "tmp.apk" and both it and the install add ".apk".
		File apk = new File(host.getFilesDir(), "tmp.apk.apk");
		// The install intent points at the file URI of the downloaded apk in the app's files
		// directory.
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
		URL served = new URL(server.url() + "/files/" + server.data.getJSONObject("version").getString("file"));
		byte[] expected;
		try (java.io.InputStream in = served.openStream()) {
			expected = in.readAllBytes();
		}
		// The saved apk must match, byte for byte, what the stub serves directly.
		assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void failedDownloadWhenServerIsGoneShowsFailureDialog() throws Exception {
		AlertDialog offer = offerUpdate();
		// Stopping the server after the offer appears makes the download fail; nulling it keeps
		// tearDown from stopping it twice.
		server.stop();
		server = null;
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("failure dialog", () -> "下载失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failure.isShowing());
		assertEquals("无法下载新版本，请检查网络后重试。", shadowOf(failure).getMessage().toString());
		// A failed download starts no install activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void cancelledDownloadNeitherFailsNorOffersInstall() throws Exception {
		offerUpdate().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog's positive button cancels the download.
		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(progress.isShowing());
		// Cancelling also finishes the host activity.
		assertTrue(host.isFinishing());
		// The server needs about a second for the whole file; wait past it.
		for (int i = 0; i < 75; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// The latest alert is still the progress dialog: neither a failure dialog nor an install
		// prompt followed.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == progress);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void downloadedWithoutInstallPermissionAsksToOpenSettings() throws Exception {
		// Installs from unknown sources are off, so a finished download asks first.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
		offerUpdate().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("install prompt", () -> "新版本已下载完成，是否安装？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Accepting opens the application settings screen for a result, with
		// RESULTCODE_PROMPINSTALL as request code.
		org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(host).getNextStartedActivityForResult();
		assertEquals("android.settings.APPLICATION_SETTINGS", settings.intent.getAction());
		assertEquals(UpdateManager.RESULTCODE_PROMPINSTALL, settings.requestCode);
		// The prompt closes once the settings screen is requested.
		assertFalse(prompt.isShowing());
	}

	@Test
	public void startOffersNewerVersionAndDecliningClosesTheApp() throws Exception {
		// Raised before the activity is built, so the check made at start finds a newer version.
		server.data.getJSONObject("version").put("appVersion", "1.1");
		// A separate MainActivity from host; start is not used here.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(prompt).getMessage().toString());
		assertEquals("立即更新", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Declining the offered update finishes the activity.
		assertTrue(main.isFinishing());
		// The main view is only set up when there is no update to offer.
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.view_menu));
	}

	/** Taps "check update" with a newer version on the stub and returns the new-version dialog. */
	AlertDialog offerUpdate() throws Exception {
		openMore();
		// Raised only after openMore, so the version check made at start does not see it; only the
		// tapped check does.
		server.data.getJSONObject("version").put("appVersion", "1.1");
		tapMore(R.string.checkUpdate);
		waitFor("new version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer dialog's message and positive label are the same as those of the offer made at
		// start.
		assertEquals("发现新版本", shadowOf(offer).getMessage().toString());
		assertEquals("立即更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		return offer;
	}
}
