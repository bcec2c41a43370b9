/*
 * Builds an anonymous DataSource over the images subdirectory of the cache directory. A cached
 * file is read first, an HTTP GET is the fallback, and a successful body is saved for the next
 * call.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Makes the application's data source: files kept in the cache directory, fetched over HTTP the
 * first time.
 */
public final class DataSourceFactory {

	public static DataSource create(Context context) {
		final File dir = new File(context.getCacheDir(), "images");
		return new DataSource() {
			public byte[] getBytes(String url) {
				// The file name is the URL's hash in hex plus its length, e.g. a 20-character URL
				// whose hashCode is 255 becomes ff_20; a negative hash gives eight hex digits.
				File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
				if (file.exists()) {
					try {
						// If reading the cached file fails, the code falls through to fetching the
						// URL again.
						return HttpExecutor.read(new FileInputStream(file));
					} catch (IOException e) {
					}
				}
				HttpResponse response = HttpExecutor.execute(new HttpRequest(url, HttpRequest.GET));
				// Any status other than 200, or a missing body, gives null and nothing is cached.
				if (response.statusCode != HttpURLConnection.HTTP_OK || response.body == null) {
					return null;
				}
				dir.mkdirs();
				try {
					FileOutputStream out = new FileOutputStream(file);
					out.write(response.body);
					out.close();
				} catch (IOException e) {
					// A failed write removes the partial file, but the fetched bytes are still
					// returned.
					file.delete();
				}
				return response.body;
			}
		};
	}
}
