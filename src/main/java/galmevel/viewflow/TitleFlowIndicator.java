/*
 * Shows the titles for a ViewFlow as a row of equally wide TextViews that are rebuilt on every
 * page change. ViewFlow links itself in through setViewFlow and calls onSwitched on each switch.
 * The text comes from the DateSource, and setTabCount re-renders the row at once.
 */
package galmevel.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.player.lite.R;

import unnamed.DateSource;

/**
 * The titles of a ViewFlow's pages: at most tabCount of them, around the current page, which is
 * highlighted.
 */
public class TitleFlowIndicator extends LinearLayout {
	private DateSource titleProvider;
	private ViewFlow viewFlow;
	/**
	 * The number of titles shown at most; it is cut down to the page count.
	 */
	private int tabCount = 3;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleProvider(DateSource provider) {
		titleProvider = provider;
	}

	public void setTabCount(int count) {
		tabCount = count;
		if (viewFlow != null) onSwitched(viewFlow.getSelectedView(), viewFlow.getSelectedItemPosition());
	}

	void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		// Renders the current page at once, so the row is filled before the first switch.
		onSwitched(flow.getSelectedView(), flow.getSelectedItemPosition());
	}

	/**
	 * Shows the titles around the given page.
	 */
	void onSwitched(View view, int position) {
		// All title views are recreated on each call, so nothing of the previous row is kept.
		removeAllViews();
		int count = viewFlow.getAdapter() != null ? viewFlow.getAdapter().getCount() : 0;
		if (titleProvider == null || count == 0) return;
		int shown = Math.min(tabCount, count);
		// This centres the window on the position and clamps it to the list. For example, with
		// count 10, shown 3 and position 9, first is min(8, 7) = 7, so pages 7, 8 and 9 appear.
		// With position 0, min(-1, 7) = -1, which is raised to 0.
		int first = Math.max(0, Math.min(position - shown / 2, count - shown));
		for (int i = first; i < first + shown; i++) {
			TextView title = new TextView(getContext());
			title.setText(titleProvider.getTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setTextSize(16);
			title.setTextColor(getResources().getColor(i == position ? R.color.text_orange : R.color.text_gray));
			title.setSelected(i == position);
			// A width of 0 with weight 1 makes all titles share the row equally.
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
	}
}
