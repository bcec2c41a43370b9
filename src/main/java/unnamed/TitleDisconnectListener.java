/*
 * On disconnect, posts itself to the title view. run then only asks the title to redraw itself,
 * from the view's thread.
 */
package unnamed;

import galmevel.customview.TitleView;

/**
 * The disconnect may be reported on the network thread, so the title is refreshed on its own
 * thread.
 */
public final class TitleDisconnectListener implements DataObserver, Runnable {
	final TitleView title;

	public TitleDisconnectListener(TitleView title) {
		this.title = title;
	}

	@Override
	public final void onDisconnected() {
		title.post(this);
	}

	@Override
	public final void run() {
		// postInvalidate only schedules a redraw. The button label is not changed here.
		title.postInvalidate();
	}
}
