/*
 * OK button of SpecialCountryActivity's error dialog: it starts GuestActivity through an explicit
 * intent with no extras, then closes the dialog.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.view.View;

class OpenActivationClickListener implements View.OnClickListener {
    final SpecialCountryActivity activity;
    OpenActivationClickListener(SpecialCountryActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, GuestActivity.class);
        activity.startActivity(intent);
        // GuestActivity is started first and the dialog dismissed after. This activity stays open.
        activity.errorDialog.dismiss();
    }
}
