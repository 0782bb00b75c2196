/*
 * Turns a keyboard click into a string. The delete button sends "delete", and any other key sends
 * its label text, which requires that key to be a Button.
 */
package com.zenroza.iptv.view;

import android.view.View;
import android.widget.Button;

import com.zenroza.iptv.R;

class GuestKeyClickListener implements View.OnClickListener {

    final GuestKeyBoard keyBoard;

    GuestKeyClickListener(GuestKeyBoard board) {
        keyBoard = board;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            keyBoard.keyListener.onKeyPressed("delete");
        } else {
            keyBoard.keyListener.onKeyPressed(((Button) v).getText().toString());
        }
    }
}
