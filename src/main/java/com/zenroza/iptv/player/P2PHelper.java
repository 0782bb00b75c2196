package com.zenroza.iptv.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drarilin.android.ForceTV;
import com.zenroza.iptv.bean.DetailInfo;
import com.zenroza.iptv.util.HttpClient;

import java.util.HashMap;

public class P2PHelper {
    private static P2PHelper instance = null;
    private Handler chanHandler = null;
    /**
     * Handler from the latest switchChannel call; ChannelDataCallback posts 48 to it, so each
     * switch replaces the target.
     */
    Handler callbackHandler = null;
    /**
     * Last command URL built by a do-method.
     */
    private String requestUrl = null;
    private HandlerThread handlerThread = null;
    private ForceTV p2pEngine = null;

    public static P2PHelper getInstance() {
        if (instance == null) {
            instance = new P2PHelper();
        }
        return instance;
    }

    public void init() {
        // Each part is created only when absent, so a second init keeps one engine and one worker
        // thread.
        if (this.p2pEngine == null) {
            this.p2pEngine = new ForceTV();
            this.p2pEngine.openClient();
        }
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("P2PRequestTask");
            this.handlerThread.start();
            this.chanHandler = new P2PHandler(this, this.handlerThread.getLooper());
        }
    }

    public void release() {
        if (this.handlerThread != null) {
            // Quitting the looper discards queued messages, so requests not yet handled are lost;
            // clearing chanHandler turns later requests into no-ops.
            this.handlerThread.quit();
            this.handlerThread = null;
            this.chanHandler = null;
        }
        if (this.p2pEngine != null) {
            this.p2pEngine.closeClient();
            this.p2pEngine = null;
        }
    }

    public int switchChannel(DetailInfo channel, Handler handler) {
        // Stored even when the engine is down, so the callback target always follows the latest
        // caller.
        this.callbackHandler = handler;
        if (this.p2pEngine != null) {
            HashMap params = new HashMap();
            params.put("channelInfo", channel);
            if (this.chanHandler != null) {
                // Drops any switch still queued, so with rapid switching only the newest request
                // runs.
                this.chanHandler.removeMessages(49);
                Message message = this.chanHandler.obtainMessage(49, params);
                this.chanHandler.sendMessage(message);
            }
        }

        return 0;
    }

    public int requestStopAll() {
        if (this.p2pEngine != null && this.chanHandler != null) {
            Message message = this.chanHandler.obtainMessage(51);
            this.chanHandler.sendMessage(message);
        }

        return 0;
    }

    public void setInfoHandler(Handler infoHandler) {
        if (this.p2pEngine != null && this.chanHandler != null) {
            HashMap params = new HashMap();
            params.put("info_handler", infoHandler);
            Message message = this.chanHandler.obtainMessage(52, params);
            this.chanHandler.sendMessage(message);
        }

    }

    int doSwitchChannel(DetailInfo channel) {
        if (this.p2pEngine != null) {
            // Ten DetailInfo values fill the ten %s slots in order; all after the link are joined
            // with '$' inside the userid parameter.
            this.requestUrl = String.format("http://127.0.0.1:9908/cmd.xml?cmd=switch_chan&id=%s&server=%s&link=%s&userid=$user=$mac=%s" +
                    "$playkey=%s" +
                    "$username=%s$channelid=%s$columnid=%s$vodid=%s$key=%s", channel.getSourceUrl(),
                    channel.getQuality(), channel.getTag(),channel.getRemark(),channel.getDuration(),channel.getPublisher(),channel.getCover(),channel.getSubtitle(),channel.getAuthor(),channel.getRegion());

            HttpClient client = new HttpClient();
            if (client != null) {
                // The reply goes to ChannelSwitchCallback, which continues with the data query.
                client.request(this.requestUrl, new ChannelSwitchCallback(this, channel));
            }
        }

        return 0;
    }

    int doStopChannel(String fileId) {
        if (this.p2pEngine != null) {
            this.requestUrl = String.format("http://127.0.0.1:9908/api?func=stop_chan&id=%s", fileId);
            HttpClient client = new HttpClient();
            if (client != null) {
                client.request(this.requestUrl, new StopChannelCallback(this));
            }
        }

        return 0;
    }

    final int doStopAll() {
        if (this.p2pEngine != null) {
            this.requestUrl = String.format("http://127.0.0.1:9908/api?func=stop_all_chan");
            HttpClient client = new HttpClient();
            if (client != null) {
                client.request(this.requestUrl, new StopAllCallback(this));
            }
        }

        return 0;
    }

    final int doSetUpFlow(String fileId, int uploadMax, int uploadAvg) {
        if (this.p2pEngine != null) {
            // Example: id abc, max 100 and avg 50 give ...set_up_flow&id=abc&max=100&avg=50.
            this.requestUrl = String.format("http://127.0.0.1:9908/api?func=set_up_flow&id=%s&max=%d&avg=%d", fileId, uploadMax, uploadAvg);
            HttpClient client = new HttpClient();
            if (client != null) {
                client.request(this.requestUrl, new SetFlowCallback(this));
            }
        }

        return 0;
    }

    final void doQueryP2PInfo(Handler infoHandler) {
        if (this.p2pEngine != null) {
            // Sends an empty id; P2PInfoCallback forwards the reply to infoHandler as message
            // 4438.
            this.requestUrl = String.format("http://127.0.0.1:9908/api?func=query_chan_p2p_info&id=");
            HttpClient client = new HttpClient();
            if (client != null) {
                client.request(this.requestUrl, new P2PInfoCallback(this, infoHandler));
            }
        }

    }
}
