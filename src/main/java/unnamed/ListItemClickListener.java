/*
 * Handles taps in a CustomListView. Outside edit mode, it plays the tapped position from the
 * adapter's list through the application's playChannel. In edit mode, it toggles that position's
 * selection on the loader's adapter.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import galmevel.customview.CustomListView;
import galmevel.player.lite.GalmevelApplication;

import java.util.ArrayList;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CustomListView listView;

    public ListItemClickListener(final CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!CustomListView.isEditMode(listView)) {
            final ArrayList items = ((ListAdapterBase) parent.getAdapter()).getItems();
            if (items != null) ((GalmevelApplication) CustomListView.getContext(listView).getApplicationContext()).playChannel((Activity) CustomListView.getContext(listView), items,
                    position);
        } else {
            final ProgramLoader loader = CustomListView.getLoader(listView);
            // This is the adapter that setListView took from the view. Without one, the tap is
            // ignored.
            if (loader.adapter != null) loader.adapter.toggleSelection(position);
        }
    }
}
