/*
 * Main-thread dispatcher for PlayActivity's player events and UI timers. Message codes from the
 * player and the P2P info channel show or hide the loading view, title and progress bars, resume
 * tip and status text. They also update the duration, seek bar and network speed. Several cases
 * remove pending playRunnable posts before posting it again, so those paths never queue it twice.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zenroza.iptv.util.DateUtils;
import com.zenroza.iptv.util.FlowSpeedParser;

class PlayHandler extends Handler {
	
	final PlayActivity activity;
	
	PlayHandler(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			// PlayProgressTask sends 16 each time it runs, so when it is the playRunnable this
			// keeps a one-second refresh going.
			postDelayed(activity.playRunnable, 1000);
			break;
		case 18:
			// The duration is read from the player only while it is still unknown (zero or less),
			// then shown in seconds through DateUtils.formatDuration.
			if (activity.duration <= 0) {
				activity.duration = activity.player.getDuration();
				activity.longTimeText.setText(DateUtils.formatDuration(activity.duration / 1000));
			}
			activity.titleLayout.setVisibility(View.VISIBLE);
			activity.progressLayout.setVisibility(View.VISIBLE);
			activity.toggleControls(false);
			break;
		case 19:
			// While the user is seeking, the title and progress bars stay visible.
			if (!activity.seeking) {
				activity.titleLayout.setVisibility(View.INVISIBLE);
				activity.progressLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case 61696:
			activity.isPlaying = false;
			activity.showLoading();
			activity.playHandler.removeCallbacks(activity.playRunnable);
			activity.playHandler.post(activity.playRunnable);
			break;
		case 61699:
			activity.isPlaying = true;
			activity.hideLoading();
			activity.playHandler.removeCallbacks(activity.playRunnable);
			activity.playHandler.post(activity.playRunnable);
			break;
		case 61697:
			activity.toggleControls(false);
			activity.hideLoading();
			activity.playHandler.removeCallbacks(activity.playRunnable);
			activity.playHandler.post(activity.playRunnable);
			if (activity.player != null) {
				activity.duration = activity.player.getDuration();
				activity.longTimeText.setText(DateUtils.formatDuration(activity.duration / 1000));
				// A stored position above one second is sought to, and message 50 follows ten
				// seconds later to show the resume tip. Otherwise autoResume is cleared.
				if(activity.resumePosition > 1000){
					Log.d(activity.logTag, "currentPlayProgress=" + activity.resumePosition);
					activity.player.seekTo(activity.resumePosition);
					activity.playHandler.sendEmptyMessageDelayed(50, 10000);
				}else {
					activity.autoResume = false;
				}
			}
			break;
		case 61700:
			activity.showStatusText(R.string.loading_failed);
			activity.showLoading();
			activity.hideLoading();
			break;
		case 61698:
			activity.isPlaying = false;
			activity.showLoading();
			activity.playHandler.removeCallbacks(activity.playRunnable);
			activity.playHandler.post(activity.playRunnable);
			break;
		case 33:
			activity.tipLayout.setVisibility(View.INVISIBLE);
			Log.d("wren", "iswaiting!!!!!!!!!!!");
			activity.autoResume = false;
			break;
		case 50:
			activity.tipLayout.setVisibility(View.VISIBLE);
			activity.startProgressTimer();
			break;
		case 34:
			// Shows the remaining countdown in whole seconds; for example, a hideDelay of 5000
			// gives "5s".
			activity.continueText.setText(String.valueOf((activity.hideDelay/1000)) + "s");
			break;
		case 61702:
			if (activity.player != null) {
				activity.savedPosition = activity.player.getCurrentPosition();
				if(activity.savedPosition > 0){
					String time = DateUtils.formatDuration(activity.savedPosition/1000);
					String[] fields = time.split(":");
					// The check reads the digit just before the last character of the formatted
					// time and needs at least three colon-separated fields of at most two
					// characters each. Otherwise the pass time shows zero and the saved position
					// is dropped.
					if(Integer.parseInt(time.substring(time.length() - 2, time.length() - 1)) <= 6 && fields[0].length() <= 2 && fields[1].length() <= 2 && fields[2].length() <= 2){
						if(activity.progressLayout.getVisibility() == View.INVISIBLE && activity.player.getDuration() > 0){
							// The bar runs from 0 to 100, so 30000 ms into a 120000 ms stream
							// gives 25. It only moves while the progress layout is hidden.
							activity.seekBar.setProgress(activity.savedPosition * 100 / activity.player.getDuration());
						}
					}else{
						activity.passTimeText.setText("00:00:00");
						activity.savedPosition = 0;
						if(activity.progressLayout.getVisibility() == View.INVISIBLE){
							activity.seekBar.setProgress(0);
						}
					}
				}
			}
			break;
		case 36:
			activity.operationView.setVisibility(View.GONE);
			break;
		case 61703://播放完成
			activity.showStatusText(R.string.play_completed);
			break;
		case 4438:
			String info = (String)msg.obj;
			// Only info strings containing "node ip" are parsed for a speed; other P2P info is
			// ignored.
			if(info.contains("node ip")){
				String speed = FlowSpeedParser.parseFlowSpeed(info);
				activity.networkSpeedText.setText(speed);
			}
			break;
		default:
			break;
		}
	}
}
