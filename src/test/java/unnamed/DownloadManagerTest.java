/*
 * Runs DownloadManager against a local StubServer that serves the app's update file. The tests
 * cover resuming from a partial temp file, restarting when the temp file records another size,
 * only renaming a temp file that is already complete, and reporting an error for a path the server
 * lacks. The temp file starts with a 256-byte header holding the total size and a name, then the
 * data. writeTmp builds that layout by hand and the first test reads it back through tmp.length.
 * run starts a manager, polls until its thread field clears, and returns the listener for
 * inspection.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galmevel.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	StubServer server;
	String url;
	byte[] expected;
	File dir;
	File tmp;
	File target;

	/** Records progress and errors; cancels its manager once more than cancelAfter bytes are in. */
	static class Listener implements DownloadListener {
		DownloadManager manager;
		/**
		 * MAX_VALUE means the listener never cancels.
		 */
		int cancelAfter = Integer.MAX_VALUE;
		final ArrayList<Integer> progress = new ArrayList<Integer>();
		String completed;
		String error;

		public void onProgress(int curr, int total, String url) {
			progress.add(curr);
			// Cancelling from within a progress report is how the first run is cut off partway
			// through the file.
			if (curr > cancelAfter)
				manager.cancel();
		}

		public void onComplete(String url) {
			completed = url;
		}

		public void onError(String message, String url) {
			error = message;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// The path comes from the stub's version record, so the test fetches the file the app
		// would be offered.
		url = server.url() + "/files/" + server.data.getJSONObject("version").getString("file");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			// expected holds the whole file fetched directly, the reference for every byte
			// comparison.
			in.transferTo(out);
		}
		expected = out.toByteArray();
		// Over 60000 bytes, so a cancel after 20000 leaves a true partial file.
		assertTrue(expected.length > 60000);
		dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
		tmp = new File(dir, "app.apk.tmp");
		target = new File(dir, "app.apk");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	Listener run(Listener listener) throws Exception {
		DownloadManager manager = new DownloadManager(url, dir.getPath(), "app.apk", listener);
		listener.manager = manager;
		manager.start();
		// At most 500 polls of 20 ms, 10 s in all; a null thread means the run has ended, whether
		// finished, cancelled or failed.
		for (int i = 0; i < 500 && manager.thread != null; i++)
			Thread.sleep(20);
		assertTrue(manager.thread == null);
		return listener;
	}

	@Test
	public void resumesAnInterruptedDownload() throws Exception {
		Listener first = new Listener();
		first.cancelAfter = 20000;
		run(first);
		assertTrue(first.completed == null && !target.exists());
		// Subtracting the 256-byte header gives the data bytes the first run kept.
		long kept = tmp.length() - 256;
		// More than the cancel threshold was saved, but not the whole file.
		assertTrue(kept > 20000 && kept < expected.length);

		Listener second = run(new Listener());
		// the first report already counts what the temp file held: only the rest was fetched
		assertTrue(second.progress.get(0) > kept);
		assertTrue(url.equals(second.completed));
		assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
		assertFalse(tmp.exists());
	}

	@Test
	public void tempFileOfAnotherSizeRestartsAndACompleteOneIsOnlyRenamed() throws Exception {
		writeTmp(7, new byte[] { 9, 9, 9 });
		Listener restarted = run(new Listener());
		// A recorded size of 7 does not match the served file, so the three stored bytes are
		// discarded and progress starts near zero.
		assertTrue(restarted.progress.get(0) < 20000);
		assertArrayEquals(expected, Files.readAllBytes(target.toPath()));

		target.delete();
		writeTmp(expected.length, expected);
		Listener renamed = run(new Listener());
		// No progress report at all: the data is complete, so it is only moved to the target name.
		assertTrue(renamed.progress.isEmpty() && url.equals(renamed.completed));
		assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
		assertFalse(tmp.exists());
	}

	@Test
	public void fileTheServerLacksIsReportedAsAnError() throws Exception {
		// The suffix makes a path the stub does not serve.
		url += ".missing";
		Listener missing = run(new Listener());
		assertTrue(missing.completed == null && missing.error != null);
	}

	void writeTmp(int size, byte[] data) throws Exception {
		dir.mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
			// Layout: int total size, UTF name, zeros up to byte 256, then data; for "app.apk.tmp"
			// that is 4 + 2 + 11 = 17 bytes, padded with 239 zeros.
			out.writeInt(size);
			out.writeUTF(tmp.getName());
			out.write(new byte[256 - out.size()]);
			out.write(data);
		}
	}
}
