/*
 * Holds one GridAdapter row's views, namely the three-cell row, its progress bar and the three
 * cells, so reuse skips rebuilding them.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public final class GridViewHolder {
    public LinearLayout row;
    public ProgressBar progress;
    public View[] cells;

    final GridAdapter adapter;

	public GridViewHolder(GridAdapter adapter) {
        this.adapter = adapter;
        cells = new View[3];
    }
}
