package com.zenroza.iptv.player;

import com.zenroza.iptv.bean.DetailInfo;

/**
 * Common player API of VideoPlayer (MediaPlayer) and BaiduVideoPlayer. Callers use the names of
 * the final wrappers; the players implement the abstract methods.
 */
public abstract class PlayerBase {
    public abstract void close2();

    public abstract void playUrl2(String url);

    public abstract void playChannel(DetailInfo channel);

    public abstract void stop2();

    public abstract void pause2();

    public abstract void resume2();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract void seekTo2(int position);

    public abstract void startPlayback();

    public abstract boolean isPlaying();

    public final void stopPlayback() { stop2(); }

    public final void release() { close2(); }

    public final void seekTo(int position) { seekTo2(position); }

    public final void pausePlayback() { pause2(); }

    public final void resumePlayback() { resume2(); }

    public final void play(String url) { playUrl2(url); }

    public final void play(DetailInfo channel) { playChannel(channel); }

    public void showControls() {}
}
