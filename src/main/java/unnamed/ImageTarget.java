/*
 * Drops stale image deliveries: load stamps url on the target before fetching, and setBitmap
 * applies a bitmap only while its source URL still matches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An image view waiting for the bitmap of one URL; a later request for the same view replaces the
 * URL, so a late bitmap of an earlier request is dropped.
 */
public final class ImageTarget {
	final ImageView view;
	String url;

	ImageTarget(ImageView view) {
		this.view = view;
	}

	final void setBitmap(String from, Bitmap bitmap) {
		if (from.equals(url)) {
			view.setImageBitmap(bitmap);
		}
	}
}
