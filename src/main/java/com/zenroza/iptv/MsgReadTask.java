/*
 * Connects the message socket and waits for one framed message. It polls available() until at
 * least three bytes are buffered, drops those three header bytes, decodes the rest as UTF-8 and
 * sends it as the "data" extra of a local broadcast. Each outer pass also starts a MsgSendTask
 * thread.
 */
package com.zenroza.iptv;

import android.content.Intent;

class MsgReadTask implements Runnable {
	
	final MsgSocketService service;
	
	MsgReadTask(MsgSocketService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			service.connect();
			while (service.running) {
				Thread sender = new Thread(new MsgSendTask(this));
				sender.start();
				int count = 0;
				// Waits for at least the 3-byte header before reading.
				while (count < 3) {
					if (service.running) {
						count = service.inputStream.available();
					} else {
						break;
					}
					if (count >= 3) {
						byte[] data = new byte[count];
						service.inputStream.read(data);
						// Everything buffered counts as one message, so with 10 bytes available
						// the body is the last 7.
						byte[] body = new byte[count - 3];
						System.arraycopy(data, 3, body, 0, body.length);
						String xml = new String(body, "UTF-8");
						Intent intent = new Intent();
						intent.setAction("action.marlow.socket.MSG");
						intent.putExtra("data", xml);
						service.broadcastManager.sendBroadcast(intent);
						// 读取到一条消息后即返回
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
