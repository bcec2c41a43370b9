/*
 * Gives static access to the application's objects. The four settings getters all return the same
 * AppSettings instance. The favourites and recent lists come from DatabaseManager. play hands one
 * channel to the application's player as a list with one entry.
 */
package unnamed;

import android.app.Activity;

import galmevel.player.lite.GalmevelApplication;

import java.util.ArrayList;

/**
 * Static access to the application for code without a context. Everything is null until the
 * application has called init.
 */
public final class AppContext {
	private static GalmevelApplication application;

	public static void init(GalmevelApplication app) {
		application = app;
	}

	public static AppSettings getContext() {
		return application != null ? application.getSettings() : null;
	}

	public static AppSettings getSettings() {
		return getContext();
	}

	public static AppSettings getChannelSettings() {
		return getContext();
	}

	public static AppSettings getAppInfo() {
		return getContext();
	}

	/**
	 * Null when there are no favourites.
	 */
	public static ArrayList<ChannelInfo> getFavorites() {
		return DatabaseManager.getInstance().getAllFavorites();
	}

	/**
	 * The channels played so far; null when there are none.
	 */
	public static ArrayList<ChannelInfo> getRecent() {
		return DatabaseManager.getInstance().getAllChannels();
	}

	public static void play(Activity activity, ChannelInfo channel) {
		ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		channels.add(channel);
		// Uses the application field directly, so calling this before init throws
		// NullPointerException.
		application.playChannel(activity, channels, 0);
	}
}
