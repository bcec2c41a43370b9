/*
 * Mutable result that HttpExecutor.execute fills; body stays null without a readable stream.
 */
package unnamed;

/**
 * The status code (-1 when nothing answered) and the raw body of a response.
 */
public final class HttpResponse {
	public int statusCode = -1;
	public byte[] body;
}
