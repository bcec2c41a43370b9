/*
 * Builds an ImageHelper from the context's data source and a new BitmapCache of its own, so
 * instances do not share a cache.
 */
package unnamed;

import android.content.Context;

/**
 * An image loader with its own memory cache over the application's data source.
 */
public final class CachedImageLoader extends ImageHelper {
	public CachedImageLoader(Context context) {
		super(DataSourceFactory.create(context), new BitmapCache());
	}
}
