/*
 * Performs one blocking login exchange on whatever thread runs it and reports the result through
 * AuthCallback. It writes a packet built from the code and MAC, polls the input stream until bytes
 * arrive or ten seconds pass, decodes them with PacketBuilder.getActiveData and splits the text on
 * '|'. A first field of 'i' reports success with field 4. Failures carry 1 for an empty code or
 * MAC, 2 for a timeout, 3 for any exception, and 4 for an 'e' reply or an empty split.
 */
package com.zenroza.iptv.player;

import android.util.Log;

import com.zenroza.iptv.util.PacketBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class AuthTask implements Runnable {
    private final String code;
    private final String mac;
    private final AuthCallback listener;

    AuthTask(String code, String mac, AuthCallback listener) {
        this.code = code;
        this.mac = mac;
        this.listener = listener;
    }

    @Override
    public void run() {
        Socket socket = null;
        try {
            // The code is masked in the log; only the MAC is printed.
            Log.d("vplay", "code=***==mac=" + this.mac);
            if (!this.mac.isEmpty() && !this.code.isEmpty()) {
                socket = new Socket("www.auth-host.example", 21009);
                OutputStream output = socket.getOutputStream();
                InputStream input = socket.getInputStream();
                output.write(PacketBuilder.buildLoginPacket(243, this.code, this.mac).array());
                output.flush();
                long startTime = System.currentTimeMillis();
                int available = 0;

                // Polls available() instead of blocking in read, so the deadline check can run;
                // the loop ends once any bytes arrive or the deadline passes.
                while (available == 0) {
                    available = input.available();
                    if (available != 0) {
                        byte[] buffer = new byte[available];
                        input.read(buffer);
                        String response = PacketBuilder.getActiveData(buffer);
                        Log.d("vplay", "restr" + response);
                        String[] parts = response.split("\\|");
                        // split drops trailing empty strings, so a reply made only of '|'
                        // characters, such as "||", gives an empty array and takes this branch.
                        if (parts.length < 1) {
                            this.listener.onAuthFailed(4, null);
                        } else if (parts[0].equals("e")) {
                            this.listener.onAuthFailed(4, response);
                        } else if (parts[0].equals("i")) {
                            // Field 4 is the validity period; a reply with fewer than five fields
                            // throws here and the catch reports code 3.
                            this.listener.onAuthSuccess(parts[4]);
                        }
                    } else if (System.currentTimeMillis() >= 10000L + startTime) {
                        // The deadline is measured from just after the packet is flushed, so
                        // connect time is not counted.
                        this.listener.onAuthFailed(2, null);
                        break;
                    }
                }

                output.close();
                input.close();
                socket.close();
            } else {
                // Checked before any socket is opened, so empty input makes no network call.
                this.listener.onAuthFailed(1, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.listener.onAuthFailed(3, null);
            // closing the socket also closes its streams
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
