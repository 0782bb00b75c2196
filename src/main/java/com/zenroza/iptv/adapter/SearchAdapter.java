/*
 * Binds VodItem search results to rows that show the item's name and pass the getActors string to
 * an xUtils BitmapUtils loader as the poster source. The loader is built once in the constructor
 * by BitmapCacheHelper with the img_movies_default drawable and is shared by all rows.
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
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.util.BitmapCacheHelper;

import java.util.List;

public class SearchAdapter extends BaseAdapter
{
  private List items;
  private Context context;
  private BitmapUtils imageLoader;
  private String tag = "SearchAdapter";

  public SearchAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;

    this.imageLoader = BitmapCacheHelper.createBitmapUtils(this.context,
        R.drawable.img_movies_default);
  }

  public int getCount()
  {
    // A null list counts as empty, so no rows show until results are given.
    return this.items == null ? 0 : this.items.size();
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
    // Each call inflates a new search_item row rather than reusing convertView.
    View view = LayoutInflater.from(this.context).inflate(R.layout.search_item, null);

    TextView ivPoster = (TextView)view.findViewById(R.id.iv_search_poster);

    TextView tvTitle = (TextView)view.findViewById(R.id.tv_cell_title);
    tvTitle.setText(((VodItem)this.items.get(position)).getName());

    String actors = ((VodItem)this.items.get(position)).getActors();
    this.imageLoader.display(ivPoster, actors);

    return view;
  }
}
