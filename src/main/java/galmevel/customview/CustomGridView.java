/*
 * A GridView that keeps the context passed to each of its three constructors and holds an
 * item-click listener built from this view.
 */
package galmevel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.GridItemClickListener;

/**
 * 自定义的表格布局组件。
 * 
 */
public class CustomGridView extends GridView {
	/**
	 * Kept separately from View's own getContext(), and assigned in every constructor after the
	 * super call.
	 */
	private Context context;
	private OnItemClickListener itemClickListener = new GridItemClickListener(this);

	/**
	 * @see android.widget.GridView#GridView(android.content.Context,
	 *      android.util.AttributeSet, int)
	 */

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * @see android.widget.GridView#GridView(android.content.Context,
	 *      android.util.AttributeSet)
	 */

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * @see android.widget.GridView#GridView(android.content.Context)
	 */

	public CustomGridView(Context context) {
		super(context);
		this.context = context;
	}
}
