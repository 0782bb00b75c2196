/*
 * Forwards a row click to SpecialChannelAdapter.onItemClick with the position captured when the
 * listener was created for that row.
 */
package com.zenroza.iptv.adapter;

import android.view.View;

class ItemClickListener
  implements View.OnClickListener
{
  final SpecialChannelAdapter adapter;
  private int position;

  public ItemClickListener(SpecialChannelAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  @Override
  public void onClick(View v) {
    this.adapter.onItemClick(this.position);
  }
}
