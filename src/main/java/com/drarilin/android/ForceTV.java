/*
 * Wraps the native forcetv library, which the static block loads when the class is first
 * initialized, before any native call. openClient logs a timestamp and starts the client on a new
 * thread given this instance. closeClient calls the native stop() only while clientOpen is true,
 * then clears the flag.
 */
package com.drarilin.android;

import android.util.Log;

import com.zenroza.iptv.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ForceTV
{
  boolean clientOpen = false;

  public void openClient()
  {
    AppLog.debug("ForceTV", "openClient()......");
    // Cleared before the start thread runs, so a closeClient call made now skips stop() until the
    // flag is set to true again.
    this.clientOpen = false;

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss-SSS");
    Date curDate = new Date(System.currentTimeMillis());
    String str = formatter.format(curDate);
    Log.i("rcm", "111  openClient: " + str);

    AppLog.info("ForceTV", "openClient");
    // the native client is started off the calling thread
    new Thread(new ClientStartRunnable(this)).start();
  }

  public void closeClient() {
    Log.d("ForceTV", "[closeClient]");
    if (this.clientOpen) {
      Log.d("ForceTV", "closeClient return:" + stop());
      this.clientOpen = false;
    }
  }

  final native int startWithLog(int port, int logLevel, byte[] config);

  private native int stop();

  static
  {
    System.loadLibrary("forcetv");
  }
}
