/*
 * Extends Gallery with a timer-driven auto scroll, vertical-drag interception and an option to
 * move one item per fling. Each instance schedules a daemon Timer that runs the scroll task every
 * 6 seconds, and that task reaches the view through the handler created here. initialize() sets
 * the adapter and item-click listener, then returns a new ProgramLoader linked to this gallery.
 */
package galmevel.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppSettings;
import unnamed.GalleryAdapter;
import unnamed.GalleryAutoScrollTask;
import unnamed.GalleryHandler;
import unnamed.GalleryItemClickListener;
import unnamed.ProgramLoader;

/**
 * 自定义Gallery组件。
 * 
 */
public class CustomGallery extends Gallery {

	// 用于是否只滚动一项的设置，由setFlingOnlyOne()方法来进行设置
	private boolean flingOnlyOne = false;
	/**
	 * Touch-down coordinates saved on ACTION_DOWN and compared against later moves.
	 */
	private float touchDownY;
	private float touchDownX;
	private ProgramLoader loader;
	private Context context;

	public static Handler getHandler(CustomGallery gallery) {
		return gallery.handler;
	}

	public static Context getContext(CustomGallery gallery) {
		return gallery.context;
	}

	/**
	 * Field initializers run in declaration order, so the handler exists before the timer block
	 * below schedules the task.
	 */
	private final Handler handler = new GalleryHandler(this);
	
	private final TimerTask scrollTask = new GalleryAutoScrollTask(this);

	{
		// Every 6 seconds the task asks the handler for one step.
		new Timer(true).schedule(scrollTask, 0, 6000);
	}
	
	private OnItemClickListener itemClickListener = new GalleryItemClickListener(this);

	public CustomGallery(Context context) {
		super(context);
		this.context = context;
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 设置Gallery组件属性：关闭音效，没有适配器时设置GalleryAdapter，
	 * 添加子项的点击响应事件，并创建数据加载器。
	 */
	public final ProgramLoader initialize() {
		this.setSoundEffectsEnabled(false);
		// An adapter set beforehand is kept rather than replaced.
		if (getAdapter() == null)
			this.setAdapter(new GalleryAdapter(this, context));

		this.setOnItemClickListener(itemClickListener);

		loader = new ProgramLoader();

		loader.setListView(this);
		loader.settings = AppSettings.getSettings();
		
		return loader;
	}

	/**
	 * 设置触摸事件的拦截，纵向位移的两倍不小于横向位移时拦截触摸事件。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			// The down event is also passed to onTouchEvent, so the gallery sees the start of the
			// gesture even though that event is not intercepted.
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = Math.abs(ev.getX() - touchDownX);
			float deltaY = Math.abs(ev.getY() - touchDownY);
			// Intercepts once vertical travel is at least half the horizontal travel; for example,
			// dx 30 and dy 15 give 30 >= 30 and intercept, while dy 14 gives 28 and does not.
			if (deltaY * 2f >= deltaX) {
				return true;
			}
			break;
		}

		return false;
	}

	/**
	 * 设置是否每次滑动屏幕的时候滚动的项数为一项
	 */
	public void setFlingOnlyOne(boolean flingOnlyOne) {
		this.flingOnlyOne = flingOnlyOne;
	}

	/**
	 * 重载Gallery的滑动操作，只滚动一项时按滑动方向模拟左右方向键。
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		if (flingOnlyOne) {
			// A rightward swipe, where the end X is past the start X, maps to DPAD_LEFT, and a
			// leftward swipe maps to DPAD_RIGHT, so each fling steps by one item.
			this.onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
			return true;
		} else {
			return super.onFling(e1, e2, vX, vY);
		}
	}
}
