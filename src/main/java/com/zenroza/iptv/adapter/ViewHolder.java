/*
 * Caches the number and name views of one SpecialChannelAdapter row.
 */
package com.zenroza.iptv.adapter;

import android.widget.TextView;

class ViewHolder
{
  TextView numberView;
  TextView nameView;
}
