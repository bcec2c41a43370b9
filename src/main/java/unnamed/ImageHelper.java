/*
 * Loads images into recycled list views. load stamps the URL on the view's target, serves a cached
 * bitmap keyed by URL and size, or clears the view and queues a fetch on a three-thread pool. The
 * worker fetches and decodes the bytes; a main-thread post caches the bitmap and offers it to the
 * target, which keeps it only if the view still wants that URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import galmevel.player.lite.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into image views: from the memory cache, else decoded from the bytes of the
 * data source on a worker thread and delivered on the main thread.
 */
public class ImageHelper {
	private final DataSource source;
	private final BitmapCacheApi cache;
	private final ExecutorService workers = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageHelper(DataSource source, BitmapCacheApi cache) {
		this.source = source;
		this.cache = cache;
	}

	/**
	 * The target kept on the view, so a recycled view has one target whatever it shows.
	 */
	public static ImageTarget getTarget(ImageView view) {
		ImageTarget target = (ImageTarget) view.getTag(R.id.image);
		if (target == null) {
			target = new ImageTarget(view);
			view.setTag(R.id.image, target);
		}
		return target;
	}

	public final void load(String url, ImageTarget target) {
		load(url, target, 0, 0);
	}

	/**
	 * A positive width and height decode a reduced copy no smaller than them. An empty or null URL
	 * only clears the view.
	 */
	public final void load(final String url, final ImageTarget target, final int width, final int height) {
		target.url = url;
		if (url == null || url.length() == 0) {
			target.view.setImageBitmap(null);
			return;
		}
		// The size is part of the key, so one URL at 100x100 and at full size are cached apart, as
		// "u#100x100" and "u#0x0".
		final String key = url + "#" + width + "x" + height;
		Bitmap bitmap = cache.getBitmap(key);
		if (bitmap != null) {
			target.view.setImageBitmap(bitmap);
			return;
		}
		// Clearing first keeps a recycled view from showing the previous row's image while the
		// fetch runs.
		target.view.setImageBitmap(null);
		workers.execute(new Runnable() {
			public void run() {
				byte[] data = source.getBytes(url);
				// Missing bytes or a failed decode leave the view cleared; nothing is retried.
				if (data == null) return;
				final Bitmap decoded = decode(data, width, height);
				if (decoded == null) return;
				handler.post(new Runnable() {
					public void run() {
						cache.putBitmap(key, decoded);
						target.setBitmap(url, decoded);
					}
				});
			}
		});
	}

	private static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// Doubles the sample while a further halving still covers the target: 1000x800 for
			// 200x200 tests 500x400 (sample 2), 250x200 (sample 4), then 125x100 stops, giving a
			// 250x200 bitmap.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			// Fresh options drop inJustDecodeBounds, so the second pass decodes pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
