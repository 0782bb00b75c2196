/*
 * Timer task that sends one heartbeat through the service per run, and skips runs until both mac
 * and code are non-null.
 */
package com.zenroza.iptv;

import java.util.TimerTask;

class SocketHeartbeatTask extends TimerTask {
    final SocketService service;
    SocketHeartbeatTask(SocketService s) { this.service = s; }

    @Override
    public void run() {
        if (service.mac != null && service.code != null) {
            service.sendHeartbeat();
        }
    }
}
