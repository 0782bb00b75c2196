/*
 * Guest login over port 21009: sends the GuestLogin credentials, waits up to ten seconds for a
 * reply and splits it on '|'. A reply starting with 'i' stores the url, port, formatted MAC and
 * validity period through GuestLogin.saveMadata, reports success, then starts the domain fetch for
 * the same host. An 'e' reply or an empty split reports failure code 4. Any other reply, or any
 * exception, sends 4097 to GuestLogin.domainHandler, and a timeout ends with no callback.
 */
package com.zenroza.iptv.player;

import com.zenroza.iptv.util.PacketBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class ServerLinkThread extends Thread {
    private final String host;

    ServerLinkThread(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        try (Socket socket = new Socket(this.host, 21009)) {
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
                    String response = PacketBuilder.getActiveData(buffer);
                    String[] parts = response.split("\\|");
                    // The length test comes first, so parts[0] is read only when the array is
                    // non-empty.
                    if (parts.length < 1 || parts[0].equals("e")) {
                        GuestLogin.callback.onAuthFailed(4, response);
                    } else if (parts[0].equals("i")) {
                        // Fields 1 to 4 are read without a length check; a short reply throws
                        // partway and the catch sends 4097.
                        GuestLogin.saveMadata("url", parts[1], GuestLogin.context);
                        GuestLogin.saveMadata("port", parts[2], GuestLogin.context);
                        GuestLogin.saveMadata("realMac", GuestLogin.formatMac(parts[3]), GuestLogin.context);
                        GuestLogin.saveMadata("validityPeriod", parts[4], GuestLogin.context);
                        GuestLogin.callback.onAuthSuccess(parts[4]);
                        // Runs only after success is reported, so the domain fetch uses a host
                        // that has just accepted the login.
                        GuestLogin.fetchDomainKey(this.host);
                    } else {
                        GuestLogin.domainHandler.sendEmptyMessage(4097);
                    }
                } else if (System.currentTimeMillis() >= 10000L + startTime) {
                    return;
                }
            }
        } catch (Exception ex) {
            GuestLogin.domainHandler.sendEmptyMessage(4097);
            ex.printStackTrace();
        }
    }
}
