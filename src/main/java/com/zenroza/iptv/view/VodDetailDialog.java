/*
 * Shows a centered detail dialog for a video-on-demand item and lets the user play it or toggle it
 * as a favorite. The constructor sets the layout, creates an image loader, configures the window
 * and binds the views. bindItem then fills the fields and picks the button labels from FavoriteDao
 * entries: (1,1) for the play record and (1,2) for favorites. Playing starts PlayActivity with the
 * item under "channel" and records a (1,1) entry. Either favorite toggle posts message 24 to the
 * handler supplied by the caller.
 */
package com.zenroza.iptv.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenroza.iptv.PlayActivity;
import com.zenroza.iptv.R;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.util.BitmapCacheHelper;

@SuppressLint("NewApi")
public class VodDetailDialog extends Dialog implements View.OnClickListener,View.OnFocusChangeListener{
	
	/**
	 * Static window offsets applied in configureWindow. Both are 0, so the dialog sits exactly at
	 * center.
	 */
	private static int offsetX = 0;
	private static int offsetY = 0;
	private Context context;
	private Handler handler;
	private BitmapUtils imageLoader;
	private TextView coverImage,nameText,languageText,areaText,yearText,typeText,timeText,directorText,
	starringText,memoText,playButton,favButton;
	private GridView selectGridView;
	/**
	 * Non-null from construction, so clicks before bindItem act on an empty item. bindItem
	 * replaces it.
	 */
	VodItem vodItem = new VodItem();
	FavoriteDao favoriteDao;
	public VodDetailDialog(Context context,Handler hand) {
		super(context);
		this.context = context;
		this.handler = hand;
		// The layout must be set before initViews, or findViewById returns null and the listener
		// setup fails.
		setContentView(R.layout.vod_detail_dialog);
		imageLoader = BitmapCacheHelper.createBitmapUtils(context, R.drawable.img_movies_default);
		configureWindow();
		initViews();
		
	}

	/**
	 * 初始化布局元素
	 */
	private void initViews(){
		coverImage = (TextView) findViewById(R.id.iv_detail_img);
		nameText = (TextView) findViewById(R.id.tv_detail_name);
		languageText = (TextView) findViewById(R.id.tv_detail_language);
		areaText = (TextView) findViewById(R.id.tv_detail_area);
		yearText = (TextView) findViewById(R.id.tv_detail_year);
		typeText = (TextView) findViewById(R.id.tv_detail_type);
		timeText = (TextView) findViewById(R.id.tv_detail_time);
		directorText = (TextView) findViewById(R.id.tv_detail_director);
		starringText = (TextView) findViewById(R.id.tv_detail_starring);
		memoText = (TextView) findViewById(R.id.tv_detail_memo);
		playButton = (TextView) findViewById(R.id.l_detail_play);
		favButton = (TextView) findViewById(R.id.l_detail_fav);
		selectGridView = (GridView) findViewById(R.id.gv_detail_select);
		
		playButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		playButton.setOnFocusChangeListener(this);
		favButton.setOnFocusChangeListener(this);
		// Created here, so bindItem and onClick depend on the constructor having run initViews.
		favoriteDao = new FavoriteDao(context);
	}
	/**
	 * 按钮点击监听器
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.l_detail_play:
				if(vodItem!=null){
					// The label changes at once, matching what bindItem shows once the (1,1) entry
					// below exists.
					playButton.setText(R.string.continue_play);
					Intent it=new Intent(this.context,PlayActivity.class);
					Bundle bundle = new Bundle();
		    		bundle.putSerializable("channel", vodItem);
		    		it.putExtras(bundle);
					context.startActivity(it);
					favoriteDao.addFavorite(vodItem, 1, 1, 0, "vod");
				}
				break;
			case R.id.l_detail_fav:
				if(vodItem!=null){
					// Favorite state is read from the store on each click, not cached in the
					// dialog.
					if(!favoriteDao.isFavorite(vodItem, 1, 2)){
						favButton.setText(R.string.unfav);
						favoriteDao.addFavorite(vodItem, 1, 2, 0, "vod");
						Message msg=new Message();
						msg.what=24;
						handler.sendMessage(msg);
					}else{
						favButton.setText(R.string.favorite);
						// Removal takes only the item, with no category arguments.
						favoriteDao.removeFavorite(vodItem);
						Message msg=new Message();
						msg.what=24;
						handler.sendMessage(msg);
					}

				}
				break;
		}
		
	}
	/**
	 * 更新界面
	 * @param item
	 */
	public void bindItem(VodItem item){
		// Both lookups use the incoming item before vodItem is replaced.
		boolean isHistory = favoriteDao.isFavorite(item, 1, 1);
		boolean isFav = favoriteDao.isFavorite(item, 1, 2);
		if(isHistory){
			playButton.setText(R.string.continue_play);
		}else{
			playButton.setText(R.string.play);
		}
		if(isFav){
			favButton.setText(R.string.unfav);
		}else{
			favButton.setText(R.string.favorite);
		}
		
		vodItem=item;
		 nameText.setText(item.getName());
		 languageText.setText(item.getArea());
		 areaText.setText(item.getYear());
		 yearText.setText(item.getGenre());
		 typeText.setText(item.getScore());
		 // With no update time, timeText is cleared.
		 if(item.getUpdateTime()!=null)
			 timeText.setText(item.getUpdateTime()+" "+context.getString(R.string.minutes));
		 else
			 timeText.setText("");
		 directorText.setText(item.getLanguage());
		 starringText.setText(item.getRuntime());
		 memoText.setText(item.getSummary());		 
		 imageLoader.display(coverImage, item.getActors());
	}
	
    private void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // A 0.7 dim is applied only on ICE_CREAM_SANDWICH or later. Earlier versions keep the
        // default dim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0.7f);
        }

        // A touch outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = offsetX;
        lp.y = offsetY;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.windowAnimations = R.style.dialogWindowAnim;

        // The edited attributes must be written back for gravity, offsets, size and animation to
        // take effect.
        window.setAttributes(lp);
    }

	@SuppressLint("ResourceAsColor")
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A focused button's text turns channel_blue and an unfocused one turns white. Other views
		// are ignored.
		switch(v.getId()){
		case R.id.l_detail_play:
			
			if(hasFocus)
				playButton.setTextColor(context.getResources().getColor(R.color.channel_blue));
			else
				playButton.setTextColor(Color.WHITE);
			 break;
		case R.id.l_detail_fav:
			if(hasFocus)
				favButton.setTextColor(context.getResources().getColor(R.color.channel_blue));
			else
				favButton.setTextColor(Color.WHITE);
			 break;
		}
		
	}

	
	
	
}
