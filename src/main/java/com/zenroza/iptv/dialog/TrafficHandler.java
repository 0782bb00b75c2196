/*
 * Updates LiveInfoDialog's speed text once a second from the device-wide received-byte counter,
 * for as long as message 1 keeps arriving.
 */
package com.zenroza.iptv.dialog;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

class TrafficHandler extends Handler {
    private final LiveInfoDialog dialog;

    TrafficHandler(LiveInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // First sample: blank the text and store the counter as the baseline.
            if (dialog.lastRxBytes == 0) {
                dialog.speedView.setText("");
                dialog.lastRxBytes = TrafficStats.getTotalRxBytes();
            } else {
                // Kilobytes since the last stored sample; for example, 512000 bytes gives 500.
                // Under 1024 bytes rounds to 0, which leaves both the text and the baseline
                // unchanged, so the next tick measures a longer span.
                long trafficSpeed = (TrafficStats.getTotalRxBytes() - dialog.lastRxBytes) / 1024;
                if (trafficSpeed > 0) {
                    dialog.speedView.setText(new StringBuilder().append(trafficSpeed).append(" KB/S ").toString());
                    dialog.lastRxBytes = TrafficStats.getTotalRxBytes();
                }
            }
            // Removing before posting keeps one pending message, so extra sends do not start
            // parallel loops.
            dialog.trafficHandler.removeMessages(1);
            dialog.trafficHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
