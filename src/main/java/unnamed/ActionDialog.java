/*
 * Builds a title-less dialog from a layout chosen by the caller. It offers chainable setters that
 * fill only the views the layout actually has. build and setPromptStyle set outside-touch
 * cancelling in opposite ways, so the later call wins. show can arm a timer that dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import galmevel.player.lite.R;

/**
 * A dialog whose content is one of the dialog_* layouts. The layout may hold a TextView
 * R.id.dialog_message and Buttons R.id.dialog_positive / R.id.dialog_negative; the setters fill
 * the ones it has. A duration set before show() closes the dialog by itself after that time.
 */
public final class ActionDialog extends Dialog {
	/**
	 * Created with the dialog, so the timed dismiss runs on the looper of the thread that built
	 * it.
	 */
	private final Handler handler = new Handler();
	/**
	 * Zero or less means the dialog never closes by itself.
	 */
	private long duration = 0L;

	public ActionDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}

	ActionDialog(Context context, int layoutId, byte unused) {
		this(context, layoutId);
	}

	public final ActionDialog build() {
		setCanceledOnTouchOutside(false);
		return this;
	}

	public final ActionDialog setMessage(String message) {
		TextView text = (TextView) findViewById(R.id.dialog_message);
		if (text != null)
			text.setText(message);
		return this;
	}

	/**
	 * A prompt only informs: no dimming behind it, and a touch outside closes it.
	 */
	public final ActionDialog setPromptStyle() {
		// Must run after the window exists; the constructor guarantees that by setting the content
		// view.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		return this;
	}

	public final ActionDialog setDuration(long millis) {
		duration = millis;
		return this;
	}

	public final ActionDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		bindButton(R.id.dialog_positive, text, listener, DialogInterface.BUTTON_POSITIVE);
		return this;
	}

	public final ActionDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		bindButton(R.id.dialog_negative, text, listener, DialogInterface.BUTTON_NEGATIVE);
		return this;
	}

	/**
	 * A missing button is skipped silently. The listener receives this dialog and BUTTON_POSITIVE
	 * or BUTTON_NEGATIVE as the which value.
	 */
	private void bindButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) findViewById(id);
		if (button == null)
			return;
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(ActionDialog.this, which);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// The duration is read when show is called, so setDuration after show has no effect until
		// the next show. The isShowing check keeps the timer from dismissing a dialog that is
		// already closed.
		if (duration > 0L) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isShowing())
						dismiss();
				}
			}, duration);
		}
	}
}
