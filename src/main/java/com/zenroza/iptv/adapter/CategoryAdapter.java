/*
 * Binds a list of ChannelInfo entries to category rows. Each row shows the entry's title as text
 * and hands its description to an xUtils BitmapUtils loader for the image view. setCategories must
 * supply the list before the adapter is asked for its count, because getCount reads it directly.
 * The loader is built once in the constructor by BitmapCacheHelper.
 */
package com.zenroza.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenroza.iptv.R;
import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.util.BitmapCacheHelper;

import java.util.List;

public class CategoryAdapter extends BaseAdapter
{
  private List categories;
  private Context context;
  private BitmapUtils bitmapUtils;

  public void setCategories(List categories)
  {
    this.categories = categories;
  }

  public CategoryAdapter(Context context)
  {
    this.context = context;

    // One loader per adapter, configured with the img_poptv_default drawable, is shared by every
    // row this adapter binds.
    this.bitmapUtils = BitmapCacheHelper.createBitmapUtils(this.context,
        R.drawable.img_poptv_default);
  }

  public int getCount()
  {
    return this.categories.size();
  }

  public Object getItem(int position)
  {
    return this.categories.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh category_item row is inflated on each call, and convertView is not reused.
    View view = LayoutInflater.from(this.context).inflate(R.layout.category_item, null);

    TextView ivImage = (TextView)view.findViewById(R.id.iv_category_img);
    TextView tvTitle = (TextView)view.findViewById(R.id.tv_category_title);

    // Items must be ChannelInfo, and the description string is what gets passed to the loader as
    // the image source.
    ChannelInfo categoryInfo = (ChannelInfo)this.categories.get(position);

    tvTitle.setText(categoryInfo.getTitle());

    String description = categoryInfo.getDescription();
    this.bitmapUtils.display(ivImage, description);

    return view;
  }
}
