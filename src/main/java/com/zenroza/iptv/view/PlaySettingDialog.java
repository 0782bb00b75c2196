/*
 * Shows a settings panel at the bottom of the screen during playback, with four rows: favourite,
 * display ratio, decoder and complaint. Each row is a RelativeLayout that receives D-pad keys
 * through onKey. Left or right changes the row's value and posts a message to the supplied
 * handler. Message 22 carries the favourite flag and message 21 the ratio string; message 51
 * follows a decoder change saved to shared preferences. The complaint row instead builds an
 * ExtendedDeviceInfo from the hosting LiveActivity and opens a ComplainDialog.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.iptv.LiveActivity;
import com.zenroza.iptv.R;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.device.ExtendedDeviceInfo;
import com.zenroza.iptv.dialog.ComplainDialog;
import com.zenroza.iptv.dialog.TimeoutDialog;

public class PlaySettingDialog extends TimeoutDialog implements View.OnKeyListener{
    private RelativeLayout favContent;
    private RelativeLayout playRatioContent;
    private RelativeLayout complainContent;
    private RelativeLayout decoderContent;

    private ImageButton favLeftArrow;
    private ImageButton favRightArrow;

    ImageView favIcon;
    private ImageView complainIcon;

    TextView playRatioText;
    TextView decoderText;

    private Context context;
    private String[] qualityOptions;
    String[] ratioOptions;
    String[] decoderOptions;

    /**
     * Current position in ratioOptions. It starts at 0 and is not reset between shows.
     */
    int ratioIndex;
    boolean favorite = false;
    private LiveActivity liveActivity;
    Handler handler;

    public PlaySettingDialog(Context context, Handler handler) {
        super(context, 30*1000L);
        this.context = context;
        this.handler = handler;
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.layout_setting_play);
        // Must come after setContentView, because findViewById searches the inflated layout.
        bindViews();
        // The context must be a LiveActivity or this cast throws ClassCastException.
        // showComplainDialog reads the channel state from it.
        liveActivity = (LiveActivity) this.context;
    }

    /**
     * Use this instead of show, so the favourite icon and the decoder label are refreshed before
     * the panel appears.
     */
    public void showWithFavorite(boolean isFavorite){
        this.favorite = isFavorite;
        refreshSettings();
        show();
    }
    
    private void bindViews() {
        favContent = (RelativeLayout) findViewById(R.id.play_setting_content_fav);
        playRatioContent = (RelativeLayout) findViewById(R.id.play_setting_content_playratio);
        complainContent = (RelativeLayout) findViewById(R.id.play_setting_content_complain);
        decoderContent = (RelativeLayout) findViewById(R.id.play_setting_content_decoder);
        

        favLeftArrow = (ImageButton) findViewById(R.id.ib_setting_content_fav_left_arrows);
        favIcon = (ImageView) findViewById(R.id.iv_setting_content_fav);
        complainIcon = (ImageView) findViewById(R.id.iv_setting_content_complain);
        favRightArrow = (ImageButton) findViewById(R.id.ib_setting_content_fav_right_arrows);

        playRatioText = (TextView) findViewById(R.id.tv_setting_content_playratio);
        decoderText = (TextView) findViewById(R.id.tv_setting_content_decoder);

        favContent.setOnKeyListener(this);
        playRatioContent.setOnKeyListener(this);
        decoderContent.setOnKeyListener(this);
        complainContent.setOnKeyListener(this);

        // clickListener is declared further down, but field initialisers run before the
        // constructor body, so it is already assigned here.
        favIcon.setOnClickListener(clickListener);
        complainIcon.setOnClickListener(clickListener);
        playRatioText.setOnClickListener(clickListener);
        decoderText.setOnClickListener(clickListener);
    }

    /**
     * A null category is reported as "favorite". The entry at channelIndex must be a VodItem with
     * at least one episode, because the first episode's EPG value is sent as the video URL. This
     * dialog is dismissed once the complaint dialog is shown.
     */
    final void showComplainDialog(){
        ExtendedDeviceInfo info = new ExtendedDeviceInfo(context);
        info.setType("1");
        info.setCategory(liveActivity.category == null ? "favorite" : liveActivity.category.getTitle());
        info.setChannelName(((VodItem) liveActivity.getChannelList().get(liveActivity.channelIndex)).getName());
        info.setDecoder(liveActivity.shouldUseBaiduPlayer() ? "1" : "0");
        info.setVideoUrl(((VodItem) liveActivity.getChannelList().get(liveActivity.channelIndex)).getEpisodes().get(0).getEpg());
        info.setStatus(liveActivity.isPlaying() ? "0" : "2");
        new ComplainDialog(context, info).show();
        this.dismiss();
    }

    /**
     * The option arrays are reloaded on every show. Until a decoder has been saved, the label
     * shows the first VideoDecoder entry. The ratio label is not touched here, so it keeps
     * whatever an earlier key press set.
     */
    private void refreshSettings(){
        ratioOptions = context.getResources().getStringArray(R.array.DisplayRatios);
        qualityOptions = context.getResources().getStringArray(R.array.VideoQualites);
        decoderOptions = context.getResources().getStringArray(R.array.VideoDecoder);
        //check if the channel is favorite or not
        if(favorite){
            favIcon.setBackgroundResource(R.drawable.icon_fav);
        }else{
            favIcon.setBackgroundResource(R.drawable.icon_unfav);
        }
        if(getSavedDecoder().equals("default"))
        {
            decoderText.setText(decoderOptions[0]);
        }else
        {
            decoderText.setText(getSavedDecoder());
        }
    }
    
    /**
     * Every row acts only on ACTION_DOWN with left or right. The method always returns false, so
     * the key event still goes on to default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch(v.getId()){
        case R.id.play_setting_content_fav:
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                // On this row, left and right do the same thing: each press flips the favourite
                // flag and swaps the icon.
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        if(favorite){
                            favIcon.setBackgroundResource(R.drawable.icon_unfav);
                            favorite = false;
                        }else{
                            favIcon.setBackgroundResource(R.drawable.icon_fav);
                            favorite = true;
                        }
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if(favorite){
                            favIcon.setBackgroundResource(R.drawable.icon_unfav);
                            favorite = false;
                        }else{
                            favIcon.setBackgroundResource(R.drawable.icon_fav);
                            favorite = true;
                        }
                    }
                    // Removing any queued message 22 first stops an older favourite value from
                    // being delivered after this one.
                    handler.removeMessages(22);
                    Message msg = new Message();
                    msg.what = 22;
                    msg.obj = favorite;
                    handler.sendMessage(msg);

                }
            }
            break;
        case R.id.play_setting_content_playratio:
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        // Wraps at both ends: with four options, left from 0 gives 3 and right
                        // from 3 gives 0.
                        ratioIndex--;
                        if(ratioIndex < 0)
                            ratioIndex = ratioOptions.length - 1;
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        ratioIndex++;
                        if(ratioIndex > ratioOptions.length - 1)
                            ratioIndex = 0;
                    }
                    playRatioText.setText(ratioOptions[ratioIndex]);
                    handler.removeMessages(21);
                    Message msg = new Message();
                    msg.what = 21;
                    msg.obj = ratioOptions[ratioIndex];
                    handler.sendMessage(msg);
                }
            }
            break;
        case R.id.play_setting_content_decoder:
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    // Toggles between the first two VideoDecoder entries by comparing the label
                    // text. Any label other than entry 0, including a saved custom value, switches
                    // to entry 0.
                    if(decoderOptions[0].equals(decoderText.getText().toString()))
                    {
                        saveDecoder(decoderOptions[1]);
                        decoderText.setText(decoderOptions[1]);
                    }else{
                        saveDecoder(decoderOptions[0]);
                        decoderText.setText(decoderOptions[0]);
                    }
                    // Message 51 carries no payload; the new choice exists only in the live_decode
                    // preference.
                    Message msg = new Message();
                    msg.what = 51;
                    handler.sendMessage(msg);
                }
            }
            break;
        case R.id.play_setting_content_complain:
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    showComplainDialog();
                }
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    private View.OnClickListener clickListener = new SettingContentClickListener(this);
    /**
     * commit writes synchronously, so the value is stored before onKey posts message 51.
     */
    void saveDecoder(String value)
    {
        SharedPreferences share = context.getSharedPreferences("madata", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putString("live_decode", value);
        ed.commit();
    }
    
    /**
     * Returns "default" when nothing has been saved, and refreshSettings maps that to the first
     * decoder option.
     */
    private String getSavedDecoder()
    {
        SharedPreferences share = context.getSharedPreferences("madata", Context.MODE_PRIVATE);
        return share.getString("live_decode", "default");
    }
}
