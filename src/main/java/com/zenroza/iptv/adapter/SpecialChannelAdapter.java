/*
 * Lists ChannelDetail entries as numbered rows for SpecialActivity and highlights the one whose
 * name matches a selection id kept in SpecialActivity's preferences. setItems and refresh both
 * re-read that id before notifying. getView wraps positions over the list size and moves
 * selectedIndex to the highlighted row. Each row's click goes through ItemClickListener back to
 * onItemClick.
 */
package com.zenroza.iptv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroza.iptv.R;
import com.zenroza.iptv.SpecialActivity;
import com.zenroza.iptv.model.ChannelDetail;
import com.zenroza.iptv.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialChannelAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Starts as an empty list rather than null, so the count is 0 before setItems.
   */
  private List items = new ArrayList();
  private int selectedIndex = 0;
  private String selectedId;

  public SpecialChannelAdapter(Context context)
  {
    this.context = context;
    // Read once here and again on every refresh, so a selection saved after construction only
    // shows once refresh or setItems runs.
    this.selectedId = readSelectedId();
  }

  public void setItems(List items)
  {
    this.items = items;
    refresh();
  }

  public void refresh()
  {
    this.selectedId = readSelectedId();
    notifyDataSetChanged();
  }

  public List getItems()
  {
    return this.items;
  }

  public int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }

  public Object getItem(int position)
  {
    // Returns null for a null or empty list instead of throwing.
    return (this.items == null) || (this.items.size() == 0) ? null : this.items.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public int getSelectedIndex()
  {
    return this.selectedIndex;
  }

  public void setSelectedIndex(int selectedIndex)
  {
    // Wraps the index into the list: with 5 items, 7 becomes 2.
    this.selectedIndex = (selectedIndex % this.items.size());
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // wrap the position so the list can scroll around
    position %= this.items.size();
    ViewHolder holder = null;
    if (convertView == null)
    {
      // The listener is attached when a row is first inflated and again with the new position
      // each time the row is recycled.
      ItemClickListener clickListener = new ItemClickListener(this, position);
      holder = new ViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.channel_item, null);

      holder.numberView = ((TextView)convertView.findViewById(R.id.iv_channel_icon));
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_channel_name));
      convertView.setTag(holder);
      convertView.setOnClickListener(clickListener);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
      convertView.setOnClickListener(new ItemClickListener(this, position));
    }

    // The row's label comes from getImg, and its number from the wrapped position plus one, so
    // position 0 shows "0001".
    holder.nameView.setText(((ChannelDetail)this.items.get(position)).getImg());
    holder.numberView.setText(formatNumber(position+1));

    // When selectedId is null, equals returns false and no row is highlighted. A match also moves
    // selectedIndex to that row, so it tracks the last highlighted row that was bound.
    if (((ChannelDetail)this.items.get(position)).getName().equals(this.selectedId))
    {
      convertView.setBackgroundResource(R.color.channel_blue);
      this.selectedIndex = position;
    }
    else
    {
      convertView.setBackgroundResource(R.color.transparent);
    }

    return convertView;
  }

  /**
   * Zero-pads to four digits: 9 gives "0009", 10 gives "0010" and 999 gives "0999". From 1000 up
   * the number is unchanged.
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

  // the adapter is only used from SpecialActivity; reads the stored selection
  private String readSelectedId()
  {
    return DeviceUtils.getPreference(this.context, SpecialActivity.prefName, SpecialActivity.packageId);
  }

  /**
   * Only logs the clicked position under the "dev" tag.
   */
  protected void onItemClick(int position)
  {
    Log.d("dev", "OnClick=" + position);
  }
}
