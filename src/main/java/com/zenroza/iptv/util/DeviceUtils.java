/*
 * Static helpers that read device state and package it for upload. They return the Wi-Fi MAC
 * address, report whether a network is connected, store and read strings in named
 * SharedPreferences files, and build two XML documents from an ExtendedDeviceInfo or a
 * CrashReport. The methods share no state; each takes what it needs as arguments. Both XML
 * builders follow one pattern: a fresh XmlSerializer writes into a StringWriter, child elements
 * are emitted in a fixed order under a single root, and any exception makes the method return null
 * instead of a partial document.
 */
package com.zenroza.iptv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Xml;

import com.zenroza.iptv.crash.CrashReport;
import com.zenroza.iptv.device.ExtendedDeviceInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.xmlpull.v1.XmlSerializer;

public class DeviceUtils {


	/**
	 * Returns the MAC as text, or null when none is found. On API 23 and up it reads the hardware
	 * address of wlan0 from NetworkInterface; below that it asks WifiManager for the address of
	 * the current connection.
	 */
	public static String getMacAddress(Context context) {
        String macAddress = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // API Level 23
            // API 23 and above: read the hardware address of wlan0
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface
                        .getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface netWork = interfaces.nextElement();
                    String name = netWork.getName();
                    // Only the interface named wlan0 is considered, and the first one with a
                    // non-empty address ends the scan.
                    if ("wlan0".equals(name)) {
                        byte[] hardwareAddress = netWork.getHardwareAddress();
                        // An empty address is skipped, so the loop goes on and the method may end
                        // with null.
                        if (hardwareAddress == null || hardwareAddress.length == 0) {
                            continue;
                        }

                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte becomes two uppercase hex digits and a colon, and a
                            // negative byte prints as its unsigned value, so the bytes 0x0A and -1
                            // give 0A:FF: before trimming.
                            sb.append(String.format("%02X:", b));
                        }

                        // Drops the trailing colon, turning 0A:FF: into 0A:FF.
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        macAddress = sb.toString();
                        return macAddress;
                    }
                }

            } catch (SocketException e) {
                // no address available
            }
        } else {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or missing connection info leaves macAddress null.
            WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        }

        // Reached with null when wlan0 is absent or has no address, or after a SocketException.
        return macAddress;
    }
	
	/**
	 * True only when an active network exists, reports isConnected and is in state CONNECTED; a
	 * missing ConnectivityManager or any exception gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager == null) {
				return false;
			}
			
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			
			if (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
				return false;
			}
			// This checks the state itself, and the method returns true only if it passes as well.
			if (!(mNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// treated as not connected
		}

		return false;

	}

	/**
	 * Writes one string into the SharedPreferences file named p_DBName with mode 0, the private
	 * mode; commit writes synchronously before the method returns.
	 */
	public static void savePreference(Context context, String p_DBName, String key, String value) // 存
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(p_DBName, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Reads from the same named file; a key that was never saved gives the empty default, not
	 * null.
	 */
	public static String getPreference(Context context, String p_DBName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(p_DBName, 0);
		return sharedPreferences.getString(key, "");
	}
	
	/** 生成反馈xml **/
		public static String buildFeedbackXml(ExtendedDeviceInfo feedbackinfo) {
			// Stays null unless endDocument completes, so any exception while writing makes the
			// method return null.
			String xmlString = null;
			XmlSerializer serializer = Xml.newSerializer();

			StringWriter writer = new StringWriter();
			try {
				
				serializer.setOutput(writer);
				// Declares UTF-8 encoding and standalone="yes" in the XML declaration.
				serializer.startDocument("utf-8", true);
				
				// 根标签
				serializer.startTag(null, "feedback");

				// Elements follow a fixed order under the feedback root: device details first,
				// then the stored values behind Id, code and validity, then type, category,
				// channel, exception, description, decoder, URL, status, speed and ping data. Tag
				// names, including ram_memroy and the capital T in exception_Type, are written
				// exactly as they appear here.
				serializer.startTag(null, "model");
				serializer.text(feedbackinfo.getModel());
				serializer.endTag(null, "model");
				
				serializer.startTag(null, "hardware");
				serializer.text(feedbackinfo.getCpuAbi());
				serializer.endTag(null, "hardware");
				
				serializer.startTag(null, "ram_memroy");
				serializer.text(feedbackinfo.getTotalMemory());
				serializer.endTag(null, "ram_memroy");
				
				serializer.startTag(null, "vm_size");
				serializer.text(feedbackinfo.getMemoryClass());
				serializer.endTag(null, "vm_size");
				
				serializer.startTag(null, "screen");
				serializer.text(feedbackinfo.getScreenSize());
				serializer.endTag(null, "screen");
				
				serializer.startTag(null, "os_version");
				serializer.text(feedbackinfo.getOsVersion());
				serializer.endTag(null, "os_version");
				
				serializer.startTag(null, "sdk_number");
				serializer.text(feedbackinfo.getSdkVersion());
				serializer.endTag(null, "sdk_number");
				
				serializer.startTag(null, "app_package");
				serializer.text(feedbackinfo.getAppPackage());
				serializer.endTag(null, "app_package");
				
				serializer.startTag(null, "app_version");
				serializer.text(feedbackinfo.getAppVersion());
				serializer.endTag(null, "app_version");
				
				serializer.startTag(null, "mac");
				serializer.text(feedbackinfo.getMacAddress());
				serializer.endTag(null, "mac");
				
				// Id is filled from getStoredMac, which is separate from the mac element above.
				serializer.startTag(null, "Id");
				serializer.text(feedbackinfo.getStoredMac());
				serializer.endTag(null, "Id");
				
				serializer.startTag(null, "code");
				serializer.text(feedbackinfo.getStoredCode());
				serializer.endTag(null, "code");
				
				serializer.startTag(null, "validity");
				serializer.text(feedbackinfo.getValidityPeriod());
				serializer.endTag(null, "validity");
				
				serializer.startTag(null, "type");
				serializer.text(feedbackinfo.getType());
				serializer.endTag(null, "type");
				
				serializer.startTag(null, "category");
				serializer.text(feedbackinfo.getCategory());
				serializer.endTag(null, "category");
				
				serializer.startTag(null, "channel_name");
				serializer.text(feedbackinfo.getChannelName());
				serializer.endTag(null, "channel_name");
				
				serializer.startTag(null, "exception_Type");
				serializer.text(feedbackinfo.getExceptionType());
				serializer.endTag(null, "exception_Type");
				
				serializer.startTag(null, "description");
				serializer.text(feedbackinfo.getDescription());
				serializer.endTag(null, "description");
				
				serializer.startTag(null, "decoder");
				serializer.text(feedbackinfo.getDecoder());
				serializer.endTag(null, "decoder");
				
				serializer.startTag(null, "video_url");
				serializer.text(feedbackinfo.getVideoUrl());
				serializer.endTag(null, "video_url");
				
				serializer.startTag(null, "status");
				serializer.text(feedbackinfo.getStatus());
				serializer.endTag(null, "status");
				
				serializer.startTag(null, "speed");
				serializer.text(feedbackinfo.getSpeed());
				serializer.endTag(null, "speed");
				
				serializer.startTag(null, "ping_info");
				serializer.text(feedbackinfo.getPingInfo());
				serializer.endTag(null, "ping_info");

				// 根标签结束
				serializer.endTag(null, "feedback");

				// 文档结束，一定要调用
				serializer.endDocument();

				// Reached only after every element and endDocument succeed, so a returned string
				// is always a complete document.
				xmlString = writer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing a StringWriter does not touch its buffer, so this step is cleanup
					// only.
					writer.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			return xmlString;
		}
	
	/** 生成日志收集xml **/
		public static String buildLogXml(CrashReport crashReport) {
			// Uses the same pattern as buildFeedbackXml, so the result is null unless the whole
			// document is written.
			String xmlString = null;
			XmlSerializer serializer = Xml.newSerializer();

			StringWriter writer = new StringWriter();
			try {
				
				serializer.setOutput(writer);
				serializer.startDocument("utf-8", true);
				
				// 根标签
				serializer.startTag(null, "logcollector");

				// The logcollector root repeats the first thirteen elements of the feedback
				// document, from model to validity, in the same order and with the same tag names,
				// and then adds exception_type in lowercase and crash_dump.
				serializer.startTag(null, "model");
				serializer.text(crashReport.getModel());
				serializer.endTag(null, "model");
				
				serializer.startTag(null, "hardware");
				serializer.text(crashReport.getCpuAbi());
				serializer.endTag(null, "hardware");
				
				serializer.startTag(null, "ram_memroy");
				serializer.text(crashReport.getTotalMemory());
				serializer.endTag(null, "ram_memroy");
				
				serializer.startTag(null, "vm_size");
				serializer.text(crashReport.getMemoryClass());
				serializer.endTag(null, "vm_size");
				
				serializer.startTag(null, "screen");
				serializer.text(crashReport.getScreenSize());
				serializer.endTag(null, "screen");
				
				serializer.startTag(null, "os_version");
				serializer.text(crashReport.getOsVersion());
				serializer.endTag(null, "os_version");
				
				serializer.startTag(null, "sdk_number");
				serializer.text(crashReport.getSdkVersion());
				serializer.endTag(null, "sdk_number");
				
				serializer.startTag(null, "app_package");
				serializer.text(crashReport.getAppPackage());
				serializer.endTag(null, "app_package");
				
				serializer.startTag(null, "app_version");
				serializer.text(crashReport.getAppVersion());
				serializer.endTag(null, "app_version");
				
				serializer.startTag(null, "mac");
				serializer.text(crashReport.getMacAddress());
				serializer.endTag(null, "mac");
				
				serializer.startTag(null, "Id");
				serializer.text(crashReport.getStoredMac());
				serializer.endTag(null, "Id");
				
				serializer.startTag(null, "code");
				serializer.text(crashReport.getStoredCode());
				serializer.endTag(null, "code");
				
				serializer.startTag(null, "validity");
				serializer.text(crashReport.getValidityPeriod());
				serializer.endTag(null, "validity");
				
				serializer.startTag(null, "exception_type");
				serializer.text(crashReport.getExceptionType());
				serializer.endTag(null, "exception_type");
				
				// The whole crash dump goes in as one text node, and the serializer escapes
				// characters such as < and &, so the dump needs no escaping beforehand.
				serializer.startTag(null, "crash_dump");
				serializer.text(crashReport.getCrashDump());
				serializer.endTag(null, "crash_dump");

				// 根标签结束
				serializer.endTag(null, "logcollector");

				// 文档结束，一定要调用
				serializer.endDocument();

				// As in buildFeedbackXml, this is set only after endDocument.
				xmlString = writer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					writer.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			return xmlString;	
		}
	
}
