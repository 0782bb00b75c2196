/*
 * Plays a stream through a BVideoView and turns the view's callbacks into empty messages on the
 * caller's eventHandler. While a stream is open, a 500 ms tick runs, and a 30 second check reports
 * 52 if playback has not begun. A channel is played in two steps: playChannel stores a loopback
 * URL and asks P2PHelper to switch, and openVideo runs only when the switch posts 48 to
 * timeoutHandler. play(url) stops all P2P work and opens the URL at once. release undoes the
 * constructor's P2PHelper init and stops the ticks, the view and the pending timeout.
 */
package com.zenroza.iptv.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView;
import com.zenroza.iptv.bean.DetailInfo;

/**
 * Software-decode player on a BVideoView, modelled on VideoPlayer: the same eventHandler codes
 * (61696 opening, 61697 prepared, 61698/61699 buffering start/end, 61702 tick every 500 ms, 61712
 * completion, 52 timeout) and the same P2P channel switch before the local stream is opened.
 */
public class BaiduVideoPlayer extends PlayerBase implements BVideoView.OnPreparedListener,
        BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener {
    Handler eventHandler;
    BVideoView videoView;
    private String playbackUrl = null;

    /**
     * Reschedules itself on eventHandler, so one post keeps a tick going every 500 ms until
     * removeCallbacks runs; openVideo removes before it posts, so two chains never run side by
     * side.
     */
    Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            if (eventHandler != null) {
                eventHandler.sendEmptyMessage(61702);
                eventHandler.postDelayed(notifyTask, 500L);
            }
        }
    };

    /** 48: the P2P switch is done, so the local stream is opened. 61713: the 30 s timeout. */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 48) {
                openVideo();
            } else if (message.what == 61713) {
                // Drops any other queued copy first, so one arming can lead to at most one 52.
                timeoutHandler.removeMessages(61713);
                // If the view is already playing, the stream came up in time and nothing is
                // reported.
                if (!videoView.isPlaying()) {
                    eventHandler.sendEmptyMessage(52);
                }
            }
        }
    };

    /**
     * Registers this instance for all four view callbacks; flag and context are not read here.
     */
    public BaiduVideoPlayer(BVideoView videoView, boolean flag, Handler eventHandler, Context context) {
        this.eventHandler = eventHandler;
        this.videoView = videoView;
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnErrorListener(this);
        this.videoView.setOnInfoListener(this);
        P2PHelper.getInstance().init();
    }

    @Override
    public void release() {
        Log.d("bplay", "close()......");
        if (this.eventHandler != null) {
            this.eventHandler.removeCallbacks(this.notifyTask);
        }

        this.videoView.stopPlayback();
        P2PHelper.getInstance().release();
        this.timeoutHandler.removeMessages(61713);
    }

    @Override
    public void play(String url) {
        Log.d("bplay", "playUrl()......" + url);
        // Cancels the previous stream's timeout before anything else, so its 30 second check
        // cannot fire against the new URL.
        this.timeoutHandler.removeMessages(61713);
        // Asks P2PHelper to stop all its work, since this URL is opened directly and not through a
        // channel switch.
        P2PHelper.getInstance().requestStopAll();
        this.playbackUrl = url;
        this.openVideo();
    }

    @Override
    public void playChannel(DetailInfo channel) {
        this.timeoutHandler.removeMessages(61713);
        // The stream is read from the local P2P engine on the loopback address, named after the
        // channel's source URL plus ".ts", so source "live101" is read as "live101.ts".
        this.playbackUrl = "http://127.0.0.1:9908/" + channel.getSourceUrl() + ".ts";
        // Nothing is opened here: openVideo runs only when P2PHelper sends 48 to timeoutHandler,
        // so playbackUrl must be set before this call.
        P2PHelper.getInstance().switchChannel(channel, this.timeoutHandler);
    }

    @Override
    public void stopPlayback() {
        // Only the timeout is cancelled; the 500 ms ticks go on until release or the next
        // openVideo.
        this.timeoutHandler.removeMessages(61713);
        this.videoView.stopPlayback();
    }

    @Override
    public void pausePlayback() {
        this.videoView.pause();
    }

    @Override
    public void resumePlayback() {
        this.videoView.resume();
    }

    @Override
    public int getDuration() {
        return this.videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        this.videoView.seekTo(position);
    }

    @Override
    public void startPlayback() {
        this.videoView.start();
    }

    @Override
    public boolean isPlaying() {
        return this.videoView.isPlaying();
    }

    /**
     * Sends 61696, opens playbackUrl, restarts the 500 ms ticks and arms the 30 second timeout
     * (61713). Does nothing before a URL is set.
     */
    final void openVideo() {
        Log.d("bplay", "PLAY URL=" + this.playbackUrl);
        if (this.eventHandler != null) {
            // A queued buffering-end message is dropped first, even when there is no URL to open.
            this.eventHandler.removeMessages(61699);
        }

        if (this.playbackUrl == null) {
            return;
        }

        if (this.eventHandler != null) {
            this.eventHandler.sendEmptyMessage(61696);
            this.eventHandler.removeCallbacks(this.notifyTask);
            this.eventHandler.post(this.notifyTask);
        }
        // The view then prepares the stream, and its onPrepared later sends 61697.
        this.videoView.setVideoPath(this.playbackUrl);
        this.videoView.start();
        // Re-arming replaces any earlier timeout, so only the newest open can lead to 52.
        this.timeoutHandler.removeMessages(61713);
        this.timeoutHandler.sendEmptyMessageDelayed(61713, 30000L);
    }

    @Override
    public void onPrepared() {
        if (this.eventHandler != null) {
            this.eventHandler.sendEmptyMessage(61697);
        }
    }

    @Override
    public void onCompletion() {
        Log.d("bplay", "onCompletion()......");
        this.eventHandler.sendEmptyMessage(61712);
    }

    @Override
    public boolean onError(int what, int extra) {
        Log.d("bplay", "onError()......what=" + what + " extra" + extra);
        // Returning false makes the view report completion, which sends 61712.
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // 701 and 702 are buffering start and end, as in VideoPlayer.
        if (this.eventHandler != null) {
            if (what == 701) {
                // Each buffering code removes its own queued copy before it is sent, so at most
                // one start and one end wait in the queue.
                this.eventHandler.removeMessages(61698);
                this.eventHandler.sendEmptyMessage(61698);
            } else if (what == 702) {
                this.eventHandler.removeMessages(61699);
                this.eventHandler.sendEmptyMessage(61699);
            }
        }
        return false;
    }
}
