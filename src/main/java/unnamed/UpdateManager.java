/*
 * Downloads an update package into app-private storage and tracks whether a download is running or
 * was cancelled. startUpdate starts a DownloadTask, whose background step calls
 * downloadAndInstall. The task's UI steps and the dialog listeners use the static activity field,
 * which the latest constructor call sets. CancelDownloadListener sets the cancelled flag, and the
 * read loop polls it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class UpdateManager {

	public static final int RESULTCODE_PROMPINSTALL = 100;
	static Activity activity;
	boolean downloading;
	boolean cancelled;

	public UpdateManager(Activity activity) {
		this.activity = activity;
		downloading = false;
		cancelled = false;
	}

	public final boolean startUpdate(String link) {
		boolean started = false;
		// Refuses a null or empty link, and any link while downloading is true; the return value
		// says whether a task was started.
		if (!downloading && link != null && link.length() > 0) {
			downloading = true;
			cancelled = false;
			DownloadTask downloadTask = new DownloadTask(this, (byte) 0);
			// tmp.apk is the base name, and downloadAndInstall appends .apk to it.
			downloadTask.execute(new String[] { "tmp.apk", link });
			started = true;
		}
		return started;
	}

	final boolean downloadAndInstall(String fileName, String urlString) {
		Object content;
		URL url;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		boolean result = false;
		url = null;

		try {
			// A malformed URL is logged and leaves result false.
			url = new URL(urlString);
		} catch (MalformedURLException mue) {
			Log.e("UpdateManager", (new StringBuilder(
					"downloadAndInstallFile MalformedURL=")).append(urlString)
					.toString());
			url = null;
		}
		if (url != null) {
			fileName = (new StringBuilder(String.valueOf(fileName)))
					.append(".apk").toString();
			try {
				content = url.getContent();
				fos = activity.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
				byte[] buffer = new byte[5120000];
				int count;
				// Copies the stream in chunks of up to the buffer size. cancelled is checked after
				// each read, so one more chunk may be written after cancellation.
				bis = new BufferedInputStream((InputStream) content, 5000);
				while (true) {
					count = bis.read(buffer);
					if (count > 0)
						fos.write(buffer, 0, count);
					Log.i("UpdateManager", (new StringBuilder("read ")).append(
							count).toString());
					if (count == -1 || cancelled)
						break;
				}
				// True only when the stream ended without cancellation; an IOException skips this
				// line and leaves result false.
				result = !cancelled;

			} catch (IOException e) {
				Log.e("UpdateManager",
						(new StringBuilder("write error :e=")).append(
								e.getMessage()).toString());
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException io) {
						io.printStackTrace();
					}
				}

				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return result;
	}

}
