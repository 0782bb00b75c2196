/*
 * Abstract playback API, so a screen can hold either decoder behind one type and swap them. Every
 * method but showControls must be implemented; showControls does nothing unless a subclass
 * overrides it.
 */
package com.zenroza.iptv.player;

import com.zenroza.iptv.bean.DetailInfo;

/**
 * Common player API of VideoPlayer (MediaPlayer) and BaiduVideoPlayer.
 */
public abstract class PlayerBase {
    public abstract void release();

    public abstract void play(String url);

    public abstract void playChannel(DetailInfo channel);

    public abstract void stopPlayback();

    public abstract void pausePlayback();

    public abstract void resumePlayback();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract void seekTo(int position);

    public abstract void startPlayback();

    public abstract boolean isPlaying();

    public void showControls() {}
}
