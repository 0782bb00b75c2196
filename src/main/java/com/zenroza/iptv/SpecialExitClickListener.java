/*
 * Exit button handler that dismisses the exit dialog before finishing SpecialActivity, so the
 * dialog does not outlive the activity window.
 */
package com.zenroza.iptv;

import android.view.View;

class SpecialExitClickListener implements View.OnClickListener {
    final SpecialActivity activity;
    SpecialExitClickListener(SpecialActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.finish();
    }
}
