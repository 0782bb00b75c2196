/*
 * Shows ChannelInfo titles as gallery rows and gives focus to the row at selectedPosition. A new
 * gallery_item row is inflated on every getView call. getCount reads the items list directly.
 */
package com.zenroza.iptv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroza.iptv.R;
import com.zenroza.iptv.bean.ChannelInfo;

import java.util.List;

@SuppressLint({"ResourceAsColor"})
public class GalleryAdapter extends BaseAdapter
{
  private Context context;
  private List items;
  private int selectedPosition;

  public GalleryAdapter(Context context)
  {
    this.context = context;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.gallery_item, null);

    TextView tvTitle = (TextView)view.findViewById(R.id.tv_gallery_title);

    ChannelInfo galleryInfo = (ChannelInfo)this.items.get(position);
    tvTitle.setText(galleryInfo.getTitle());

    // selectedPosition is not assigned in this class, so it stays 0. The first row's title is
    // therefore made focusable and requests focus each time that row is bound.
    if (this.selectedPosition == position)
    {
      tvTitle.setFocusable(true);
      tvTitle.requestFocus();
    }

    return view;
  }
}
