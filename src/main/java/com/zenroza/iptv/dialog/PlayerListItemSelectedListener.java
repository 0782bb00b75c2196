/*
 * Records whether the list selection sits on the first or last row, so PlayerListKeyListener can
 * wrap around.
 */
package com.zenroza.iptv.dialog;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class PlayerListItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final LivePlayerListDialog dialog;

    PlayerListItemSelectedListener(LivePlayerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("dev", "onItemSelected");
        // Position 0 is checked first, so a one-row list sets only isTop. A middle row clears both
        // flags.
        if (position == 0) {
            dialog.isTop = true;
        } else if (position == dialog.adapter.getChannels().size() - 1) {
            dialog.isDown = true;
        } else {
            dialog.isTop = false;
            dialog.isDown = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("dev", "onNothingSelected =");
    }
}
