/*
 * Key handler on the channel list. It wraps the selection between the two ends, opens the side
 * panel with left and closes it with right. Digit keys go to the activity, and then the dialog
 * closes. Only ACTION_DOWN events act.
 */
package com.zenroza.iptv.dialog;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class PlayerListKeyListener implements View.OnKeyListener {
    private final LivePlayerListDialog dialog;

    PlayerListKeyListener(LivePlayerListDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    Log.d("dev", "isTop=" + dialog.isTop);
                    // isTop comes from PlayerListItemSelectedListener; jumping to the last row
                    // wraps up from the top.
                    if (dialog.isTop) {
                        dialog.channelList.setSelection(dialog.adapter.getChannels().size() - 1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    Log.d("dev", "isDown=" + dialog.isDown);
                    if (dialog.isDown) {
                        dialog.channelList.setSelection(0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    dialog.leftPanel.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    dialog.leftPanel.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // The activity gets the digit, and dismiss then also brings up the info
                    // banner.
                    dialog.activity.onKeyDown(keyCode, event);
                    dialog.dismiss();
                    break;
            }
        }
        // Returning false lets the ListView handle the key as well, including its usual up and
        // down movement.
        return false;
    }
}
