package com.zenroza.iptv;

import android.content.Intent;

import com.zenroza.iptv.util.PacketBuilder;
import com.zenroza.iptv.util.PacketInfo;

class SocketReadRunnable implements Runnable {
    final SocketService service;
    SocketReadRunnable(SocketService s) { this.service = s; }

    @Override
    public void run() {
        try {
            while (service.running) {
                // reconnect runs at the top of every outer pass, before polling.
                service.reconnect();
                // 尝试读取响应
                int length = 0;
                // Polls available() until bytes arrive or running is cleared. The inner loop
                // resets length to 0 to keep polling.
                while (length == 0 && service.running) {
                    length = service.inputStream.available();


                    if (length != 0) {
                        byte[] data = new byte[length];
                        service.inputStream.read(data);
                        PacketInfo info = PacketBuilder.parseHeader(data);


                        Intent intent = new Intent();
                        intent.setAction("action.tobin.socket.data");
                        intent.putExtra("data", info);

                        // Receivers pick up the parsed packet by the action string and the "data"
                        // extra.
                        service.broadcastManager.sendBroadcast(intent);
                        length = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the read loop. connectThread is started only when it is not
            // already alive.
            service.reconnect();
            if (!service.connectThread.isAlive()) {
                service.connectThread.start();
            }
        }
    }
}
