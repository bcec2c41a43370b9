package unnamed;

public interface DownloadListener {
	/**
	 * curr includes bytes resumed from the temp file; total is negative when unknown.
	 */
	public void onProgress(int curr, int total, String url);
	public void onComplete(String url);
	/** A network or file error, or a size mismatch, ended the download; message tells which. */
	public void onError(String message, String url);
}
