/*
 * Item click listener bound to a CustomGridView. onItemClick has an empty body, so item clicks
 * reaching it have no effect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.customview.CustomGridView;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final CustomGridView grid;

    public GridItemClickListener(final CustomGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    }
}
