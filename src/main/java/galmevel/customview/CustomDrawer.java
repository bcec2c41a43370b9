/*
 * A list view whose adapter is a DrawerAdapter built from this view and its context, installed by
 * each constructor. A "more" click listener is stored here for other code to read through the
 * static getter.
 */
package galmevel.customview;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.DrawerAdapter;
import unnamed.ViewClickListener;

/**
 * 抽屉组件。
 * 
 */
public class CustomDrawer extends CustomListView {
	private ViewClickListener moreListener;
	private Context context;

	public static ViewClickListener getMoreListener(CustomDrawer drawer) {
		return drawer.moreListener;
	}

	public CustomDrawer(Context context) {
		super(context);
		// The context is stored before setup(), which passes it to the adapter.
		this.context = context;
		setup();
	}

	public CustomDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setup();
	}

	private void setup() {
		setAdapter(new DrawerAdapter(this, context));
	}

	public void setMoreListener(ViewClickListener listener) {
		this.moreListener = listener;
	}
}
