/*
 * Builds a menu row with a title and a value label that cycles through the DisplayRatios string
 * array. Left and right key presses step the shared index field. Clicks on the value label also
 * step it, through DisplayItemClickListener. updateRatio then writes the chosen string to the
 * label and reports it to the ModeListener. index and ratios are package-visible so that the click
 * listener can change them directly.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.iptv.R;

public class DisplayItemButton extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private View root;
    /**
     * Field initialisers run after the super constructor returns, so getContext() is already
     * usable here.
     */
    private int grayColor = getContext().getResources()
            .getColor(R.color.gray);
    private int selectedColor = Color.WHITE;

    private int ratioCodes[] = new int[] { 6, 3, 5, 4 };
    private TextView titleView;
    private TextView valueView;
    private OnClickListener clickListener = new DisplayItemClickListener(this);

    /**
     * Position in ratios of the value on display. The key and click handlers keep it in
     * 0..ratios.length-1 by wrapping at both ends.
     */
    int index;

    String ratios[];

    private ModeListener modeListener;

    public DisplayItemButton(Context context) {
        this(context, null);
    }

    public DisplayItemButton(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout_* attributes on the XML root are not applied
        // before it is added as this row's only child.
        this.root = this.inflater.inflate(R.layout.menu_item_button, null);
        this.titleView = (TextView) this.root.findViewById(R.id.txt_menu_title);
        this.valueView = (TextView) this.root.findViewById(R.id.txt_menu_class);
        addView(this.root);
        // Blocking descendant focus keeps focus on this layout, so its onKeyDown receives the
        // D-pad presses rather than the inner text views.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ratios = getResources().getStringArray(R.array.DisplayRatios);
        // Starts at index 0 without calling the listener, which no caller can have set yet inside
        // the constructor.
        resetRatio();
        this.titleView.setText(this.context.getString(R.string.display));
        this.valueView.setOnClickListener(clickListener);
    }

    private void resetRatio() {
        index = 0;
        valueView.setText(ratios[index]);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            this.titleView.setTextColor(selectedColor);
            this.valueView.setTextColor(selectedColor);
        } else {
            this.titleView.setTextColor(grayColor);
            this.valueView.setTextColor(grayColor);
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left from 0 wraps to the last entry and right from the last wraps to 0. With four
        // entries, right from 3 gives 0 and left from 0 gives 3. Other keys skip the update and go
        // straight to the superclass.
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (index == 0) {
                // if it reaches the top limit, return it
                // to the end
                index = ratios.length - 1;
            } else {
                index--;
            }
            updateRatio();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (index >= ratios.length - 1) {
                index = 0;
            } else {
                index++;
            }
            updateRatio();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Updates the label, then notifies. setModeListener must be called before any key or click
     * arrives, since modeListener is used without a null check.
     */
    final void updateRatio() {
        valueView.setText(ratios[index]);
        modeListener.onModeChanged(ratios[index]);
    }

    public void setModeListener(ModeListener listener) {
        modeListener = listener;
    }
}
