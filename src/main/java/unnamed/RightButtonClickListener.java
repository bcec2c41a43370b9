/*
 * Toggles the TV connection from the title bar: it takes the TitleView's TvController and calls
 * disconnect or connect, casting the title's context to Activity, so the title must sit in an
 * Activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import galmevel.customview.TitleView;

/**
 * The title's right button: disconnects a connected TV, otherwise searches for one.
 */
public final class RightButtonClickListener implements View.OnClickListener {
	final TitleView title;

	public RightButtonClickListener(TitleView title) {
		this.title = title;
	}

	@Override
	public final void onClick(View view) {
		TvController controller = TitleView.getManager(title);
		if (controller.isConnected()) {
			controller.disconnect();
		} else {
			controller.connect((Activity) title.getContext());
		}
	}
}
