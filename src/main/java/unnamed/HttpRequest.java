package unnamed;

/**
 * One request for HttpExecutor: the URL and the method code (1 is GET, the only one sent).
 */
public final class HttpRequest {
	public static final int GET = 1;

	public final String url;
	public final int method;

	public HttpRequest(String url, int method) {
		this.url = url;
		this.method = method;
	}
}
