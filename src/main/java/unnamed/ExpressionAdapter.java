/*
 * Adapter over two parallel arrays: NAMES supplies each item's value and ICONS its drawable,
 * matched by index. A recycled view is reused and only its image is changed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

/**
 * The chat's expressions: each item is an expression name, shown by its icon. In a message an
 * expression travels as the tag &lt;img src="name"/&gt;.
 */
public final class ExpressionAdapter extends BaseAdapter {
	/**
	 * Index i of NAMES must match index i of ICONS, and both arrays must keep the same length,
	 * because getCount uses NAMES while getView indexes ICONS.
	 */
	static final String[] NAMES = { "smile", "laugh", "cry", "angry", "surprise", "love" };
	static final int[] ICONS = { R.drawable.expression_smile, R.drawable.expression_laugh, R.drawable.expression_cry,
			R.drawable.expression_angry, R.drawable.expression_surprise, R.drawable.expression_love };

	final ControllerActivity activity;

	public ExpressionAdapter(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView icon = (ImageView) convertView;
		if (icon == null) {
			// No layout params or size are set here, so the parent view decides how the icon is
			// laid out.
			icon = new ImageView(activity);
		}
		icon.setImageResource(ICONS[position]);
		return icon;
	}
}
