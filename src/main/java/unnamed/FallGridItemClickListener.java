/*
 * Item click listener for a CustomGridViewFall whose onItemClick body is empty. Cell taps are
 * handled by the GridClickListener that GridAdapter attaches to each cell.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.customview.CustomGridViewFall;

public final class FallGridItemClickListener implements AdapterView.OnItemClickListener {
    final CustomGridViewFall fallGrid;

    public FallGridItemClickListener(final CustomGridViewFall fallGrid) {
        this.fallGrid = fallGrid;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    }
}
