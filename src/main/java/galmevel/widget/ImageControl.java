/*
 * Draws a centred row of equally spaced round dots and colours one of them as selected. setCount
 * recreates the dots and then reapplies the selection, and setSelectIndex repaints every dot.
 */
package galmevel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the selected page's dot highlighted.
 */
public class ImageControl extends LinearLayout {
	private int selectIndex = 0;

	public ImageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Rebuilds the dots; the selection is kept when it is still in range, else it goes to 0.
	 */
	public void setCount(int count) {
		removeAllViews();
		// The dot size is 8 dp in pixels, and each side's margin is half of it. For example, at
		// density 2 each dot is 16 px with 8 px on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, lp);
		}
		// Setting the count to 0 leaves the index at 0 with no dots.
		if (selectIndex >= count) selectIndex = 0;
		setSelectIndex(selectIndex);
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			// Each dot gets its own drawable because the colour differs from dot to dot. An index
			// outside the row leaves every dot grey.
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(i == index ? Color.WHITE : Color.GRAY);
			getChildAt(i).setBackgroundDrawable(dot);
			getChildAt(i).setSelected(i == index);
		}
	}
}
