/*
 * Collects a snapshot of device, app and stored activation data once, when an instance is
 * constructed, and exposes it through getters. Build values and total memory are set as field
 * initializers, and loadDeviceInfo fills the Context-dependent fields in the constructor. Nothing
 * is refreshed afterwards, so a new instance is needed to see changed values.
 */
package com.zenroza.iptv.device;

import android.content.Context;
import android.os.Build;

import com.zenroza.iptv.update.VersionInfo;

public abstract class DeviceInfo {
	/**
	 * Field initializers run before the constructor body, so these Build and memory values are set
	 * before loadDeviceInfo reads the Context.
	 */
	private String model = Build.MODEL; // 设置型号
	private String cpuAbi = Build.CPU_ABI; // cpu型号
	private String totalMemory = SysInfo.readTotalMemory(); // 总内存
	private String memoryClass = null;
	private String screenSize = null;
	private String osVersion = Build.VERSION.RELEASE;// 系统版本
	private String sdkVersion = Build.VERSION.SDK_INT + "";// SDK版本
	private String appPackage = null;
	private String appVersion = null;
	private String macAddress = null;
	private String storedMac = null; // mac 地址
	private String storedCode = null; // 最后一次获取activation_code
	private String validityPeriod = null; // 有效期
	private Context context;

	public DeviceInfo(Context context) {
		this.context = context;
		loadDeviceInfo();
	}

	/**
	 * Each value comes from a SysInfo or VersionInfo static helper; a failure in any of them
	 * propagates out of the constructor.
	 */
	private void loadDeviceInfo() {
		this.screenSize = SysInfo.getScreenSize(context);
		this.memoryClass = SysInfo.getMemoryClass(context);
		this.appPackage = VersionInfo.getPackageName(context);
		this.appVersion = VersionInfo.getVersionName(context);
		this.macAddress = SysInfo.getMacAddress(context);
		// Both stored values come from one preferences file and read as "default" when the key was
		// never saved.
		this.storedMac = SysInfo.getStoredValue(context, "mac");
		this.storedCode = SysInfo.getStoredValue(context, "code");
                
		this.validityPeriod = SysInfo.getValidityPeriod(context);
	}

	public String getModel() {
	    return model;
	}

	public String getCpuAbi() {
	    return cpuAbi;
	}

	public String getTotalMemory() {
	    return totalMemory;
	}

	public String getMemoryClass() {
	    return memoryClass;
	}

	public String getScreenSize() {
	    return screenSize;
	}

	public String getOsVersion() {
	    return osVersion;
	}

	public String getSdkVersion() {
	    return sdkVersion;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getStoredMac() {
		return storedMac;
	}

	public String getStoredCode() {
		return storedCode;
	}

	public String getValidityPeriod() {
		return validityPeriod;
	}

}
