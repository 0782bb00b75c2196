package com.zenroza.iptv;

import com.zenroza.iptv.device.LogUploader;
import com.zenroza.iptv.util.AesHelper;
import com.zenroza.iptv.util.Md5Utils;

class LogUploadTask implements Runnable {
	final LogCollectorService logCollector;
	private final String fileName;

	LogUploadTask(LogCollectorService logCollector, String fileName) {
		this.logCollector = logCollector;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		try {
			String fileMd5 = Md5Utils.md5Hex(fileName);
			String encodedName = AesHelper.encrypt("LOG_KEY_PLACEHOLDER", fileName);
			// The encrypted name is logged before upload; any failure is only printed.
			this.logCollector.writeLog(encodedName);
			StringBuffer buffer = new StringBuffer();
			// The upload key is the decrypted stored key followed by the name's MD5.
			buffer.append(AesHelper.decrypt("LOG_KEY_PLACEHOLDER", this.logCollector.encodedData));
			buffer.append(fileMd5);
			
			LogUploader.upload(buffer.toString(), encodedName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
}
