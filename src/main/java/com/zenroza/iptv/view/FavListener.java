/*
 * Receives the new favourite flag whenever a FavItemButton's state is stepped.
 */
package com.zenroza.iptv.view;

public interface FavListener {
    void onFavChanged(boolean isFav);
}
