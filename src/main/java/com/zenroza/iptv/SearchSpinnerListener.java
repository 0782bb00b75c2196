/*
 * Item-selection listener for a spinner in SearchActivity. Both callbacks leave all state
 * unchanged, and the selected field keeps its starting value of 0.
 */
package com.zenroza.iptv;

import android.view.View;
import android.widget.AdapterView;

class SearchSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SearchActivity activity;
    int selected = 0;

    SearchSpinnerListener(SearchActivity a) { this.activity = a; }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
