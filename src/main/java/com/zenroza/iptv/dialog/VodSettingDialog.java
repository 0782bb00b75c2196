/*
 * Small settings popup over a PlayActivity with two rows: a decoder choice and a complaint entry.
 * The decoder choice is a display string from the VideoDecoder array, persisted in the "madata"
 * preferences under "vod_decode"; it flips between the first two options by click through
 * SettingClickListener or by D-pad left or right through onKey, and each flip posts message 51 to
 * the handler passed in. The complaint row builds an ExtendedDeviceInfo from the current VodItem
 * and opens ComplainDialog.
 */
package com.zenroza.iptv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.iptv.PlayActivity;
import com.zenroza.iptv.R;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.device.ExtendedDeviceInfo;

public class VodSettingDialog extends Dialog implements View.OnKeyListener {
    private Context context;
    private RelativeLayout decoderLayout;
    private RelativeLayout complainLayout;
    TextView decoderText;
    private ImageView complainIcon;

    String[] decoderOptions;
    /**
     * Static, so every instance shares these offsets; both stay 0 here.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;
    private PlayActivity playActivity;

    public VodSettingDialog(final Context context, final Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;

        // Content is set in the constructor so bindViews can find the views; clickListener is
        // already assigned because field initializers run before the rest of the constructor body.
        setContentView(R.layout.lay_vod_setting_dialog);
        applyWindowParams();
        bindViews();
        // The context must be a PlayActivity, or this cast throws ClassCastException.
        playActivity = (PlayActivity) this.context;
    }

    public void show() {
        // decoderOptions is loaded here, so it stays null until the first show; the key and click
        // handlers that read it only fire while the dialog is shown.
        refreshDecoderText();

        super.show();
    }
    private View.OnClickListener clickListener = new SettingClickListener(this);
    Handler handler;

    private void bindViews() {
        decoderLayout = (RelativeLayout) findViewById(R.id.play_setting_content_decoder);
        complainLayout = (RelativeLayout) findViewById(R.id.play_setting_content_complain);
        decoderText = (TextView) findViewById(R.id.tv_setting_content_decoder);
        complainIcon = (ImageView) findViewById(R.id.iv_setting_content_complain);

        decoderLayout.setOnKeyListener(this);
        complainLayout.setOnKeyListener(this);

        decoderText.setOnClickListener(clickListener);
        complainIcon.setOnClickListener(clickListener);
    }

    /**
     * Packs video details into ExtendedDeviceInfo fields. Poster goes to category, name to channel
     * name, the decoder flag "1" or "0" to decoder, and the first episode's epg to video URL,
     * which buildReport parses. At least one episode is required. This dialog
     * closes once the complaint dialog is shown.
     */
    final void openComplainDialog() {
        VodItem vodItem = playActivity.getChannel();
        ExtendedDeviceInfo feedback = new ExtendedDeviceInfo(context);
        feedback.setType("1");
        feedback.setCategory(vodItem.getPoster());
        feedback.setChannelName(vodItem.getName());
        feedback.setDecoder(isDefaultDecoder() ? "1" : "0");
        feedback.setVideoUrl(vodItem.getEpisodes().get(0).getEpg());
        // Status is "0" while the player is playing and "2" otherwise.
        feedback.setStatus(playActivity.isPlayerPlaying() ? "0" : "2");

        new ComplainDialog(context, feedback).show();

        dismiss();
    }

    private void refreshDecoderText() {
        decoderOptions = context.getResources().getStringArray(R.array.VideoDecoder);
        // A value never saved reads as "default" and shows option 0; any other saved string is
        // shown as is.
        if (getSavedDecoder().equals("default")) {
            decoderText.setText(decoderOptions[0]);
        } else {
            decoderText.setText(getSavedDecoder());
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes;

        window.setBackgroundDrawableResource(R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Dims what lies behind the dialog to 0.7 on API 14 and up; touching outside the
            // dialog cancels it.
            window.setDimAmount(0.7f);
        }

        setCanceledOnTouchOutside(true);
        attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.x = offsetX;
        attributes.y = offsetY;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.alpha = 1.0f;
        attributes.windowAnimations = R.style.dialogWindowAnim;

        window.setAttributes(attributes);
    }


    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (view.getId()) {
            case R.id.play_setting_content_decoder:
                // Acting only on ACTION_DOWN makes one press flip the decoder once rather than
                // again on key up. Example: when the text equals option 0, option 1 is saved and
                // shown.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (decoderOptions[0].equals(decoderText.getText().toString())) {
                            saveDecoder(decoderOptions[1]);
                            decoderText.setText(decoderOptions[1]);
                        } else {
                            saveDecoder(decoderOptions[0]);
                            decoderText.setText(decoderOptions[0]);
                        }
                        Message msg = new Message();
                        msg.what = 51;
                        handler.sendMessage(msg);
                    }
                }
                break;
            case R.id.play_setting_content_complain:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        openComplainDialog();
                    }
                }
                break;
        }
        // Returning false lets the key continue to default handling, such as moving focus between
        // the rows.
        return false;
    }

    private boolean isDefaultDecoder() {
        SharedPreferences preferences = context.getSharedPreferences(
                "madata", Context.MODE_PRIVATE);

        String decoder = preferences.getString("vod_decode", "default");

        // True for every saved value except exactly "Hardware": "default" or any other string
        // sends "1" in the complaint, and "Hardware" sends "0".
        return decoder.equals("default") || !decoder.equals("Hardware") ? true : false;
    }

    final void saveDecoder(String value) {
        SharedPreferences preferences = context.getSharedPreferences("madata", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("vod_decode", value);
        // commit writes to storage before returning, on the calling thread.
        edit.commit();
    }

    private String getSavedDecoder() {
        SharedPreferences preferences = context.getSharedPreferences("madata", Context.MODE_PRIVATE);

        // Returns "default" when nothing has been saved yet.
        return preferences.getString("vod_decode", "default");
    }
}
