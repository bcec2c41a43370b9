package unnamed;

import android.content.Context;

/**
 * An image loader with its own memory cache over the application's data source.
 */
public final class ImageLoader2 extends ImageHelper {
	public ImageLoader2(Context context) {
		super(DataSourceFactory.create(context), new BitmapCache());
	}
}
