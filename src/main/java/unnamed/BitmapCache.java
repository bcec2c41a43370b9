/*
 * Keeps bitmaps by string key in a BitmapLruCache, so reads and writes go through an LRU that
 * evicts by bitmap byte size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class BitmapCache implements BitmapCacheApi {
	private LruCache cache;

	public BitmapCache() {
		cache = new BitmapLruCache(this);
	}

	public final Bitmap getBitmap(String key)
	{
		return (Bitmap) this.cache.get(key);
	}

	public final void putBitmap(String key, Bitmap bitmap)
	{
		this.cache.put(key, bitmap);
	}
}
