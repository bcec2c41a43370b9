/*
 * Long-poll loop that sends repeated GET requests to a URL built from the client's fields. It
 * collects each 200 response body into a string, posts it to the client's handler, and then sleeps
 * before the next request. The sleep is client.retryDelay after a 200 or 304 response and five
 * minutes otherwise, including while no client id is set.
 */
package unnamed;

import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final class PushPollThread extends Thread {
	boolean running = true;
	final PushClient client;

	PushPollThread(PushClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		// Each read fills this fixed 256-byte chunk, and the whole body builds up in msgbuffer.
		int bufferSize = 256;
		byte[] buffer = new byte[bufferSize];
		int receivedBytes;
		running = true;
		while (running) {
			int pollDelay = client.retryDelay;
			HttpURLConnection conn = null;
			try {
				if (client.clientId != null) {
					// Resetting before the post-increment keeps the sequence path segment from
					// going negative.
					if (client.sequence == Integer.MAX_VALUE) client.sequence = 0;
					// Path shape: server/clientId/version/deviceId/level/sequence, followed by the
					// query string.
					StringBuilder sb = new StringBuilder(client.serverUrl).
											   append("/").append(client.clientId).append("/").append(
							client.appInfo.version).append("/").append(
							client.deviceInfo.deviceId).append("/").append(client.appInfo.level).append(
							"/").append(client.sequence++).append(
							client.queryString);
					URL url = new URL(sb.toString());
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charset", "UTF-8");
					if (client.userAgent != null) {
						conn.setRequestProperty("User-Agent", client.userAgent);
					}
					conn.setRequestProperty("Connection", "Keep-Alive");
					// 300000 ms is five minutes; a connect or read that takes longer throws and is
					// handled like any other IOException.
					conn.setConnectTimeout(300000);
					conn.setReadTimeout(300000);
					conn.connect();

					// check response
					int responseCode = conn.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						ByteBuffer msgbuffer = ByteBuffer.allocate(1024);
						while ((receivedBytes = is.read(buffer)) != -1) {
							// A longer body moves into a buffer twice as large.
							if (msgbuffer.remaining() < receivedBytes) {
								((Buffer) msgbuffer).flip();
								// flip first so that put copies only the bytes already written.
								// For example, 1000 of 1024 bytes used plus a 256-byte read gives
								// a new capacity of 2*1024+256 = 2304.
								msgbuffer = ByteBuffer.allocate(2 * msgbuffer.capacity() + receivedBytes).put(msgbuffer);
							}
							msgbuffer.put(buffer, 0, receivedBytes);
						}
						((Buffer) msgbuffer).flip();
						((Buffer) msgbuffer).rewind();
						// An empty 200 body posts nothing; the text is decoded with the platform
						// default charset.
						if (msgbuffer.limit() > 0) {
							Message msg = client.handler.obtainMessage(0, new String(msgbuffer.array(), 0, msgbuffer.limit()));
							client.handler.sendMessage(msg);
						}
					} else {
						// A 304 keeps the normal delay, and any other non-200 code waits five
						// minutes.
						pollDelay = (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) ? pollDelay : 300000;
					}
				} else {
					pollDelay = 300000;
				}
			} catch (IOException ignored) {
				pollDelay = 300000;
			} catch (Throwable ignored) {
				// Any throwable other than an IOException stops the thread for good. A later start
				// on the same client does nothing, because the thread is no longer NEW, until stop
				// clears it.
				running = false;
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			// A delay of 0 polls again at once; an interrupt only cuts the sleep short.
			if (pollDelay > 0) {
				try {
					sleep(pollDelay);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}
}
