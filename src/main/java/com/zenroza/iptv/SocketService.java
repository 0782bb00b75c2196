package com.zenroza.iptv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zenroza.iptv.util.PacketBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class SocketService extends Service{
	private Socket socket;
	private OutputStream outputStream;
	InputStream inputStream;
	private Timer heartbeatTimer;
	private TimerTask heartbeatTask;
	Thread connectThread;
	/**
	 * Volatile because it is written here and read by other threads.
	 */
	volatile boolean running;
	String code = null;
	String mac = null;
	private PopTvApplication app; 
	public static String serverHost = "www.heartbeat-host.example";
	LocalBroadcastManager broadcastManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = (PopTvApplication)getApplicationContext();  
		broadcastManager = LocalBroadcastManager.getInstance(this);
		
		SharedPreferences appDetail = getSharedPreferences("AC_INFO", Context.MODE_PRIVATE);
		code = appDetail.getString("code", "");
		mac = appDetail.getString("mac", "");
		
		heartbeatTimer = new Timer();
		heartbeatTask = new SocketHeartbeatTask(this);
		// The first heartbeat goes out after 2 s, then one every 120 s.
		heartbeatTimer.schedule(heartbeatTask, 2000, 120000);
		connectThread = new Thread(new SocketReadRunnable(this));
		running = true;
		if (!connectThread.isAlive()){
			connectThread.start();
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("jing","onstart heart");
	}
	
	@Override 
	public int onStartCommand(Intent intent, int flags, int startId){
		Log.d("jing","send heart");	
		// The heartbeat goes out on the timer's thread, as a socket write may not run on the main
		// thread.
		heartbeatTimer.schedule(new SocketHeartbeatTask(this), 0);
		
		// Every start command also sends a heartbeat right away.
		return START_REDELIVER_INTENT;
	}
	
	public synchronized void sendHeartbeat(){
		// Without a connected socket and stream the heartbeat is skipped silently.
		if (socket == null || !socket.isConnected() || outputStream == null){
			return;
		}
		try{ 
			Log.d("jing","app.playingChannelId=" + PopTvApplication.playingChannelId);
			outputStream.write(PacketBuilder.buildPacket(0xe1, code, mac, PopTvApplication.playingChannelId).array());
			outputStream.flush();
		}catch(IOException e){
			e.printStackTrace();
			// A failed write triggers a reconnect on the same thread; the heartbeat is not resent.
			reconnect();
		}
	}


	
	@Override
	public void onDestroy(){
		// Cleared first so the read thread can stop; the timers are cancelled before the final
		// packet so no heartbeat follows it.
		running = false;
		heartbeatTask.cancel();
		heartbeatTimer.cancel();		
		// The final packet and the closes run on their own thread (no socket write on the main
		// thread), holding the lock that reconnect holds, so nothing is opened after them.
		new Thread() {
			@Override
			public void run() {
				synchronized (SocketService.this) {
					try{
						//发送下线信号给服务器
						outputStream.write(PacketBuilder.buildPacket(0xe2, code, mac, -1).array());
						outputStream.flush();
					}catch(Exception e){
						e.printStackTrace();
					}
					// Close errors are swallowed.
					try{
						outputStream.close();
						inputStream.close();
						socket.close();
					}catch(Exception e){e.printStackTrace();}
				}
			}
		}.start();
		super.onDestroy();     
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	public synchronized void reconnect(){
		Log.d("jing","getSocket");
		// Old streams and the socket are closed before the new connection is opened.
		if (socket != null){
			try{
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
				socket.close();
			}catch(Exception e){e.printStackTrace();}
		}
		// Once onDestroy has cleared running, nothing is opened again.
		if (!running){
			return;
		}
		try{
			socket = new Socket(serverHost, 21004);
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
		}catch(Exception e){e.printStackTrace();}
			
	}
}
