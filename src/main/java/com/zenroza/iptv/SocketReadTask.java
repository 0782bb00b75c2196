/*
 * Reader loop for the socket service. After connecting, it blocks in read() for up to 1024 bytes
 * and parses the header of exactly the bytes received with PacketBuilder. The resulting PacketInfo
 * goes out as the "data" extra of a broadcast. A closed stream triggers a reconnect, and clearing
 * service.running ends the loop.
 */
package com.zenroza.iptv;

import android.content.Intent;

import com.zenroza.iptv.util.PacketBuilder;
import com.zenroza.iptv.util.PacketInfo;

import java.util.Arrays;

class SocketReadTask implements Runnable {
	
	final LuxurySocketService service;
	
	SocketReadTask(LuxurySocketService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.connect();
		try {
			while(service.running) {
				int count = 0;
				byte[] data = new byte[1024];
				while (count == 0) {
					// Blocks in read() until bytes arrive; -1 means the server closed the connection.
					if (service.running) {
						count = service.inputStream.read(data);
					} else {
						break;
					}
					if (count > 0) {
						// Arrays.copyOf trims the 1024-byte buffer to the count read, so a 40-byte
						// packet is parsed as 40 bytes.
						PacketInfo info = PacketBuilder.parseHeader(Arrays.copyOf(data, count));
						Intent intent = new Intent();
						intent.setAction("action.marlow.luxurysocket.data");
						intent.putExtra("data", info);
						service.sendBroadcast(intent);
						break;
					}
				}
				if (count == -1) {
					service.connect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// While the service runs, a new reader takes over after a short pause and connects
			// again; after onDestroy nothing is opened again.
			if (service.running) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ignored) {
				}
				service.readerThread = new Thread(this);
				service.readerThread.start();
			}
		}
	}
}
