/*
 * Inflates an on-screen keyboard layout and sends every button click to a KeyBoardListener. The
 * keys are children of two column layouts, plus a separate delete button. bindClickListeners gives
 * all of them one shared GuestKeyClickListener, which reads keyListener from this class.
 * setKeyBoardListener must therefore be called before the first key press.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenroza.iptv.R;

public class GuestKeyBoard extends LinearLayout {

    private LayoutInflater inflater;
    private View root;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private Button deleteButton;

    private OnClickListener clickListener = new GuestKeyClickListener(this);

    KeyBoardListener keyListener;

    public GuestKeyBoard(Context context) {
        this(context, null);
    }

    public GuestKeyBoard(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.root = this.inflater.inflate(R.layout.lay_guest_keyboard, null);
        addView(this.root);
        this.leftLayout = (LinearLayout) root.findViewById(R.id.lay1);
        this.rightLayout = (LinearLayout) root.findViewById(R.id.lay2);
        this.deleteButton = (Button) root.findViewById(R.id.btn_delete);
        // The delete button's params are cast to RelativeLayout.LayoutParams, so the button must
        // sit inside a RelativeLayout. Aligning it to the right edge of lay1 lines it up with the
        // left key column.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) deleteButton
                .getLayoutParams();
        param.addRule(RelativeLayout.ALIGN_RIGHT, R.id.lay1);
        deleteButton.setLayoutParams(param);
        bindClickListeners();
    }

    // Bind OnClickListeners
    private void bindClickListeners() {
        int i = 0;
        deleteButton.setOnClickListener(clickListener);

        // Only direct children get the listener, so each key must be an immediate child of its
        // column layout.
        for (i = 0; i < leftLayout.getChildCount(); i++) {
            leftLayout.getChildAt(i).setOnClickListener(clickListener);
        }

        for (i = 0; i < rightLayout.getChildCount(); i++) {
            rightLayout.getChildAt(i).setOnClickListener(clickListener);
        }
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        keyListener = listener;
    }
}
