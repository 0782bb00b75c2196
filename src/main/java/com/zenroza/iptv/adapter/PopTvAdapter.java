/*
 * Binds TextTriple entries to rows that show the value field as the name and pass the label field
 * to an xUtils BitmapUtils loader for the image view. The item list and context come from the
 * constructor. The context is package-visible so FocusChangeListener can load its animations from
 * it.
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
import com.zenroza.iptv.model.TextTriple;
import com.zenroza.iptv.util.BitmapCacheHelper;

import java.util.List;

public class PopTvAdapter extends BaseAdapter
{
  private List items;
  private BitmapUtils imageLoader;
  Context context;
  /**
   * One focus listener is created per adapter, holding this adapter for its context.
   */
  private View.OnFocusChangeListener focusListener = new FocusChangeListener(this);

  public PopTvAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;

    this.imageLoader = BitmapCacheHelper.createBitmapUtils(this.context,
        R.drawable.img_poptv_default);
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
    // A new poptv_item row is inflated on every call, and convertView is not reused.
    View view = LayoutInflater.from(this.context).inflate(R.layout.poptv_item, null);

    TextView ivImage = (TextView)view.findViewById(R.id.iv_category_img);
    TextView tvName = (TextView)view.findViewById(R.id.tv_category_name);

    TextTriple model = (TextTriple)this.items.get(position);

    tvName.setText(model.value);

    this.imageLoader.display(ivImage, model.label);

    return view;
  }
}
