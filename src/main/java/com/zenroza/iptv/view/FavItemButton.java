/*
 * A menu row with a title and an icon that switches between the icon_unfav and icon_fav drawables.
 * The state field indexes iconResIds, 0 for unfavourite and 1 for favourite. setFavorite sets the
 * state without notifying anyone. D-pad keys in onKeyDown and clicks on the icon through
 * FavItemClickListener instead step the state and call updateIcon. updateIcon redraws the icon and
 * reports the new flag to the FavListener when one is set.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.iptv.R;

public class FavItemButton extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private View root;
    private int grayColor = getContext().getResources()
            .getColor(R.color.gray);
    private int selectedColor = Color.WHITE;
    /**
     * Index into iconResIds. It is package-visible so that the click listener can change it before
     * calling updateIcon.
     */
    int state = 0;
    int iconResIds[] = new int[] { R.drawable.icon_unfav, R.drawable.icon_fav};

    private TextView titleView;
    private ImageView iconView;

    private OnClickListener clickListener = new FavItemClickListener(this);

    private FavListener favListener;

    public FavItemButton(Context context) {
        this(context, null);
    }

    public FavItemButton(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.root = this.inflater.inflate(R.layout.menu_item_fav_button, null);
        this.titleView = (TextView) this.root.findViewById(R.id.txt_menu_title);
        this.iconView = (ImageView) this.root.findViewById(R.id.txt_menu_class);
        addView(this.root);
        // Keeps focus on this row, so its onKeyDown receives the D-pad keys instead of the icon or
        // the title.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        titleView.setText(context.getResources().getString(R.string.favorite));

        this.iconView.setOnClickListener(clickListener);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            this.titleView.setTextColor(selectedColor);
        } else {
            this.titleView.setTextColor(grayColor);
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Callers can use this to sync the row with stored data, because it changes the icon without
     * raising a change event.
     */
    public void setFavorite(boolean isFavorite){
        
        if(isFavorite){
            state = 1;
        }else{
            state = 0;
        }
        iconView.setBackgroundResource(iconResIds[state]);
    }
    /**
     * With two icons, left and right both flip the state: left from 0 wraps to 1 and right from 1
     * wraps to 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (state == 0) {
                // if it reaches the top limit, return it
                // to the end
                state = iconResIds.length - 1;
            } else {
                state--;
            }
            updateIcon();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (state >= iconResIds.length - 1) {
                // if it reaches the bottom limit, return it
                // to the head
                state = 0;
            } else {
                state++;
            }
            updateIcon();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The two branches match the two entries in iconResIds. When no listener is set, only the icon
     * changes.
     */
    final void updateIcon() {
        this.iconView.setBackgroundResource(iconResIds[state]);
        if (state == 0) {
            if (favListener != null) {
                favListener.onFavChanged(false);
            }
        } else if (state == 1) {
            if (favListener != null) {
                favListener.onFavChanged(true);
            }
        }
    }

    public void setFavListener(FavListener listener) {
        favListener = listener;
    }
}
