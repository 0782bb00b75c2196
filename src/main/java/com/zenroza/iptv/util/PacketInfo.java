/*
 * Serializable so it can travel as an Intent extra, as the socket broadcast in LiveTvTest does.
 */
package com.zenroza.iptv.util;

import java.io.Serializable;

/**
 * Decoded header and payload of a packet from a socket server (see PacketBuilder).
 */
public class PacketInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public byte sequence;
	public int flags;
	public String serialNumber;
}
