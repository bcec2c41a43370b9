/*
 * Runs the app's main screen. On create it lays an ad view over the layout, sends statistics and
 * starts an update check; the tab menu is built later through the static helpers, which take the
 * activity as a parameter. checkPrompt decides between building the menu now and asking the user
 * first when there is no network. initMainView adds the tab fragment once. switchTab then swaps
 * the content area to a fragment that is cached per tab.
 */
package galmevel.player.lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import galmevel.fragments.HomeFragment;
import galmevel.fragments.LanmuFragment;
import galmevel.fragments.MoreFragment;
import galmevel.fragments.TVFragment;
import galmevel.fragments.TabFragment;
import galmevel.support.ad.StartingAdView;

import unnamed.AdManager;
import unnamed.MainDismissListener;
import unnamed.MainExitListener;
import unnamed.MainNavigationListener;
import unnamed.MainVisibilityListener;
import unnamed.UpdateCheckTask;
import unnamed.UpdateManager;

/**
 * Launcher: checks for an update, then shows the bottom tab menu and the home tab.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Kept after the first network prompt so that checkPrompt shows the dialog only once while it
	 * stays set. setPromptDialog can reset it.
	 */
	private AlertDialog.Builder promptDialog;
	/**
	 * Lives as the last child of android.R.id.content, so it is drawn above the activity's own
	 * layout.
	 */
	private StartingAdView adView;
	/**
	 * Null until initMainView runs; it doubles as the flag that the menu has already been added.
	 */
	private TabFragment tabFragment;
	/** One fragment a tab, kept so that a tab shows its loaded content again. */
	private Fragment[] tabs = new Fragment[5];

	public static FragmentManager getFragmentManagerOf(MainActivity activity) {
		return activity.getSupportFragmentManager();
	}

	public static AlertDialog.Builder getPromptDialog(MainActivity activity) {
		return activity.promptDialog;
	}

	public static void setPromptDialog(MainActivity activity, AlertDialog.Builder builder) {
		activity.promptDialog = builder;
	}

	public static View getAdView(MainActivity activity) {
		return activity.adView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The visibility listener is attached before the view is added, so the first visibility
		// change already reaches it.
		adView = new StartingAdView(this);
		adView.listener = new MainVisibilityListener(this);
		((ViewGroup) findViewById(android.R.id.content)).addView(adView);

		AdManager.sendStatistics();
		// Runs asynchronously, so onCreate returns before the check finishes.
		new UpdateCheckTask(this, (byte) 0).execute();
	}

	/**
	 * Back from the settings screen that DownloadTask opens when installing is not allowed: offers
	 * the install of the downloaded update, as DownloadTask does when it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UpdateManager.RESULTCODE_PROMPINSTALL)
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://"
					+ getFilesDir().getAbsolutePath() + "/tmp.apk.apk"), "application/vnd.android.package-archive"));
	}

	/**
	 * Without a network the user is asked first: go on (MainDismissListener) or exit.
	 */
	public static void checkPrompt(MainActivity activity) {
		// getActiveNetworkInfo returns null when no network is active; both null and not-connected
		// lead to the prompt.
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			initMainView(activity);
			return;
		}
		if (activity.promptDialog == null) {
			activity.promptDialog = new AlertDialog.Builder(activity);
			activity.promptDialog.setMessage(R.string.networkUnavailable)
					.setPositiveButton(R.string.ok, new MainDismissListener(activity))
					.setNegativeButton(R.string.exit, new MainExitListener(activity));
			// The dialog is shown once; its buttons receive the activity through their listeners.
			activity.promptDialog.show();
		}
	}

	/**
	 * Adds the tab menu once and selects the home tab.
	 */
	public static void initMainView(MainActivity activity) {
		if (activity.tabFragment != null)
			return;
		activity.tabFragment = new TabFragment();
		activity.tabFragment.setTabSelectListener(new MainNavigationListener(activity));
		// commitAllowingStateLoss commits even after the state is saved, where commit would throw
		// IllegalStateException. executePendingTransactions runs the add at once, so the tab
		// fragment is attached before selectTab is called on it.
		FragmentManager fm = activity.getSupportFragmentManager();
		fm.beginTransaction().add(R.id.view_menu, activity.tabFragment).commitAllowingStateLoss();
		fm.executePendingTransactions();
		activity.tabFragment.selectTab(TabFragment.TAB_HOME);
	}

	/**
	 * Shows the tab's fragment in R.id.view_content: home, column, live or settings.
	 */
	public static void switchTab(MainActivity activity, int tab) {
		// A fragment is created only the first time its tab is picked and is reused afterwards, so
		// returning to a tab shows the same instance. A tab with no case returns without touching
		// the content area.
		Fragment fragment = activity.tabs[tab];
		if (fragment == null) {
			switch (tab) {
			case TabFragment.TAB_HOME:
				fragment = new HomeFragment();
				break;
			case TabFragment.TAB_CHANNEL:
				fragment = new LanmuFragment();
				break;
			case TabFragment.TAB_RECORD:
				fragment = new TVFragment();
				break;
			case TabFragment.TAB_SETTINGS:
				fragment = new MoreFragment();
				break;
			default:
				return;
			}
			activity.tabs[tab] = fragment;
		}
		// replace removes whatever fragment R.id.view_content held and puts the tab's fragment in
		// its place.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.view_content, fragment)
				.commitAllowingStateLoss();
	}
}
