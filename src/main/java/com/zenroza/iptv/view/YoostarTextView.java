/*
 * A TextView that, in each constructor, loads a typeface from the fonts folder of the app's assets
 * and draws it with fake bold.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class YoostarTextView extends TextView {

    private Typeface typeface;

    public YoostarTextView(Context context,AttributeSet attrs){
        super(context,attrs);
        // createFromAsset runs for every instance, so each one loads the font file again. It
        // throws a RuntimeException if the asset is missing.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaThn.ttf");
        setTypeface(typeface);
        getPaint().setFakeBoldText(true);
    }
    
    public YoostarTextView(Context context){
        super(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaThn.ttf");
        setTypeface(typeface);
        getPaint().setFakeBoldText(true);
  }
    
    public YoostarTextView(Context context,AttributeSet attrs,int defstyle){
        super(context,attrs,defstyle);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaThn.ttf");
        setTypeface(typeface);
        getPaint().setFakeBoldText(true);
    }
    

}
