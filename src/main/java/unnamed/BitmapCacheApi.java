/*
 * Stores and looks up decoded bitmaps in memory by a string key.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Memory cache of decoded bitmaps keyed by their URL.
 */
public interface BitmapCacheApi {
	public Bitmap getBitmap(String key);

	public void putBitmap(String key, Bitmap bitmap);
}
