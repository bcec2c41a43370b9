/*
 * An LruCache with a budget of 1048576 in sizeOf units, where sizeOf charges each bitmap its row
 * bytes times its height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache
{
	final BitmapCache owner;
	
	BitmapLruCache(BitmapCache cache) {
		super(1048576);
		owner=cache;
	}

	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap)value;
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
