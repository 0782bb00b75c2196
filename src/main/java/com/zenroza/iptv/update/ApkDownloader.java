/*
 * Keeps one shared downloader for an APK update. getInstance hands out the current instance, and
 * startDownload runs a DownloadThread that streams the URL into the file from getApkFilePath,
 * fills the size and progress fields and broadcasts completionIntent when done. The downloading
 * flag is set here and cleared by the thread, so a second download cannot start mid-transfer.
 */
package com.zenroza.iptv.update;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ApkDownloader {
	private static ApkDownloader instance;
	private String fileName;// APK文件名,不含扩展名
	String url;
	private String logTag = "HttpDownloader";
	int totalSize;
	int downloadedSize;
	int progress;
	boolean downloading = false;
	Context context;
	Intent completionIntent;
	private ApkDownloader(String url, String fileName, Context ctx) {
			this.context = ctx;
		    this.fileName = fileName;
			this.url = url.trim();
			
			completionIntent = new Intent();
			completionIntent.setAction("com.zenroza.iptv.BaseActivity.UPDATEAPP");
	}

	public static ApkDownloader getInstance(String url, String fileName, Context ctx) {
		// While a download runs it is returned as it is; otherwise the new URL and name are taken.
		if (instance == null || !instance.downloading) {
			instance = new ApkDownloader(url, fileName, ctx);
		}
		return instance;
	}

	
	public void startDownload(){
		// The flag is set before the thread starts, so a second call arriving at once still sees
		// it and does nothing.
		if (!downloading) {
			downloading = true;
			new DownloadThread(this).start();
		}
	}
	/**
	 * 在外部存储中创建APK文件(如不存在),并返回其路径
	 * 
	 */
	final String getApkFilePath() {

		// The file sits in the external storage root, e.g. a fileName of "app" gives that root
		// followed by "/app.apk"; if creating it fails, the error is printed and the path is still
		// returned.
		String file = Environment.getExternalStorageDirectory() + "/" + fileName + ".apk";
		File apkFile = new File(file.trim());
		if (!apkFile.exists()) {
			try {
				apkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}
}
