package com.zenroza.iptv;

import android.content.Intent;

import com.zenroza.iptv.util.PacketBuilder;
import com.zenroza.iptv.util.PacketInfo;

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
				while (count == 0) {
					if (service.running) {
						count = service.inputStream.available();
					} else {
						break;
					}
					if (count != 0) {
						byte[] data = new byte[count];
						service.inputStream.read(data);
						PacketInfo info = PacketBuilder.parseHeader(data);
						Intent intent = new Intent();
						intent.setAction("action.marlow.luxurysocket.data");
						intent.putExtra("data", info);
						service.sendBroadcast(intent);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			service.connect();
			if(!service.readerThread.isAlive()){
				service.readerThread.start();
			}
		}
	}
}
