/*
 * Caches the icon, name and root views of one ChannelAdapter row so a recycled row skips the
 * findViewById lookups.
 */
package com.zenroza.iptv.adapter;

import android.view.View;
import android.widget.TextView;

class ChannelHolder
{
  TextView iconView;
  TextView nameView;
  View rootView;
  final ChannelAdapter adapter;

  ChannelHolder(ChannelAdapter adapter)
  {
    this.adapter = adapter;
  }
}
