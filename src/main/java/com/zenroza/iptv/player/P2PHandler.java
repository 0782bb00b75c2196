/*
 * Runs P2PHelper requests on the worker looper: each message code selects one do-method, and the
 * map in obj carries its arguments under fixed keys.
 */
package com.zenroza.iptv.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenroza.iptv.bean.DetailInfo;

import java.util.Map;

class P2PHandler extends Handler {
    final P2PHelper owner;

    P2PHandler(P2PHelper owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        DetailInfo channel;
        String fileId;
        // Codes match those P2PHelper and its callers send: 49 switch, 50 stop one, 51 stop all,
        // 52 info query, 53 upload flow limits; any other code reaches only the base handler.
        switch (message.what) {
            case 49:
                Map switchParams = (Map) message.obj;
                channel = (DetailInfo) switchParams.get("channelInfo");
                this.owner.doSwitchChannel(channel);
                break;
            case 50:
                Map stopParams = (Map) message.obj;
                fileId = (String) stopParams.get("file_id");
                this.owner.doStopChannel(fileId);
                break;
            case 51:
                this.owner.doStopAll();
                break;
            case 52:
                Map infoParams = (Map) message.obj;
                Handler infoHandler = (Handler) infoParams.get("info_handler");
                this.owner.doQueryP2PInfo(infoHandler);
                break;
            case 53:
                Map flowParams = (Map) message.obj;
                fileId = (String) flowParams.get("file_id");
                // Unboxing throws if upload_max or upload_avg is missing from the map.
                int uploadMax = (Integer) flowParams.get("upload_max");
                int uploadAvg = (Integer) flowParams.get("upload_avg");
                this.owner.doSetUpFlow(fileId, uploadMax, uploadAvg);
        }

        // Runs for every code; the base Handler implementation does nothing.
        super.handleMessage(message);
    }
}
