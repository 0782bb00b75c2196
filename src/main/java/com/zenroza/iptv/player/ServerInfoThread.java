/*
 * Fetches a domain string from a host on port 21101 with the guest credentials in GuestLogin, then
 * stores it encrypted through GuestLogin.saveDomainCache. It sends a login packet, polls until
 * bytes arrive or ten seconds pass, and keeps the reply text up to and including its last 'm'.
 * Network errors are only printed, and the socket closes when the try block ends.
 */
package com.zenroza.iptv.player;

import com.zenroza.iptv.util.AesHelper;
import com.zenroza.iptv.util.PacketBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

class ServerInfoThread extends Thread {
    private final String host;

    ServerInfoThread(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        try (Socket socket = new Socket(this.host, 21101)) {
            OutputStream output = socket.getOutputStream();
            InputStream input = socket.getInputStream();
            output.write(PacketBuilder.buildLoginPacket(243, GuestLogin.guestPassword, GuestLogin.guestAccount).array());
            output.flush();
            long startTime = System.currentTimeMillis();
            int available = 0;

            while (available == 0) {
                available = input.available();
                if (available != 0) {
                    byte[] buffer = new byte[available];
                    input.read(buffer);
                    String response = PacketBuilder.getPayloadText(buffer);
                    // lastIndexOf returns -1 when there is no 'm', so substring(0, 0) stores an
                    // empty domain.
                    String domain = response.substring(0, response.lastIndexOf("m") + 1);

                    try {
                        // An encryption or storage failure is printed and the loop ends, because
                        // bytes were read.
                        GuestLogin.saveDomainCache(AesHelper.encrypt("ENCRYPTION_KEY_PLACEHOLDER", domain));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (System.currentTimeMillis() >= 10000L + startTime) {
                    // Gives up after ten seconds without data and reports nothing.
                    return;
                }
            }
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
}
