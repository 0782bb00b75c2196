/*
 * Receives socket-data broadcasts and stores the PacketInfo carried under "data" as
 * SpecialActivity's lastPacket. For packet code 227 it also sends an empty what 6 to the
 * activity's handler.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenroza.iptv.util.PacketInfo;

class SocketDataReceiver extends BroadcastReceiver {
    final SpecialActivity activity;
    SocketDataReceiver(SpecialActivity a) { this.activity = a; }

    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("IPTV_sc", "mSocketReceiver:" +  intent.getAction());
        // The intent must carry a PacketInfo under "data", because info is dereferenced below
        // without a null check.
        PacketInfo info = (PacketInfo) intent.getSerializableExtra("data");
        activity.lastPacket = info;
        
        if(info.code == 227){
        	activity.handler.sendEmptyMessage(6);
		}
    }
}
