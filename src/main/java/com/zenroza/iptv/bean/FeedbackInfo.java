/*
 * Plain, non-serializable holder for a feedback submission's title, phone, email, address and
 * reason strings, each null until set.
 */
package com.zenroza.iptv.bean;

public class FeedbackInfo {

	private String title;
	private String phone;
	private String email;
	private String address;
	private String reason;
	public void setTitle(String title) {
		this.title = title;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	
}
