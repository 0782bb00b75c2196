/*
 * Runs the system ping command for a host and returns its text output, through a lazily created
 * process-wide instance.
 */
package com.zenroza.iptv.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Pinger {
    private static Pinger instance = null;

    private Pinger() {
    }

    public static Pinger getInstance() {
        if (instance == null) {
            synchronized (Pinger.class) {
                if (instance == null) {
                    instance = new Pinger();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent callers run one ping at a time. "-c 4" sends four echo requests;
     * each output line is appended with "\n". If exec fails, the result is empty.
     */
    public synchronized String ping(String ip) {
        String pingCommand = "ping -c 4 " + ip;
        String result = "";
        String line = null;
        Process process = null;

        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(pingCommand); // 执行ping命令
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            result = "";
            while ((line = in.readLine()) != null) {
                result += line + "\n";
            }
            process.destroy(); // 销毁此ping进程
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
