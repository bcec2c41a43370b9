/*
 * Runs one HTTP download for a DownloadManager on its own thread, resuming from a ".tmp" file in
 * manager.dir whose header records the expected size. run compares the remote size with any saved
 * header to choose a byte offset, requests the remainder with a Range header, then appends to or
 * rewrites the temp file. It checks the final byte count and renames the file to manager.name.
 * Progress, completion and errors go to manager.listener, and the copy loop stops early once
 * manager.cancelled or manager.completed is set.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {
	final DownloadManager manager;
	
	private DownloadThread(DownloadManager manager) {
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored; it only makes this package-visible constructor differ from the
	 * private one.
	 */
	DownloadThread(DownloadManager manager, byte unused) {
		this(manager);
	}

	@Override
	public final void run() {		
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		int downloadedSize = 0;
		// A negative size is treated as unknown: no resume, no Range header, no size check, and
		// progress on every read.
		int totalSize = DownloadManager.fetchFileSize(manager.url);
		
		File tmpFile = new File(manager.dir + File.separatorChar + manager.name + ".tmp");
		FileHeader fileHeader = DownloadManager.readFileHeader(tmpFile);
		
		int offset = 0;		
		if (null != fileHeader) {
			// Bytes already saved are the file length minus the header; a file of HEADER_SIZE +
			// 4096 bytes gives offset 4096.
			offset = (int)tmpFile.length() - DownloadManager.HEADER_SIZE;
			
			// 服务器文件大小有变化，从头重新下载
			if (totalSize > 0 && totalSize != fileHeader.size) {		
				fileHeader.size = totalSize;
				offset = 0;
			}
		}

		// A download of unknown length cannot be resumed, so it starts from zero.
		if (totalSize < 0) {
			offset = 0;
		}

		try {
			// 临时文件未达到总大小时才需要下载
			if (totalSize < 0 || offset < totalSize) {
				URL url = new URL(manager.url);
				connection = (HttpURLConnection) url.openConnection();

				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				connection.setRequestProperty("Referer", manager.url);
				connection.setRequestProperty("Charset", "UTF-8");
				
				if (offset > 0 && totalSize > 0) {
					connection.setRequestProperty("Range", "bytes="+ offset + "-" + totalSize);
				}
				
				connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.connect();
				
				int rc = connection.getResponseCode();
				//接受200或206状态机都可以继续执行下载
				if ((rc == HttpURLConnection.HTTP_OK) || ( rc == HttpURLConnection.HTTP_PARTIAL)) {
					File dir = new File(manager.dir); 
					if (!dir.exists() && !dir.mkdirs()) { 
						throw new IOException("can not create diretory "+manager.dir); 
					}
					
					// A 200 reply carries the whole body even if a range was asked, so the file is
					// truncated and offset reset; only a 206 reply appends after the saved bytes.
					boolean useRange = rc != HttpURLConnection.HTTP_OK;
					if (!useRange) {
						offset = 0;
					}
					input = new BufferedInputStream(connection.getInputStream());
					output = new BufferedOutputStream(new FileOutputStream(tmpFile, useRange));
					
					// 写入temporary文件头
					if (null == fileHeader || !useRange) {
						FileHeader newHeader = new FileHeader((byte) 0);
						newHeader.fileName = tmpFile.getName();
						newHeader.size = totalSize;
						
						if (!DownloadManager.writeFileHeader(output, newHeader)) {
							throw new IOException("write tmp file header failed.");
						}
					}			
					
					byte tmp[] = new byte[16384];
					// With a size of 50000, onePercent is 500, so progress fires after each run of
					// more than 500 bytes.
					int onePercent = -1;
					int onePercentCounter = 0;
					if (totalSize > 0)  {
						onePercent = totalSize / 100;
					}

					int read;
					// The chunk is read before the flags are tested, so after cancellation one
					// last chunk can be read but not written.
					while (((read = input.read(tmp)) > 0) && !manager.cancelled && !manager.completed) {
						output.write(tmp, 0, read);
						downloadedSize += read;
										
						boolean reportProgress = false;				
						if (totalSize > 0) {
							onePercentCounter += read;
							if (onePercentCounter > onePercent) {
								reportProgress = true;
								onePercentCounter = 0;
							}
						} else {
							// no percent in total
							reportProgress = true;
						}

						if (reportProgress && manager.listener != null) {
							// Counts bytes from earlier runs through offset.
							manager.listener.onProgress(offset + downloadedSize, totalSize, manager.url);
						}
					}
					
					output.flush();
				}
			}

			// When cancelled, the temp file stays in place for a later resume.
			if (!manager.cancelled && !manager.completed) {
				//data size not match
				if (totalSize >= 0 && totalSize != downloadedSize + offset) {
					throw new IOException("data size mismatch , delete the tmp file than restart downloading.");
				}
				File targetFile = new File(manager.dir + File.separatorChar + manager.name);
				if (!manager.renameFile(tmpFile, targetFile)) {
					throw new IOException("rename file "+ tmpFile.getName() +" to "+ manager.name +" failed.");
				}
				// A leftover temp file after a successful rename is only logged.
				if (!tmpFile.delete()) {
					Log.w("FileFetcher", "delete tmp file failed.");
				}
				
				manager.completed = true;
				if (manager.listener != null) {
					manager.listener.onComplete(manager.url);
				}
			}
		} catch (FileNotFoundException e) {
			if (manager.listener != null) {
				manager.listener.onError(e.getMessage(), manager.url);
			}
		} catch (MalformedURLException e) {
			if (manager.listener != null) {
				manager.listener.onError(e.getMessage(), manager.url);
			}
		} catch (IOException e) {
			if (manager.listener != null) {
				manager.listener.onError(e.getMessage(), manager.url);
			}
		} finally {
			// Streams and the connection are released whatever happened, close errors are ignored,
			// and manager.thread is cleared last.
			if (connection != null)
				connection.disconnect();
			if (output != null) {
				try {
					output.flush();
					output.close();
				} catch (IOException e) {}
			}

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {}
			}
			manager.thread = null;
		}
	}
}
