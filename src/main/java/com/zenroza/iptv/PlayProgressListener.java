/*
 * Links a 0–100 seek bar to the player. Releasing the thumb seeks to that percentage of
 * activity.duration, and every progress change rewrites passTimeText.
 */
package com.zenroza.iptv;

import android.widget.SeekBar;

import com.zenroza.iptv.util.DateUtils;

class PlayProgressListener implements SeekBar.OnSeekBarChangeListener {
    final PlayActivity activity;
    PlayProgressListener(PlayActivity a) { this.activity = a; }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        int i = arg0.getProgress();
        if (activity.player != null) {
            // e.g. progress 25 with duration 200000 seeks to 50000.
            activity.player.seekTo(i * activity.duration / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // Dividing by 100000 instead of 100 gives formatDuration a value 1000 times smaller than
        // the seek target; e.g. progress 25 with duration 200000 gives 50.
        String time = DateUtils.formatDuration(arg0.getProgress()
                * activity.duration / 100000);
        activity.passTimeText.setText(time);

    }
}
