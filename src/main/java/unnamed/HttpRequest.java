/*
 * Carries only the URL to HttpExecutor.execute, which always sends a GET.
 */
package unnamed;

/**
 * One request for HttpExecutor: the URL; the method code (1 is GET, the only one sent) is not kept.
 */
public final class HttpRequest {
	public static final int GET = 1;

	public final String url;

	public HttpRequest(String url, int method) {
		this.url = url;
	}
}
