/*
 * Auto-dismissing menu over a SpecialActivity with two buttons: a display-mode button whose
 * changes reach the activity through ModeChangeListener, and a favourite button whose toggles
 * reach it through FavToggleListener. Both buttons share one focus listener that marks the focused
 * button selected.
 */
package com.zenroza.iptv.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.zenroza.iptv.R;
import com.zenroza.iptv.SpecialActivity;
import com.zenroza.iptv.view.DisplayItemButton;
import com.zenroza.iptv.view.FavItemButton;
import com.zenroza.iptv.view.FavListener;
import com.zenroza.iptv.view.ModeListener;

public class MenuDialog extends TimeoutDialog {

    SpecialActivity activity;
    
    public MenuDialog(final Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is a SpecialActivity.
        activity = (SpecialActivity) context;
    }

    private DisplayItemButton displayButton;
    private FavItemButton favButton;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setGravity(Gravity.CENTER);

        // setContentView comes after super.onCreate, which requests the no-title feature; that
        // request would throw once content is set.
        setContentView(R.layout.dialog_menun_layout);
        displayButton = (DisplayItemButton) findViewById(R.id.btn_display);
        favButton = (FavItemButton) findViewById(R.id.btn_fav);
        
        displayButton.setFocusable(true);
        favButton.setFocusable(true);
        
        displayButton.setBackgroundResource(R.drawable.menu_selector);
        favButton.setBackgroundResource(R.drawable.menu_selector);
        
        displayButton.setOnFocusChangeListener(focusListener);
        favButton.setOnFocusChangeListener(focusListener);
        
        favButton.setFavListener(favListener);
        displayButton.setModeListener(modeListener);
    }

    private View.OnFocusChangeListener focusListener = new MenuFocusListener(this);
    private FavListener favListener = new FavToggleListener(this);
    private ModeListener modeListener = new ModeChangeListener(this);
    
    public void show() {
        super.show();
        // Done after super.show because onCreate, which binds favButton, runs during the first
        // show; this also refreshes the favourite state on every showing.
        favButton.setFavorite(activity.isFavorite());
    }
    
}
