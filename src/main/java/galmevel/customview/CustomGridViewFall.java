/*
 * A list view set up as a grid. Each constructor stores the context, then setup() turns off the
 * scrolling cache and the vertical scroll bar, makes the cache colour hint transparent, and
 * installs a GridAdapter and an item-click listener.
 */
package galmevel.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import unnamed.FallGridItemClickListener;
import unnamed.GridAdapter;

/**
 * 网格组件
 * 
 */
public class CustomGridViewFall extends CustomListView {
	public static final int column_count = 3;

	public CustomGridViewFall(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setup();
	}

	public CustomGridViewFall(Context context) {
		super(context);
		this.context = context;
		setup();
	}

	private void setup() {
		setScrollingCacheEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setVerticalScrollBarEnabled(false);
		setAdapter(new GridAdapter(context));
		setOnItemClickListener(new FallGridItemClickListener(this));
	}

	private Context context;
}
