/*
 * Keeps a socket to a fixed message host and port and writes the shared
 * PopTvApplication.noticeRequest bytes as a message. onStartCommand calls startReader, which
 * starts a MsgReadTask thread only when byte 3 of noticeRequest is non-zero. sendMessage writes
 * the buffer only when a connected socket and an output stream exist, and connect replaces the
 * socket and its streams. onDestroy clears running and, on a background thread, writes one zero
 * byte and closes the streams and the socket.
 */
package com.zenroza.iptv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class MsgSocketService extends Service {
	/** 与服务器的socket连接 */
	private Socket socket;
	private OutputStream outputStream;

	/** 输入流的socket 接收时用的 */
	InputStream inputStream;
	
	/**
	 * Set in onCreate; LocalBroadcastManager delivers broadcasts only inside this app's process.
	 */
	LocalBroadcastManager broadcastManager;

	/** 读线程 */
	private Thread readerThread;

	/** volatile 适用于一个变量在 多个线程中可见. */
	volatile boolean running;

	/** 程序应用的全局变量 */
	private PopTvApplication app;

	/** 消息序号 */
	byte messageSeq = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		app = (PopTvApplication) getApplicationContext();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	private void startReader() {
		// running stays false when byte 3 is zero, so no reader is started for that command.
		running = false;// 先把标志位置false
		if (PopTvApplication.noticeRequest[3] == 0) {
			return;
		}
		readerThread = new Thread(new MsgReadTask(this));
		running = true;
		if (!readerThread.isAlive()) {
			readerThread.start();
		}
	}

	@Deprecated
	public void onStart(Intent intent, int startId) {
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		startReader();
		return START_REDELIVER_INTENT;
	}

	public void sendMessage() {
		// This is the shared array itself, written unchanged; messageSeq is not put into it here.
		byte[] message = PopTvApplication.noticeRequest;
		if ((socket != null) && (socket.isConnected())
				&& (outputStream != null)) {
			try {
				outputStream.write(message);
				outputStream.flush();
				// Only a write and flush that succeed reach this increment; on IOException there
				// is no reconnect and the sequence stays as it was.
				messageSeq++;// 消息包发送完成之后递增消息序号
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onDestroy() {
		running = false;

		// The zero byte and the closes run on their own thread: a socket write may not run on the
		// main thread.
		new Thread() {
			@Override
			public void run() {
				// 发送一个零字节
				try {
					// One zero byte is written before closing, and the closes still run if that
					// write fails.
					outputStream.write(0);
					outputStream.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 释放输入输出流、关闭socket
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
		// The old streams and socket are closed first; if the new Socket throws, the fields keep
		// the closed objects.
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
			socket = new Socket("www.msg-service.example", 21010);
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
