/*
 * A bold TextView whose focused state is set by the caller instead of by input focus.
 * setTextViewFocuse stores the flag that isFocused returns and runs TextView's focus-change
 * handling. It then colours the text white when focused and gray otherwise.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenroza.iptv.R;

public class ScrollTextView extends TextView {

    private boolean focused = false;
    private Context context;

    public ScrollTextView(Context context) {
        super(context);
        this.context = context;
       getPaint().setFakeBoldText(true);
    }

    public ScrollTextView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        getPaint().setFakeBoldText(true);
    }
    
    public ScrollTextView(Context context,AttributeSet attrs,int defstyle){
        super(context,attrs,defstyle);
        this.context = context;
        getPaint().setFakeBoldText(true);
    }
    
    @Override
    public boolean isFocused() {
        return focused;
    }

    public void setTextViewFocuse(boolean focus) {
        focused = focus;
        isFocused();
        // Calling onFocusChanged directly, with direction 0 and no rectangle, lets TextView react
        // to the new flag, for example by starting or stopping its marquee, without moving real
        // focus.
        super.onFocusChanged(focus, 0, null);
        if(focus){
            setTextColor(context.getResources().getColor(R.color.white));
        }else{
            setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

}
