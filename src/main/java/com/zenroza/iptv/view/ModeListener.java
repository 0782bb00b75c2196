/*
 * Receives the newly chosen DisplayRatios entry from DisplayItemButton after each step.
 */
package com.zenroza.iptv.view;

public interface ModeListener {
    void onModeChanged(String mode);
}
