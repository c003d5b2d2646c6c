package com.belbetra.net;

/**
 * Runs one download with the stored URL, save path, resume flag and listener.
 */
class CldFileDownloader$1 implements Runnable {
	
	private boolean resume;

	private String sourceUrl;

	private String savePath;
	
	private TransferListener listener;
	@Override
	public void run() {
		downloader.download(sourceUrl, savePath, resume, listener);
	}
	

	public CldFileDownloader downloader;
  CldFileDownloader$1(CldFileDownloader arg1) {
    downloader = arg1;
  }
}
