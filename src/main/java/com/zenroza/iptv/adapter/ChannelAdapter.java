/*
 * Supplies numbered channel rows for LiveActivity's channel list and highlights the row that
 * matches the channel now playing. setChannels swaps the list and notifies observers. getView
 * wraps the position over the list size and reuses rows through a ChannelHolder stored as the view
 * tag. It then compares each row's name with the entry at LiveActivity.channelIndex in
 * channelList, so the context passed in must be a LiveActivity.
 */
package com.zenroza.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroza.iptv.LiveActivity;
import com.zenroza.iptv.R;
import com.zenroza.iptv.bean.VodItem;

import java.util.List;

public class ChannelAdapter extends BaseAdapter
{
  private Context context;
  private List channels;

  public ChannelAdapter(Context context)
  {
    this.context = context;
  }

  public List getChannels()
  {
    return this.channels;
  }

  public void setChannels(List channels)
  {
    this.channels = channels;
    notifyDataSetChanged();
  }

  public int getCount()
  {
    // Null-safe, so the count is 0 until setChannels is called.
    return this.channels == null ? 0 : this.channels.size();
  }

  public Object getItem(int position)
  {
    return this.channels.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // wrap the position so the list can scroll around
    position %= this.channels.size();

    ChannelHolder holder = null;

    // Holder pattern: the three child views are looked up once per inflated row and reused through
    // the view tag.
    if (null == convertView)
    {
      holder = new ChannelHolder(this);

      convertView = LayoutInflater.from(
          this.context).inflate(R.layout.channel_item, null);

      holder.iconView = ((TextView)convertView.findViewById(R.id.iv_channel_icon));
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_channel_name));
      holder.rootView = convertView;

      convertView.setTag(holder);
    }
    else
    {
      holder = (ChannelHolder)convertView.getTag();
    }

    VodItem vod = (VodItem)this.channels.get(position);
    holder.nameView.setText(vod.getName());
    // The channel number comes from getFlag and is zero-padded to four digits.
    holder.iconView.setText(formatNumber(vod.getFlag()));

    // This is looked up on every bind, so the highlight follows whichever channel LiveActivity
    // currently marks as playing.
    String playingName = ((VodItem)((LiveActivity)this.context).channelList
        .get(((LiveActivity)this.context).channelIndex)).getName();

    if (vod.getName().equals(playingName))
      holder.rootView.setBackgroundResource(R.color.channel_blue);
    else {
      holder.rootView.setBackgroundResource(R.color.transparent);
    }

    return convertView;
  }

  /**
   * Left-pads with zeros to four digits: 7 gives "0007", 42 gives "0042" and 123 gives "0123".
   * Values of 1000 and above are returned unchanged, e.g. 12345.
   */
  private String formatNumber(int number)
  {
    if (number < 10)
      return "000" + number;
    if (number < 100)
      return "00" + number;
    if (number < 1000) {
      return "0" + number;
    }
    return number + "";
  }
}
