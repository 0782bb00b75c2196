/*
 * Builds outgoing packets and reads incoming ones for the socket code. frame is the only writer
 * and getPayloadText the only reader of payload text, so the 3-byte header size is fixed in both.
 */
package com.zenroza.iptv.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * One framing for every socket (licence, domain key, heartbeat, link service, notices):
 * a 3-byte header followed by the payload.
 * <ul>
 * <li>header[0] = type/code (unsigned byte), header[1] = flags, header[2] = sequence;</li>
 * <li>payload = UTF-8 text to the end of the read.</li>
 * </ul>
 * Client packets: login = [0xF3,0,0] + "code|mac"; heartbeat (0xE1) and offline (0xE2) =
 * [type,0,0] + "code|mac|value". Server packets: 225 = [225, flags (1 or 2), seq] + serial;
 * 227 = [227,0,0]; licence reply = [0xF3,0,0] + "i|..." or "e|n...". MsgSocketService's request
 * [code,0,0,seq] is a header plus a 1-byte payload, and its reply is [code,0,seq] + notice text.
 */
public class PacketBuilder {

	public static ByteBuffer buildLoginPacket(int type, String code, String mac) throws IOException {
		// Code "C1" and MAC "M" give the header plus "C1|M", 7 bytes in all.
		return frame(type, code + "|" + mac);
	}

	public static ByteBuffer buildPacket(int type, String code, String mac, int value) throws IOException {
		return frame(type, code + "|" + mac + "|" + value);
	}

	public static String getActiveData(byte[] data) {
		return getPayloadText(data);
	}

	public static String getPayloadText(byte[] data) {
		try {
			// Everything after the third byte is text: a bare header gives an empty string, and
			// fewer than 3 bytes throws.
			return new String(data, 3, data.length - 3, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static PacketInfo parseHeader(byte[] data) {
		PacketInfo info = new PacketInfo();
		// The mask keeps codes 128 to 255 positive, so 0xF3 reads as 243 and not as a negative
		// number.
		info.code = data[0] & 0xff;
		info.flags = data[1];
		info.sequence = data[2];
		// The payload text lands in serialNumber whatever the packet's code.
		info.serialNumber = getPayloadText(data);
		return info;
	}

	private static ByteBuffer frame(int type, String text) throws IOException {
		byte[] payload = text.getBytes("UTF-8");
		ByteBuffer buffer = ByteBuffer.allocate(3 + payload.length);
		// Flags and sequence are always zero, and the buffer's position is left at its end, so a
		// reader must flip it or take array().
		buffer.put((byte) type).put((byte) 0).put((byte) 0).put(payload);
		return buffer;
	}
}
