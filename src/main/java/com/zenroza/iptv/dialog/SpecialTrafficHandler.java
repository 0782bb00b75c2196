/*
 * Refreshes SpecialInfoDialog's speed text from the device-wide received-byte counter. Message 1
 * drives a loop that reschedules itself every second, and the dialog's lastRxBytes is the baseline
 * the ticks share.
 */
package com.zenroza.iptv.dialog;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

/**
 * 监视流量变化，以速度为单位显示流量
 */
class SpecialTrafficHandler extends Handler {
    final SpecialInfoDialog monitor;
    SpecialTrafficHandler(SpecialInfoDialog monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // A zero lastRxBytes marks the first tick, so it only blanks the view and takes a
            // baseline.
            if (monitor.lastRxBytes == 0) {
                monitor.speedView.setText("");
                monitor.lastRxBytes = TrafficStats.getTotalRxBytes();
            } else {
                long rxBytes = TrafficStats.getTotalRxBytes();
                // Bytes received since the baseline, in KB; e.g. 3,145,728 more bytes in one
                // second gives 3072.
                long traffic = (rxBytes - monitor.lastRxBytes) / 1024;
                // Under 1 KB keeps the old baseline, so small amounts add up into a later tick.
                if (traffic > 0) {
                    // E.g. 600 bytes on one tick shows nothing new; 600 more on the next gives
                    // 1200 / 1024 = 1, so the view shows 1 KB/S. Until then the old text stays.
                    monitor.speedView.setText(traffic + " " + "KB/S" + " ");
                    // The counter is read again instead of reusing rxBytes, so bytes that arrive
                    // between the two reads are not counted on the next tick.
                    monitor.lastRxBytes = TrafficStats.getTotalRxBytes();
                }
            }
            // Runs again every second for as long as message 1 keeps being handled.
            monitor.trafficHandler.sendEmptyMessageDelayed(1, 1000);
        }
        // Other message codes reach only Handler's own handleMessage, which does nothing.
        super.handleMessage(msg);
    }
};
