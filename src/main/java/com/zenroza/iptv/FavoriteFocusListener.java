/*
 * Colours the activity's txt_fav text white while the listened view has focus and gray once that
 * view loses focus.
 */
package com.zenroza.iptv;

import android.view.View;
import android.widget.TextView;

class FavoriteFocusListener implements View.OnFocusChangeListener {
    final SpecialCountryActivity activity;
    FavoriteFocusListener(SpecialCountryActivity a) { this.activity = a; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The text view is looked up in the activity on every change, not taken from v, so txt_fav
        // must exist in the current layout or setTextColor throws.
        TextView mTxtFav = (TextView) activity.findViewById(R.id.txt_fav);
        if (hasFocus) { //current focuse
            mTxtFav.setTextColor(activity.getResources().getColor(R.color.white));
        }
        else {
            mTxtFav.setTextColor(activity.getResources().getColor(R.color.gray));
        }
    }
}
