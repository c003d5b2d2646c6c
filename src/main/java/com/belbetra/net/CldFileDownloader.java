/*
 * Downloads a URL to a file in two phases. An Apache HttpClient GET learns the content length and
 * is aborted, then HttpURLConnection requests with a Range header starting at the bytes already
 * written repeat until the file reaches that length or the download is cancelled. Connection
 * errors are retried after a pause, and a static map keyed by the URL's MD5 limits repeat fetches
 * across all instances. Progress, retries and outcome go to the TransferListener.
 */
package com.belbetra.net;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.utils.CldAlg;
import com.belbetra.utils.CldTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CldFileDownloader {
	public static class MonitorItem {
		public long attempts = 0;
		public long position = 0;

		private MonitorItem() {
		}
	}

	private boolean cancelled = false;

	private long retryCount = 0;

	private TransferListener progressListener = null;

	/**
	 * 60 MiB, 62914560 bytes; a download not on Wi-Fi cancels once this call has received more.
	 */
	private static long maxFileSize = 60 * 1024 * 1024;

	private static HashMap<String, MonitorItem> monitorMap = new HashMap<String, MonitorItem>();

	/**
	 * The first call for a URL always allows it with attempts 1. Later calls refuse once attempts
	 * is over 10, or once a positive position is known and attempts reaches 3; otherwise
	 * setPosition true stores the length without counting and false counts an attempt. Example:
	 * after the first download records length 1000, the second and third non-resume starts raise
	 * attempts to 2 and 3, and the fourth is refused.
	 */
	private static synchronized boolean checkDownloadAllowed(final String url, long position, boolean setPosition) {
		MonitorItem item;
		String md5 = CldAlg.getMd5(url.getBytes());
		item = monitorMap.get(md5);
		if (item == null) {
			item = new MonitorItem();
			item.attempts = 1;
			item.position = position;
			monitorMap.put(md5, item);
			return true;
		}

		if (item.attempts > 10 || (item.position > 0 && item.attempts >= 3)) {
			CldLog.e("file download repeat too much! url: " + url);
			return false;
		}
		if (setPosition) {
			item.position = position;
		} else {
			item.attempts++;
		}
		monitorMap.put(md5, item);
		return true;
	}

	/** A server that ignores the range sends the whole body; skips the held bytes of it. */
	static void skipHeldBytes(HttpURLConnection con, InputStream is, long held) throws IOException {
		// A 206 partial reply already starts at the offset, so only a 200 with bytes held needs
		// skipping; a failed skip throws and the caller retries it as a connection error.
		if (held > 0 && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
			while (held > 0) {
				long skipped = is.skip(held);
				if (skipped <= 0) {
					throw new IOException("skip failed");
				}
				held -= skipped;
			}
		}
	}

	public static long getMaxFileSize() {
		return maxFileSize;
	}

	public boolean download(final String url, String filename, boolean resume, TransferListener listener) {
		progressListener = listener;
		// An empty URL or filename fails at once with onFailure.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)) {
			if (progressListener != null) {
				progressListener.onFailure("download parameter error!");
			}
			return false;
		}

		// Resume downloads skip the repeat limit; a refused start returns false without any
		// listener call.
		if (!resume && !checkDownloadAllowed(url, 0, false)) {
			return false;
		}

		cancelled = false;

		try {
			FileOutputStream fos;
			long time;
			long length;
			
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "CldHttpV1.0");
			HttpParams httpParams = httpClient.getParams();
			
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
			
			if (progressListener != null) {
				progressListener.onConnecting(false, "connecting to server...");
			}

			String strUrl;
			if (url.startsWith("www") || !url.contains("://")) {
				strUrl = "http://" + url;
				CldLog.i("strUrl: " + strUrl);
			} else {
				strUrl = url;
			}

			String fileName = NetworkUtils.extractFileName(url);
			CldResponse.ICldNetworkFlow flowListener = CldHttpClient.getFlowListener();
			if (flowListener != null) {
				flowListener.onResponse(256, 256, 100, strUrl);
			}
			
			HttpGet httpGet = new HttpGet(strUrl);
			HttpResponse response = httpClient.execute(httpGet);
			long contentLength = 0;
			int statusCode = response.getStatusLine().getStatusCode();
			// Only a status below 300 yields a length; any other status, or an unknown length that
			// the entity reports as negative, leaves it non-positive and fails below.
			if (statusCode < 300) {
				contentLength = response.getEntity().getContentLength();
				checkDownloadAllowed(url, contentLength, true);
			}
			
			// The body of this request is never read; aborting and shutting down release the
			// connection before the transfer opens its own.
			httpGet.abort();
			httpClient.getConnectionManager().shutdown();
			
			if (contentLength <= 0) { // 数据大小为0
				CldLog.e("download error! code: " + statusCode + ", url: " + strUrl);
				if (progressListener != null) {
					progressListener.onFailure("download file size error! size: " + contentLength + ", statusCode: " + statusCode);
				}
				return false;
			}

			byte[] buf = new byte[4096];
			File file = new File(filename);
			// A missing file is created along with its parent directories; an existing directory
			// gets the URL's last path segment appended, so /data/dl with .../a.bin saves to
			// /data/dl/a.bin.
			if (!file.exists()) {
				File path = file.getParentFile();
				if (path.exists() || path.mkdirs()) {
					file.createNewFile();
				}
			} else if (file.isDirectory()) {
				String name = url.substring(url.lastIndexOf("/") + 1);
				if (filename.endsWith("/")) {
					filename = filename + name;
				} else {
					filename = filename + "/" + name;
				}

				CldLog.i("save file: " + filename);
				file = new File(filename);
				file.createNewFile();
			}

			// Resume appends and counts from the current file length; otherwise the file is
			// truncated and counting starts at 0.
			if (resume) {
				length = file.length();
				fos = new FileOutputStream(filename, true);
			} else {
				length = 0;
				fos = new FileOutputStream(filename);
			}

			URL urlDownload = new URL(strUrl);
			time = System.currentTimeMillis();
			// currLength counts bytes in the file, totalLength bytes received by this call,
			// nCurSize bytes since the last progress report.
			long currLength = length;
			long lastTime = time;
			long nCurSize = 0;
			long totalLength = 0;
			// get download content and compute the download speed
			while (currLength < contentLength && !cancelled) {
				HttpURLConnection con = null;
				InputStream is = null;
				try {
					CldLog.d("try to get: " + url);
					int nRead = 0;
					// retryCount resets only on a read that returns data, so after more than 200
					// passes without data the next pass sets cancelled and its read loop stops at
					// the first check.
					if (retryCount > 200) {
						cancelled = true;
					}
					retryCount++;
					con = (HttpURLConnection)urlDownload.openConnection();
					con.setRequestProperty("User-Agent", "CldHttpV1.0");
					int mConnectionTimeout = 5000;//通信过程中的超时限制
					con.setConnectTimeout(mConnectionTimeout);
					con.setReadTimeout(mConnectionTimeout);
					// Requests the bytes from currLength onward, so each retry continues where the
					// file ends.
					con.setRequestProperty("RANGE", "bytes=" + currLength + "-");

					is = con.getInputStream();
					skipHeldBytes(con, is, currLength);
					while (true) {
						nRead = is.read(buf);
						// Ends this connection at end of stream, at full length or on cancel,
						// reporting this call's traffic.
						if (nRead <= 0 || currLength >= contentLength || cancelled) {
							is.close();
							if (flowListener != null) {
								flowListener.onResponse(0, totalLength, System.currentTimeMillis() - time, fileName);
							}
							break;
						}
						
						int type = CldPhoneNet.getNetworkType();
						if (2 != type) {
							if (NetworkUtils.isOverThreshold()) {
								CldLog.e("Moblie Flow Exhausted!");
								cancelled = true;
							}
						}

						if (totalLength > getMaxFileSize() && !CldPhoneNet.isWifiConnected()) {
							cancelled = true;
						}

						retryCount = 0;
						NetworkUtils.recordTraffic(type, 0, nRead);

						nCurSize += nRead;
						currLength += nRead;
						totalLength += nRead;
						// a failed write cancels the download; the next pass closes the input stream
						try {
							CldLog.d("socket read: " + nRead + "," + totalLength);
							fos.write(buf, 0, nRead);
							if (progressListener != null) {
								long currenttime = System.currentTimeMillis();
								if (currenttime - lastTime > 1000) {
									// Speed is bytes per second since the last report, e.g. 300000
									// bytes over 1500 ms gives 300000*1000/1500 = 200000.
									progressListener.updateProgress(currLength, contentLength, (nCurSize * 1000) / (currenttime - lastTime));

									lastTime = currenttime;
									nCurSize = 0;
								}
							}
						} catch (Exception e) {
							CldLog.e("download error! exception: " + e.getMessage());
							cancelled = true;
						}
					}// end of download loop
					
					// Flush errors cancel the download.
					try {
						fos.flush();
					} catch (Exception e) {
						CldLog.e("download error! exception: " + e.getMessage());
						cancelled = true;
					}
				} catch (FileNotFoundException e) {
					CldLog.e("download error! exception: " + e.getMessage());
					cancelled = true;
				} catch (Exception e) {
					// other connection errors are retried after a pause
					CldTask.sleep(3000);
					if (progressListener != null) {
						progressListener.onConnecting(true, e.getMessage());
					}
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
						}
					}
					if (con != null) {
						con.disconnect();
					}
				}
			}// end of main block

			try {
				fos.close();
			} catch (Exception e) {
				CldLog.e("download error! exception: " + e.getMessage());
				cancelled = true;
			}

			if (progressListener != null) {
				// Success needs the written count to equal the length exactly; an incomplete,
				// cancelled download reports onCancel.
				if (currLength == contentLength) {
					progressListener.onSuccess(totalLength, System.currentTimeMillis() - time);
				} else if (cancelled) {
					progressListener.onCancel();
				}
			}

			return currLength == contentLength;
		} catch (Exception e) {
			CldLog.e("download error! exception: " + e.getMessage());
			if (progressListener != null) {
				progressListener.onFailure("download error! exception: " + e.getMessage());
 			}

			return false;
		}
	}

	/**
	 * Runs one download with stored arguments on another thread; the boolean result is dropped, so
	 * the outcome reaches callers only through the listener.
	 */
	static class DownloadRunnable implements Runnable {
		
		private boolean resume;

		private String sourceUrl;

		private String savePath;
		
		private TransferListener listener;
		@Override
		public void run() {
			downloader.download(sourceUrl, savePath, resume, listener);
		}
		

		public CldFileDownloader downloader;
	  DownloadRunnable(CldFileDownloader arg1, String url, String path, boolean resume, TransferListener listener) {
	    downloader = arg1;
	    sourceUrl = url;
	    savePath = path;
	    this.resume = resume;
	    this.listener = listener;
	  }
	}
}
