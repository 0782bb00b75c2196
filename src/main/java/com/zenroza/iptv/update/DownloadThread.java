/*
 * Runs one download for an ApkDownloader off the caller's thread. It opens the URL, records the
 * reported length, copies the body to the APK path in 1024-byte chunks while updating
 * downloadedSize and progress, then broadcasts the downloader's completion intent. Whatever
 * happens, the streams are closed and downloading is cleared so a later startDownload can run
 * again.
 */
package com.zenroza.iptv.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
		final ApkDownloader downloader;

		DownloadThread(ApkDownloader downloader) {
			super();
			this.downloader = downloader;
		}

		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				downloader.downloading = true;
				// 通过远程url链接地址得到输入流
				URL url = new URL(downloader.url);
				// 打开URL连接
				URLConnection connection = url.openConnection();
				// 获得文件的长度
				downloader.totalSize = connection.getContentLength();
				// Reset because the same downloader may have run before.
				downloader.downloadedSize = 0;
				System.out.println("totalsize="+downloader.totalSize);
				// 得到输入流
				is = connection.getInputStream();
				String apkPath = downloader.getApkFilePath();
				// 根据文件路径,得到这个路径的文件对象
				File file = new File(apkPath.trim());
				// 生成一个FileOutputStream流对象
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = is.read(buffer);
				while (len != -1) {
					// 得到已经下载的大小
					downloader.downloadedSize += len;
					// 得到下载的进度
					downloader.progress = (int) (((float) downloader.downloadedSize / downloader.totalSize) * 100);
					
					System.out.println("****************down load progress=" + downloader.progress + "%");
					// 写到输出流
					fos.write(buffer, 0, len);
					
					// 读下一数组
					len = is.read(buffer);
				}
				// 关闭流
				fos.close();
				// Install is offered only once the whole file is written and closed.
				downloader.context.sendBroadcast(downloader.completionIntent);
			} catch (MalformedURLException e) {
				// A failed connection or write skips the broadcast, so no install is offered for a
				// partial file.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) is.close();
					if (fos != null) fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached after success and after a caught failure alike, which lets getInstance
			// replace this downloader.
			downloader.downloading = false;
		}
		}
