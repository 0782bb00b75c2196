/*
 * Built at crash time: the superclass takes the device snapshot from the context, and the
 * constructor keeps the exception's class name and stack trace as text.
 */
package com.zenroza.iptv.crash;

import android.content.Context;

import com.zenroza.iptv.device.DeviceInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Device snapshot (DeviceInfo) plus the type and stack trace of an uncaught exception.
 */
public class CrashReport extends DeviceInfo {
	private String exceptionType;
	private String crashDump;

	public CrashReport(Context context, Throwable ex) {
		super(context);
		this.exceptionType = ex.getClass().getName();
		StringWriter writer = new StringWriter();
		// Printing into a StringWriter captures the whole trace, causes included, as one string.
		ex.printStackTrace(new PrintWriter(writer));
		this.crashDump = writer.toString();
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public String getCrashDump() {
		return crashDump;
	}
}
