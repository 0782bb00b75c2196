/*
 * Receives each key press from GuestKeyBoard as the key's label text, or as "delete".
 */
package com.zenroza.iptv.view;

public interface KeyBoardListener {
    void onKeyPressed(String key);
}
