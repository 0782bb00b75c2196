package com.zenroza.iptv;

import com.zenroza.iptv.device.LogUploader;
import com.zenroza.iptv.util.AesHelper;
import com.zenroza.iptv.util.Md5Utils;

class LogUploadTask implements Runnable {
	final LogCollectorService logCollector;
	private final String crashLog;

	LogUploadTask(LogCollectorService logCollector, String crashLog) {
		this.logCollector = logCollector;
		this.crashLog = crashLog;
	}

	@Override
	public void run() {
		try {
			String logMd5 = Md5Utils.md5Hex(crashLog);
			String encryptedLog = AesHelper.encrypt("LOG_KEY_PLACEHOLDER", crashLog);
			// The encrypted log is written before upload; any failure is only printed.
			this.logCollector.writeLog(encryptedLog);
			StringBuffer buffer = new StringBuffer();
			// The upload target is the decrypted stored address followed by the log's MD5.
			buffer.append(AesHelper.decrypt("LOG_KEY_PLACEHOLDER", this.logCollector.uploadTargetCipher));
			buffer.append(logMd5);
			
			LogUploader.upload(buffer.toString(), encryptedLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
}
