/*
 * Holds one download's settings and state, shared with the DownloadThread that start() creates;
 * cancelled, completed and thread are volatile so that the thread and callers see each other's
 * writes. The static helpers support that thread: fetchFileSize asks the server for the length
 * with a HEAD request, the two header methods write and read the fixed block at the start of the
 * temp file, and renameFile copies the data after that block into the final file.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into dir/name on a DownloadThread. The data first goes to name + ".tmp", which
 * starts with a 256-byte header (expected size and file name), so that a later start resumes it.
 */
public final class DownloadManager {
	/**
	 * Length of the header block; the data starts at this offset in the temp file, so the reader
	 * and the writer must agree on it.
	 */
	static final int HEADER_SIZE = 256;

	final String url;
	final String dir;
	final String name;
	DownloadListener listener;
	volatile boolean cancelled;
	volatile boolean completed;
	volatile Thread thread;

	public DownloadManager(String url, String dir, String name, DownloadListener listener) {
		this.url = url;
		this.dir = dir;
		this.name = name;
		this.listener = listener;
	}

	/** Starts (or resumes) the download unless one is running or it has completed. */
	public final void start() {
		// A start while thread is non-null does nothing, and once completed is set the download
		// never restarts.
		if (thread == null && !completed) {
			// Cleared so that a new run is not stopped by an earlier cancel.
			cancelled = false;
			thread = new DownloadThread(this, (byte) 0);
			thread.start();
		}
	}

	public final void cancel() {
		// Only sets the flag; the thread is not interrupted and stops only when it checks the
		// flag.
		cancelled = true;
	}

	/** 服务器上文件的大小，未知时为 -1 */
	static int fetchFileSize(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// HEAD fetches headers only; getContentLength gives -1 when Content-Length is absent
			// or too large for an int.
			connection.setRequestMethod("HEAD");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return -1;
			return connection.getContentLength();
		} catch (IOException e) {
			return -1;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/** The header of a temp file, or null when there is none (no file, or shorter than the header). */
	static FileHeader readFileHeader(File file) {
		// A file shorter than the header cannot be resumed and counts as absent.
		if (!file.exists() || file.length() < HEADER_SIZE)
			return null;
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			FileHeader header = new FileHeader((byte) 0);
			// Read in the order writeFileHeader writes: a 4-byte big-endian int, then the name as
			// modified UTF-8 with a 2-byte length; the padding is not read.
			header.size = in.readInt();
			header.fileName = in.readUTF();
			return header;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/** Writes the header padded to HEADER_SIZE bytes. */
	static boolean writeFileHeader(OutputStream output, FileHeader header) {
		try {
			DataOutputStream out = new DataOutputStream(output);
			// Example: size 1000 and name a.mp4 take 4 + 2 + 5 = 11 bytes, followed by 245 zero
			// bytes.
			out.writeInt(header.size);
			out.writeUTF(header.fileName == null ? "" : header.fileName);
			// A name too long for the block fails the write instead of spilling into the data
			// area.
			if (out.size() > HEADER_SIZE)
				return false;
			// The padding keeps the data at offset HEADER_SIZE whatever the name's length.
			out.write(new byte[HEADER_SIZE - out.size()]);
			// The stream is flushed but not closed, so the caller keeps ownership of output.
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies the data of the temp file (all after its header) to the target file. */
	final boolean renameFile(File tmpFile, File targetFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(tmpFile);
			// skip may move less than asked; a short skip is reported as a failure and not
			// retried.
			if (in.skip(HEADER_SIZE) != HEADER_SIZE)
				return false;
			// The target is created or truncated here; if a failure comes after this, the partial
			// target stays on disk.
			out = new FileOutputStream(targetFile);
			byte[] buffer = new byte[16384];
			int read;
			// Copies in 16 KB chunks until end of file; the temp file itself is left in place.
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
