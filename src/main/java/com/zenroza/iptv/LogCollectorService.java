/*
 * Takes crash text from the "crash_log" extra and uploads it with a LogUploadTask on a new thread;
 * writeLog appends text to poptv_log.txt on external storage, or in the download cache directory
 * when no card is mounted. Any exception in onStartCommand, including a null intent, is caught,
 * and the default start result is still returned.
 */
package com.zenroza.iptv;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class LogCollectorService extends Service {

	String uploadTargetCipher = "CF1996A3802F77004BD44345B96BB7A241D4F766CD8535ADE71BE68CA746E003D9E8257ED2E1EF9E89BD443AE547056E88662C5CCA718BE0B60811F04061F09A0A156DBFC41EC41EAEC5A19652A07167";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String crashLog = intent.getStringExtra("crash_log");
			// A missing or empty extra starts no upload thread.
			if (!TextUtils.isEmpty(crashLog)) {
				uploadLog(crashLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void uploadLog(String crashLog){
		new Thread(new LogUploadTask(this,crashLog)).start();
	}
	
	/**
	 * 将日志内容写到文件
	 */
	final void writeLog(String content) {
		String filePath;
		// 判断是否存在SD卡
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory().toString()
					+ File.separator + "poptv_log.txt";
		} else {
			// 否则使用下载缓存目录
			filePath = Environment.getDownloadCacheDirectory().toString()
					+ File.separator + "poptv_log.txt";
		}

		try {
			File file = new File(filePath);
			// 判断文件是否存在
			if (!file.exists()) {
				File dir = new File(file.getParent());// 得到文件所在目录
				dir.mkdirs();
				file.createNewFile();// 创建文件
			}

			FileOutputStream outputStream;
			// The size is read through a RandomAccessFile that is closed again before the write
			// stream opens.
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			long fileSize = raf.length();// 字节为单位
			raf.close();
			// The threshold is 1,048,576 bytes: a file of exactly that size is truncated and
			// rewritten, while one of 1,048,575 bytes is appended to.
			if (fileSize >= 1024 * 1024) {// 文件大小达到1M时，覆盖原文件
				outputStream = new FileOutputStream(file, false);
			} else {
				outputStream = new FileOutputStream(file, true);
			}
			try {
				// The text is written as UTF-8, and the finally block closes the stream even if
				// the write throws.
				outputStream.write(content.getBytes("UTF-8"));
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
