// Stands in for the Baidu CyberPlayer view (com.baidu.cyberplayer.core.BVideoView). It decodes
// nothing: start() opens the URL given to setVideoPath on a worker thread and reports onPrepared
// when it answers 200 (onError otherwise), counts the position with wall time while "playing",
// and reports onCompletion when the stream body ends. Listeners are called on the main looper.
// As nothing is decoded, no buffering info is reported to the OnInfoListener.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BVideoView extends RelativeLayout {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private String path;
    /** Bumped by every open and stop, so reports of an older session are dropped. */
    private volatile int session;
    private volatile HttpURLConnection connection;
    private volatile boolean opened;
    private volatile boolean prepared;
    private volatile boolean playing;
    private volatile long startTime;
    private volatile int position;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    /** Nothing is decoded, so there is no buffering info to report. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    /** Opens the path set last, or resumes it when it is already open. */
    public void start() {
        if (opened) {
            resume();
            return;
        }
        if (path == null) {
            return;
        }
        opened = true;
        final int id = ++session;
        final String url = path;
        new Thread(new Runnable() {
            public void run() {
                play(id, url);
            }
        }, "BVideoView").start();
    }

    private void play(final int id, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            connection = conn;
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                report(id, 1, code);
                return;
            }
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int n = in.read(buffer);
            mainHandler.post(new Runnable() {
                public void run() {
                    if (id != session) {
                        return;
                    }
                    prepared = true;
                    position = 0;
                    startTime = System.currentTimeMillis();
                    playing = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
            while (n != -1) {
                n = in.read(buffer);
            }
            mainHandler.post(new Runnable() {
                public void run() {
                    if (id == session) {
                        complete();
                    }
                }
            });
        } catch (IOException ex) {
            // -1004 is the I/O error extra, as in android.media.MediaPlayer.
            report(id, 1, -1004);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Like MediaPlayer, an error the listener does not handle ends in onCompletion. */
    private void report(final int id, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (id != session) {
                    return;
                }
                if (errorListener == null || !errorListener.onError(what, extra)) {
                    complete();
                }
            }
        });
    }

    private void complete() {
        position = getCurrentPosition();
        playing = false;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public void resume() {
        if (prepared && !playing) {
            startTime = System.currentTimeMillis();
            playing = true;
        }
    }

    /** Drops the current session and closes its connection; the worker then ends silently. */
    public void stopPlayback() {
        session++;
        opened = false;
        prepared = false;
        playing = false;
        position = 0;
        HttpURLConnection conn = connection;
        connection = null;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public void seekTo(int ms) {
        position = ms;
        startTime = System.currentTimeMillis();
    }

    /** The stream's length is unknown, so the duration is 0. */
    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return playing ? position + (int) (System.currentTimeMillis() - startTime) : position;
    }

    public boolean isPlaying() {
        return playing;
    }
}
