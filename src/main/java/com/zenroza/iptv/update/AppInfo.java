/*
 * Plain holder for one available update as the server describes it, filled field by field by
 * AppInfoParser. Only name, md5, updateContent and url can be read back; the other fields are set
 * from the reply but have no getters.
 */
package com.zenroza.iptv.update;

public class AppInfo {
	private String name;
	private String versionName;
	/**
	 * versionCode and minSdk arrive as parsed ints, while appSize stays text.
	 */
	private int versionCode;
	private String packageName;
	private String appSize;
	private int minSdk;
	private String description;
	private String updateContent;
	private String icon;
	private String img;
	private String url;
	/**
	 * Kept as the checksum text exactly as the reply gave it, without checking its form.
	 */
	private String md5;

	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	public void setMinSdk(int minSdk) {
		this.minSdk = minSdk;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUpdateContent() {
		return updateContent;
	}
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
