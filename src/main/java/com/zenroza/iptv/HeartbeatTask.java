/*
 * Timer job that asks the socket service for a heartbeat only once both its mac and code are set;
 * until then each tick does nothing.
 */
package com.zenroza.iptv;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	
	final LuxurySocketService service;
	
	HeartbeatTask(LuxurySocketService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		if (service.mac != null && service.code != null) {
			service.sendHeartbeat();
		}
	}
}
