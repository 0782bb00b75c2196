/*
 * Keeps a socket to a fixed host and port and sends heartbeat packets built from the code and mac
 * stored in the "AC_INFO" preferences. onCreate loads those values, schedules HeartbeatTask and
 * creates the reader thread; onStartCommand sets running and starts that thread. sendHeartbeat
 * writes only when a connected socket and an output stream exist, and it reconnects when a write
 * fails. onDestroy stops the timer, then sends a final packet and closes everything on a
 * background thread.
 */
package com.zenroza.iptv;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zenroza.iptv.util.PacketBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class LuxurySocketService extends Service {
	/** 与服务器的socket连接 */
	private Socket socket;
	private OutputStream outputStream;

	/** 输入流的socket 接收时用的 */
	InputStream inputStream;

	/** 读线程 */
	Thread readerThread;

	/** volatile 适用于一个变量在 多个线程中可见. */
	volatile boolean running;

	/** 程序应用的全局变量 */
	private PopTvApplication app;

	/** 发送心跳的定时器以及线程任务 */
	private Timer timer;
	private TimerTask heartbeatTask;

	/** SharedPreferences中存的code和mac信息 */
	String code = null;
	String mac = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		app = (PopTvApplication) getApplicationContext();

		SharedPreferences settings = getSharedPreferences("AC_INFO", MODE_PRIVATE);
		// A missing value becomes an empty string, which is still put into every packet.
		code = settings.getString("code", "");
		mac = settings.getString("mac", "");

		timer = new Timer();
		heartbeatTask = new HeartbeatTask(this);

		// The first tick comes after 2,000 ms and then every 120,000 ms (two minutes), on the
		// timer's own thread.
		timer.schedule(heartbeatTask, 2000, 120000);
		readerThread = new Thread(new SocketReadTask(this));
	}

	@Deprecated
	public void onStart(Intent intent, int startId) {
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		// The isAlive check keeps a repeat start command from calling start on the thread while it
		// is still running.
		if (!readerThread.isAlive()) {
			readerThread.start();
		}
		// Asks the system to restart the service and redeliver the last intent if the process is
		// killed.
		return START_REDELIVER_INTENT;
	}

	public void sendHeartbeat() {
		byte[] heartbeat;
		if ((socket != null) && (socket.isConnected())
				&& (outputStream != null)) {
			try {
				// PacketBuilder returns a buffer whose backing array is written whole, carrying
				// code, mac and the application's heartbeatValue.
				heartbeat = PacketBuilder.buildPacket(0xe1, code, mac,
						PopTvApplication.heartbeatValue).array();
				outputStream.write(heartbeat);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// After a failed write the socket is only reopened; this heartbeat is not resent,
				// so the next is sent on the following timer tick.
				connect();
			}
		}
	}

	public void onDestroy() {
		// running is cleared and the timer cancelled first, so no new heartbeat competes with the
		// final packet.
		running = false;
		heartbeatTask.cancel();
		timer.cancel();

		// The final packet and the closes run on their own thread: a socket write may not run on
		// the main thread.
		new Thread() {
			@Override
			public void run() {
				//断开前向服务器发送最后一个数据包
				try {
					// The last packet is built with the value -1, and the closes below still run
					// if this write fails.
					byte[] packetBlock = PacketBuilder.buildPacket(0xe2,
							code, mac, -1).array();
						outputStream.write(packetBlock);
						outputStream.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//释放输入输出流、关闭socket
				try {
					outputStream.close();
					inputStream.close();
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		super.onDestroy();
	}

	public void connect() {
		// The old streams and socket are closed before replacing them; if the new Socket throws,
		// the fields keep the old, closed objects.
		if (socket != null) {// 重连之前释放输入输出流，关闭socket
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		try {
			socket = new Socket("www.link-service.example", 21006);
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
