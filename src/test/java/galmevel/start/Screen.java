package galmevel.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start: lets the main looper and the app's background tasks run, then
 * prints what the screen shows.
 */
final class Screen {
	private Screen() {
	}

	/** Runs the main looper for the given time, so that AsyncTasks finish and post their results. */
	static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Prints the shown views as an indented tree: class, id name and text. */
	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException ignored) {
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line.append(" \"").append(((TextView) view).getText()).append('"');
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + "  ");
		}
	}
}
