/*
 * Sends a GET to a request's URL and returns its status and whole body as bytes. execute picks the
 * normal or error stream by status, read drains it in 4096-byte chunks, and the connection is
 * disconnected on every path.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests over HttpURLConnection. Callers hand an executor along only to say that they may
 * go online; the sending itself is static.
 */
public interface HttpExecutor {

	/**
	 * Never returns null: a failed connection gives status -1 and no body.
	 */
	static HttpResponse execute(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		HttpURLConnection connection = null;
		try {
			// A malformed URL throws MalformedURLException, which is an IOException, so it also
			// ends as status -1.
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			response.statusCode = connection.getResponseCode();
			// Statuses of 400 and above carry their body on the error stream; getInputStream
			// throws for them.
			InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				response.body = read(in);
			}
		} catch (IOException e) {
			response.statusCode = -1;
			response.body = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
