/*
 * A title bar that inflates view_title, takes the TvController from the application, and sets the
 * right button's text to the disconnect string along with its click handler. Its connected and
 * disconnect listeners are registered with the controller only while the view is attached to a
 * window. postInvalidate also asks the connected listener to refresh.
 */
package galmevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import galmevel.player.lite.GalmevelApplication;
import galmevel.player.lite.R;

import unnamed.ConnectedListener;
import unnamed.DataObserver;
import unnamed.RightButtonClickListener;
import unnamed.TitleConnectedListener;
import unnamed.TitleDisconnectListener;
import unnamed.TvController;

/**
 * 自定义标题。
 * 
 */
public class TitleView extends RelativeLayout {
	private TvController manager;
	private Button rightButton;
	private ConnectedListener connectionListener = new TitleConnectedListener(this);
	private DataObserver disconnectListener = new TitleDisconnectListener(this);

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public TitleView(Context context) {
		super(context);

		init(context);
	}

	/**
	 * Inflates the title layout and takes the session held by the application, with which both
	 * listeners are registered while the title is attached.
	 */
	private void init(Context context) {
		View view = inflate(context, R.layout.view_title, null);

		addView(view);

		// The application context must be a GalmevelApplication, or the cast throws.
		GalmevelApplication application = (GalmevelApplication) context.getApplicationContext();
		manager = application.getDevice();
		// Looked up after addView, so the inflated layout's button is found through this view.
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setText(R.string.disconnect);
		rightButton.setOnClickListener(new RightButtonClickListener(this));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering here and unregistering in onDetachedFromWindow keeps the two calls paired
		// across repeated attach and detach.
		manager.addConnectedListener(connectionListener);
		manager.addDisconnectListener(disconnectListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		manager.removeConnectedListener(connectionListener);
		manager.removeDisconnectListener(disconnectListener);
	}

	@Override
	public void postInvalidate(){
		super.postInvalidate();
		// The refresh runs on whichever thread called postInvalidate.
		connectionListener.refresh();
	}
	public static TvController getManager(TitleView titleView) {
		return titleView.manager;
	}

	public static Button getRightButton(TitleView titleView) {
		return titleView.rightButton;
	}
}
