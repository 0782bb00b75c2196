package com.zenroza.iptv.device;

import android.content.Context;

/**
 * Adds the complaint report fields to DeviceInfo. They start null and change only through
 * the setters, none of which checks or derives another field. Constructing it still runs all of
 * DeviceInfo's reads of the screen, memory, MAC and preferences.
 */
public class ExtendedDeviceInfo extends DeviceInfo {

	private String type;
	private String category;
        private String pingInfo;
	private String videoUrl;
	private String speed;
	private String exceptionType;
	private String description;
	private String decoder;
	private String status;
	private String channelName;
	

	public ExtendedDeviceInfo(Context context) {
		super(context);
	}

	public String getType() {
		return type;
	}

	public String getCategory() {
		return category;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public String getDescription() {
		return description;
	}
	
	public String getDecoder() {
		return decoder;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public String getSpeed() {
		return speed;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getPingInfo() {
            return pingInfo;
        }

	public void setType(String type) {
		this.type = type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDecoder(String decoder) {
		this.decoder = decoder;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setStatus(String status) {
		this.status = status;
	}
    

        public  void setPingInfo(String pingInfo) {
            this.pingInfo = pingInfo;
        }
}
