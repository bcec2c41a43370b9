/*
 * Plays the tapped gallery item. It passes the adapter's whole list and the index to the
 * application's playChannel, with the gallery's context as the Activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import galmevel.customview.CustomGallery;
import galmevel.player.lite.GalmevelApplication;

import java.util.ArrayList;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final CustomGallery gallery;

	public GalleryItemClickListener(CustomGallery gallery) {
		this.gallery = gallery;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		final ArrayList items = ((ListAdapterBase) parent.getAdapter()).getItems();
		// Nothing happens when the adapter has no list yet.
		if (items != null) ((GalmevelApplication) CustomGallery.getContext(gallery).getApplicationContext()).playChannel((Activity) CustomGallery.getContext(gallery), items, index);
	}
}
