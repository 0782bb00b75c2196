/*
 * Wraps an Android MediaPlayer that draws on a SurfaceView and reports progress as message codes
 * on a caller-supplied event handler. A direct URL plays at once through openVideo; a channel
 * first goes through P2PHelper's switch, and openVideo runs when PlayerHandler receives 48.
 * openVideo rebuilds the player, prepares it asynchronously, starts a 500 ms tick chain and arms a
 * 30-second timeout; onPrepared starts playback only when the video has a nonzero size. Surface
 * creation reopens the current URL, surface destruction releases the player, and release removes
 * the ticks, surface callback, player and P2P engine.
 */
package com.zenroza.iptv.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenroza.iptv.bean.DetailInfo;

public class VideoPlayer extends PlayerBase implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    /**
     * Gets 61696 when a source is set, 61697 when prepared with a video size, 61698 and 61699 at
     * buffering start and end, 61701 after a seek, 61702 on every tick and 61712 on completion.
     */
    Handler eventHandler;
    /**
     * Null before the surface exists and after releaseMediaPlayer; each playback method checks it
     * before use.
     */
    MediaPlayer player;
    /**
     * One shared instance, so removeCallbacks in release can find the task that NotifyTask keeps
     * reposting.
     */
    Runnable notifyTask = new NotifyTask(this);
    /**
     * Carries the 61713 timeout and, through P2PHelper, the 48 cue that opens a switched channel.
     */
    Handler timeoutHandler;
    private DetailInfo channel;
    private SurfaceView surfaceView;
    private int videoWidth;
    private int videoHeight;
    private SurfaceHolder holder = null;
    /**
     * Source passed to setDataSource; for channels it points at the local P2P stream.
     */
    private String playbackUrl = null;
    private String requestedUrl = null;
    private Context context = null;

    /**
     * Registering the holder callback before the surface exists lets surfaceCreated build the
     * player; init here restarts the P2P engine that an earlier release stopped.
     */
    public VideoPlayer(SurfaceView surfaceView, boolean flag, Handler eventHandler, Context context) {
        this.timeoutHandler = new PlayerHandler(this);
        this.context = context;
        this.eventHandler = eventHandler;
        this.surfaceView = surfaceView;
        this.holder = this.surfaceView.getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        P2PHelper.getInstance().init();
    }

    @Override
    public void release() {
        Log.d("vplay", "close()......");
        if (this.eventHandler != null) {
            // Removing the queued tick stops the self-reposting chain before the player goes away.
            this.eventHandler.removeCallbacks(this.notifyTask);
        }

        this.holder.removeCallback(this);
        this.releaseMediaPlayer();
        // Stops the shared P2P engine and worker; the next VideoPlayer constructor starts them
        // again.
        P2PHelper.getInstance().release();
        this.timeoutHandler.removeMessages(61713);
    }

    /**
     * Replaces any existing player with a fresh one wired to this object's listeners and the
     * current holder.
     */
    private void createPlayer() {
        Log.d("vplay", "createMediaPlayer()......");

        try {
            if (this.player != null) {
                this.player.release();
            }
            this.player = new MediaPlayer();
            this.player.reset();
            this.player.setOnPreparedListener(this);
            this.player.setOnErrorListener(this);
            this.player.setOnBufferingUpdateListener(this);
            this.player.setOnInfoListener(this);
            this.player.setOnSeekCompleteListener(this);
            this.player.setOnCompletionListener(this);
            this.player.setDisplay(this.holder);
            this.player.setScreenOnWhilePlaying(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void play(String url) {
        Log.d("vplay", "playUrl()......" + url);
        // Cancels a pending timeout from the previous source before switching.
        this.timeoutHandler.removeMessages(61713);
        this.requestedUrl = url;
        this.channel = null;
        // A direct URL does not use the local P2P service, so any running P2P channels are
        // stopped.
        P2PHelper.getInstance().requestStopAll();
        this.playbackUrl = url;
        this.openVideo();
    }

    @Override
    public void playChannel(DetailInfo channel) {
        this.timeoutHandler.removeMessages(61713);
        this.channel = channel;
        this.requestedUrl = null;
        this.playbackUrl = "http://127.0.0.1:9908/" + this.channel.getSourceUrl() + ".ts";
        //请求切台
        P2PHelper.getInstance().switchChannel(this.channel, this.timeoutHandler);
    }

    /**
     * Asks the stock music service to pause, then builds a new player wired like createPlayer;
     * without a holder nothing changes.
     */
    private void resetPlayer() {
        if (this.holder != null) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            this.context.sendBroadcast(intent);
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }

            try {
                this.player = new MediaPlayer();
                this.player.setOnPreparedListener(this);
                this.player.setOnErrorListener(this);
                this.player.setOnBufferingUpdateListener(this);
                this.player.setOnInfoListener(this);
                this.player.setOnSeekCompleteListener(this);
                this.player.setOnCompletionListener(this);
                this.player.setDisplay(this.holder);
                this.player.setScreenOnWhilePlaying(true);
            } catch (Exception ex) {
                Log.w("vplay", "release mMediaPlayer fail");
            }

        }
    }

    @Override
    public void stopPlayback() {
        this.timeoutHandler.removeMessages(61713);
        if (this.player != null && this.player.isPlaying()) {
            Log.d("vplay", "stop()......");
            this.player.stop();
        }

    }

    @Override
    public void pausePlayback() {
        Log.d("vplay", "pause()......");
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }

    }

    @Override
    public void resumePlayback() {
        Log.d("vplay", "resume()......");
        if (this.player != null && !this.player.isPlaying()) {
            this.player.start();
            // Rebinding after start picks up a holder that surfaceChanged may have replaced.
            this.player.setDisplay(this.holder);
        }

    }

    @Override
    public int getDuration() {
        // -1 stands for no player; MediaPlayer can also return -1 itself when a stream has no
        // known duration.
        return this.player != null ? this.player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return this.player != null ? this.player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        Log.d("vplay", "seekTo()......");
        if (this.player != null) {
            this.player.seekTo(position);
        }

    }

    @Override
    public void startPlayback() {
        if (this.player != null) {
            this.player.start();
            this.player.setDisplay(this.holder);
        }

    }

    @Override
    public boolean isPlaying() {
        return this.player != null ? this.player.isPlaying() : false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * A new surface reopens the current URL if one is set; otherwise openVideo returns early.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("vplay", "surfaceCreated()......");
        this.holder = holder;
        // When a URL is set, openVideo replaces this player again through resetPlayer.
        this.createPlayer();
        this.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("vplay", "surfaceChanged()......");
        // Only the stored holder changes; the player's display is rebound at the next start or
        // resume.
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("vplay", "surfaceDestroyed()......");
        // The player is released with its surface; surfaceCreated builds a new one.
        this.releaseMediaPlayer();
    }

    final void openVideo() {
        Log.d("vplay", "openVideo()......");
        Log.d("vplay", "PLAY URL=" + this.playbackUrl);
        if (this.eventHandler != null) {
            // Clears a buffering-end message still queued from the previous source.
            this.eventHandler.removeMessages(61699);
        }

        // A channel whose switch finishes before the surface exists stops here; surfaceCreated
        // later retries with the stored URL.
        if (this.playbackUrl == null || this.holder == null) {
            Log.d("vplay", "mPlayUrl or mSurfaceHolder is null");
            return;
        }


        this.resetPlayer();
        // Shares the lock with releaseMediaPlayer, so the player is not released between
        // setDataSource and prepareAsync.
        synchronized (this) {
            try {
                if (this.eventHandler != null) {
                    this.eventHandler.sendEmptyMessage(61696);
                }

                if (this.player != null) {
                    this.player.setDataSource(this.playbackUrl);

                    this.player.prepareAsync();
                    // The tick chain starts only after setDataSource and prepareAsync succeed; an
                    // exception in either skips it.
                    this.startNotify();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        this.timeoutHandler.removeMessages(61713);
        // Re-arms the single 30-second timeout; PlayerHandler sends 52 if playback has not started
        // by then.
        this.timeoutHandler.sendEmptyMessageDelayed(61713, 30000L);
    }

    private void releaseMediaPlayer() {
        Log.d("vplay", "releaseMediaPlayer()......");
        synchronized (this) {
            if (this.player != null) {
                this.player.stop();
                this.player.reset();
                this.player.release();
            }

            // Nulling under the lock lets the synchronized block in openVideo skip a player that
            // has been released.
            this.player = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("vplay", "onSeekComplete()......");
        if (this.eventHandler != null) {
            // Sent for every completed seek, including one made before playback starts.
            this.eventHandler.sendEmptyMessage(61701);
        }

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Removing before sending keeps at most one of each queued.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d("vplay", "buffering start");
                if (this.eventHandler != null) {
                    this.eventHandler.removeMessages(61698);
                    this.eventHandler.sendEmptyMessage(61698);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d("vplay", "buffering end");
                if (this.eventHandler != null) {
                    this.eventHandler.removeMessages(61699);
                    this.eventHandler.sendEmptyMessage(61699);
                }
        }

        // Returning false reports the info as not consumed.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("vplay", "onError()......what=" + what + " extra" + extra);
        // Returning false makes MediaPlayer call onCompletion, which then sends 61712.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reads the size from the player field, which is mp when the callback comes from the
        // current player.
        this.videoWidth = this.player.getVideoWidth();
        this.videoHeight = this.player.getVideoHeight();
        // A zero width or height, as in an audio-only stream, leaves the player prepared but not
        // started, so the 30-second timeout later sends 52.
        if (this.videoHeight != 0 && this.videoWidth != 0) {
            if (this.eventHandler != null) {
                this.eventHandler.sendEmptyMessage(61697);
            }
            mp.start();
            mp.setDisplay(this.holder);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("vplay", "onCompletion()......");
        // Sent for natural end and, through onError returning false, for playback errors.
        this.eventHandler.sendEmptyMessage(61712);
    }

    /**
     * Starts the self-rescheduling 500 ms tick chain. Only release removes it.
     */
    public void startNotify() {
        Log.d("vplay", "startNotify()......");
        if (this.eventHandler != null) {
            this.eventHandler.post(this.notifyTask);
        }

    }
}
