package com.zenroza.iptv;

import android.content.Intent;

import com.zenroza.iptv.util.PacketBuilder;
import com.zenroza.iptv.util.PacketInfo;

import java.util.Arrays;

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
                // Blocks in read() until bytes arrive; -1 (the server closed the connection) ends
                // the inner loop so that the outer pass reconnects. length is reset to 0 to keep
                // reading.
                while (length == 0 && service.running) {
                    byte[] data = new byte[1024];
                    length = service.inputStream.read(data);


                    if (length > 0) {
                        PacketInfo info = PacketBuilder.parseHeader(Arrays.copyOf(data, length));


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
            // Any exception ends this read loop. While the service runs, a new connectThread takes
            // over after a short pause and reconnects at the top of its loop; after onDestroy
            // nothing is opened again.
            if (service.running) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                }
                service.connectThread = new Thread(this);
                service.connectThread.start();
            }
        }
    }
}
