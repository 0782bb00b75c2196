package com.zenroza.iptv.device;

import android.content.Context;

/**
 * Adds account, session and server fields to DeviceInfo. They start null and change only through
 * the setters, none of which checks or derives another field. Constructing it still runs all of
 * DeviceInfo's reads of the screen, memory, MAC and preferences.
 */
public class ExtendedDeviceInfo extends DeviceInfo {

	private String accountName;
	private String accountPassword;
        private String tariff;
	private String expiryDate;
	private String userId;
	private String token;
	private String sessionKey;
	private String activationCode;
	private String region;
	private String serverAddress;
	

	public ExtendedDeviceInfo(Context context) {
		super(context);
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountPassword() {
		return accountPassword;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public String getToken() {
		return token;
	}

	public String getSessionKey() {
		return sessionKey;
	}
	
	public String getActivationCode() {
		return activationCode;
	}
	
	public String getExpiryDate() {
		return expiryDate;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getRegion() {
		return region;
	}
	
	public String getTariff() {
            return tariff;
        }

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRegion(String region) {
		this.region = region;
	}
    

        public  void setTariff(String tariff) {
            this.tariff = tariff;
        }

	// Names used by DeviceUtils.buildFeedbackXml.
	public String getType() { return accountName; }
	public String getCategory() { return accountPassword; }
	public String getChannelName() { return serverAddress; }
	public String getExceptionType() { return token; }
	public String getDescription() { return sessionKey; }
	public String getDecoder() { return activationCode; }
	public String getVideoUrl() { return expiryDate; }
	public String getStatus() { return region; }
	public String getSpeed() { return userId; }
	public String getPingInfo() { return tariff; }
}
