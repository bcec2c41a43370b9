/*
 * Writes a view tree to standard output, one line per shown view, each child indented two spaces
 * below its parent.
 */
package galmevel.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The host's part of a start: prints what the screen shows.
 */
final class Screen {
	private Screen() {
	}

	/** Prints the shown views as an indented tree: class, id name and text. */
	static void print(View view, String indent) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				// Ids missing from the resources make this throw. The line is then printed without
				// a name instead of stopping the print.
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException ignored) {
			}
		}
		// Text is added only for text views with non-empty text, in double quotes.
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
