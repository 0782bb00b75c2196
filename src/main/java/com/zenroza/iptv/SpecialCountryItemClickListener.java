/*
 * Opens SpecialActivity for a tapped row. It passes that row's TextTriple key as pid and its label
 * as iconUrl, together with SpecialCountryActivity's static login and serial.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenroza.iptv.model.TextTriple;

import java.util.ArrayList;
import java.util.List;

class SpecialCountryItemClickListener implements AdapterView.OnItemClickListener {
    final SpecialCountryActivity activity;
    /**
     * The constructor replaces this starting list with the list it is given. That same object is
     * read on each click, so later changes to it show up here.
     */
    List items = new ArrayList<TextTriple>();

    public SpecialCountryItemClickListener(SpecialCountryActivity a, List l) {
        this.activity = a;
        this.items = l;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // A position past the end, e.g. after the list has shrunk, is ignored instead of throwing.
        if (items.size() > position) {
            Intent intent = new Intent();
            intent.setClass(activity, SpecialActivity.class);
            // Each element must be a TextTriple, since the raw List gives no compile-time check.
            intent.putExtra("pid", ((TextTriple) items.get(position)).key);
            intent.putExtra("iconUrl", ((TextTriple) items.get(position)).label);
            intent.putExtra("real_ac", SpecialCountryActivity.login);
            intent.putExtra("real_sn", SpecialCountryActivity.serial);
            activity.startActivity(intent);
        }
    }
}
