/*
 * Opens SpecialActivity when the view is clicked. It passes the fixed pid "fav", an empty iconUrl,
 * and the login and serial values that SpecialCountryActivity's static fields hold at the moment
 * of the click.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final SpecialCountryActivity activity;
    FavoriteClickListener(SpecialCountryActivity a) { this.activity = a; }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(activity, SpecialActivity.class);
        intent.putExtra("pid", "fav");
        intent.putExtra("iconUrl", "");
        // The statics are read on each click, so they must already be set by the time the user
        // clicks.
        intent.putExtra("real_ac", SpecialCountryActivity.login);
        intent.putExtra("real_sn", SpecialCountryActivity.serial);
        activity.startActivity(intent);
    }
}
