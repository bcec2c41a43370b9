/*
 * Lays out every page side by side at multiples of the view's width and shows one page by setting
 * the horizontal scroll offset. Touch moves the offset directly. On release, snapTo picks a page
 * and a Scroller animates to it, with computeScroll driving each frame. Any change of page goes
 * through switched, which updates the indicator and then the listener. A data change rebuilds
 * every page but keeps the current index.
 */
package galmevel.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import unnamed.ViewSwitchCallback;

/**
 * Horizontal pages, one per adapter item, side by side; a swipe moves one page. Choosing a page
 * (setSelection or a swipe) tells the switch listener and the title indicator.
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	/**
	 * The index of the shown page, kept within 0 to count - 1. It is 0 when there are no pages.
	 */
	private int currentPosition = 0;
	private ViewSwitchCallback switchListener;
	private TitleFlowIndicator indicator;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private float lastX;
	private float downX;
	private boolean dragging = false;

	/**
	 * A data change rebuilds all pages and refreshes only the indicator; the switch listener is
	 * not called.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild(currentPosition);
			if (indicator != null) indicator.onSwitched(getSelectedView(), currentPosition);
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setOnViewSwitchListener(ViewSwitchCallback listener) {
		switchListener = listener;
	}

	/**
	 * The indicator renders the current page as soon as it is attached.
	 */
	public void setFlowIndicator(TitleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter) {
		setAdapter(newAdapter, 0);
	}

	/**
	 * Builds every page and selects the given one.
	 */
	public void setAdapter(Adapter newAdapter, int initialPosition) {
		// The old adapter is unregistered first, so its changes no longer trigger rebuilds.
		// rebuild has to run before setSelection, because setSelection does nothing while there
		// are no child views.
		if (adapter != null) adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		rebuild(initialPosition);
		setSelection(initialPosition);
	}

	/**
	 * Creates a view for every item up front, with no recycling, since convertView is always null.
	 * addViewInLayout skips a layout pass per child, and the single requestLayout at the end lays
	 * them all out.
	 */
	private void rebuild(int position) {
		removeAllViewsInLayout();
		int count = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			View page = adapter.getView(i, null, this);
			addViewInLayout(page, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		// With count 0 this becomes max(0, min(position, -1)) = 0.
		currentPosition = Math.max(0, Math.min(position, count - 1));
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(currentPosition);
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPosition;
	}

	/**
	 * Without pages nothing is told.
	 */
	@Override
	public void setSelection(int position) {
		if (getChildCount() == 0) return;
		// Stops a running snap so that it cannot move the scroll away from the new page. Before
		// the first layout getWidth is 0; onLayout later scrolls to currentPosition times the
		// width. Listeners are told even when the position has not changed.
		scroller.forceFinished(true);
		currentPosition = Math.max(0, Math.min(position, getChildCount() - 1));
		scrollTo(currentPosition * getWidth(), 0);
		switched();
	}

	private void switched() {
		if (indicator != null) indicator.onSwitched(getSelectedView(), currentPosition);
		if (switchListener != null) switchListener.onViewSwitched(getSelectedView(), currentPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the given sizes whatever the spec mode, and makes every page exactly the size of
		// this view.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans i*width to (i+1)*width.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// The scroll is not reset while a snap is animating or a finger is dragging, so a layout
		// pass never makes the page jump.
		if (scroller.isFinished() && !dragging) scrollTo(currentPosition * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from the child pages once the finger has moved more than the touch
		// slop sideways from where it went down. It also takes it at once on a down while a snap
		// is still running. Any other action clears the flag.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages the event is not consumed.
		if (getChildCount() == 0) return false;
		if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = lastX = ev.getX();
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Follows the finger one to one, clamped to the first and last page. For example, with
			// 3 pages 1080 wide, the scroll stays between 0 and 2160.
			int maxScroll = (getChildCount() - 1) * width;
			int x = getScrollX() + (int) (lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Rounds the offset to the nearest page. For example, scrollX 1700 with width 1080
			// gives (1700 + 540) / 1080 = 2.
			int target = width > 0 ? (getScrollX() + width / 2) / width : currentPosition;
			// A fast enough fling overrides the rounding by one page against its direction. A
			// rightward velocity above 10 times the minimum fling velocity goes back one page from
			// current, and a leftward one goes forward one. This happens only when the rounding
			// did not already move that way.
			if (velocity > minFlingVelocity * 10 && target >= currentPosition) target = currentPosition - 1;
			else if (velocity < -minFlingVelocity * 10 && target <= currentPosition) target = currentPosition + 1;
			snapTo(target);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapTo(int position) {
		// The listeners are called only if the page index changes; a drag back to the same page
		// notifies no one.
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		boolean changed = position != currentPosition;
		currentPosition = position;
		int dx = position * getWidth() - getScrollX();
		// The duration is twice the distance in ms, capped at 600. For example, dx 200 gives 400
		// ms and dx 500 gives 600 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
		if (changed) switched();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's position and asks for another frame until the
		// animation is finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
