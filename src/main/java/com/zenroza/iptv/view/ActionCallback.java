/*
 * Callback contract with start, stop and select notifications for an action.
 */
package com.zenroza.iptv.view;

public interface ActionCallback {
   void onStart();
   void onStop();
   void onSelect();
}
