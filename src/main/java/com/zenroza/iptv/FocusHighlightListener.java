/*
 * Copies each view's focus into its selected state, so state-list drawables keyed on selection
 * follow focus.
 */
package com.zenroza.iptv;

import android.view.View;

class FocusHighlightListener implements View.OnFocusChangeListener {
    final SpecialCountryActivity activity;
    FocusHighlightListener(SpecialCountryActivity a) { this.activity = a; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
    }
}
