/*
 * Pulls the download rate out of a speed report by plain text search rather than XML parsing. It
 * returns the rate as a display string in kilobytes per second.
 */
package com.zenroza.iptv.util;

public class FlowSpeedParser {
	public static String parseFlowSpeed(String xml)
	{
		String download = null;
		String upload = null;
		String sDownload = null;
		String sUpload = null;
		int downloadIndex = -1;
		int uploadIndex = -1;
		int start = -1;
		int end = -1;
		
		if (xml != null) {
			downloadIndex = xml.indexOf("download");
			if (downloadIndex != -1) {
				download = xml.substring(downloadIndex);
				downloadIndex = download.indexOf("flowkbps=");
			}

			if (downloadIndex != -1) {
				// The extra one skips the opening quote after flowkbps=. The loop then walks to
				// the closing quote, and a missing closing quote throws
				// StringIndexOutOfBoundsException.
				start = downloadIndex
						+ "flowkbps=".length() + 1;
				end = start;
				while (download.charAt(end) != '\"')
					end++;

				sDownload = download.substring(start, end);
			}

			uploadIndex = xml.indexOf("upload");
			if (uploadIndex != -1) {
				upload = xml.substring(uploadIndex);
				uploadIndex = upload.indexOf("flowkbps=");
			}

			if (uploadIndex != -1) {
				start = uploadIndex + "flowkbps=".length() + 1;
				end = start;
				while (upload.charAt(end) != '\"')
					end++;

				sUpload = upload.substring(start, end);
			}
		}
		
		// A missing report or missing download value is shown as zero.
		if (sDownload == null || sDownload.length() == 0)
			sDownload = "0";
		
		// Example: flowkbps="800" gives 800 kbit/s, which divided by 8 is 100 and comes back as "
		// 100KB/S". Fractions are dropped.
		Integer kbitsPerSecond = (int) Double.parseDouble(sDownload);
		Integer bytesPerSecond = kbitsPerSecond/8;
		return " " + bytesPerSecond + "KB/S";
		
//		return a string the same as:  " 56KB/S"
	}
}
