/*
 * Shows a modal prompt announcing a new version, with the update notes and one button that opens
 * the system package installer for the downloaded APK. The constructor must inflate the layout
 * before bindViews looks up the views, and bind them before fillContent writes text into them.
 * Back and outside touches are ignored, so the button is the only way to close it, and it installs
 * only if the file's MD5 still matches the expected value.
 */
package com.zenroza.iptv.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.zenroza.iptv.R;
import com.zenroza.iptv.util.Md5Utils;

import java.io.File;

@SuppressLint("NewApi")
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

	private static int dialogX = 0, dialogY = 0;

	private TextView titleView;
	private TextView tipView;
	private Button updateButton;

	private Context context;
	private String updateDescription;
	private String apkPath;
	private String apkMd5;

	public UpdateDialog(Context context, String updateDescription, String apkPath, String apkMd5) {
		super(context);
		this.context = context;
		this.updateDescription = updateDescription;
		this.apkPath = apkPath;
		this.apkMd5 = apkMd5;
		setContentView(R.layout.layout_updata_app_dialog);
		configureWindow();
		bindViews();
		fillContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back keeps the dialog open until the button is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		tipView = (TextView) findViewById(R.id.tv_tip);
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this);
	}

	private void fillContent() {
		String title = VersionInfo.getAppName(context) + " find new version:";
		titleView.setText(title);
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(updateDescription)) {
			if (updateDescription.contains(";")) {
				// Each ;-separated part goes on its own line, e.g. "Fix A;Fix B" becomes "Fix
				// A\nFix B\n"; split drops trailing empty parts, so "Fix A;" gives one line.
				String[] split = updateDescription.split("\\;");
				for (int i = 0; i < split.length; i++) {
					sb.append(split[i] + "\n");
				}
			} else {
				sb.append(updateDescription);
			}
		}
		tipView.setText(sb.toString());
	}

	private void configureWindow() {
		Window window = this.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		// 背景变暗程度
		window.setDimAmount(0.7f);

		setCanceledOnTouchOutside(false);// 对话框以外的点击无效

		LayoutParams params = window.getAttributes();
		// With CENTER gravity, x and y are offsets from the centre; both stay 0 here.
		params.gravity = Gravity.CENTER;
		params.x = dialogX;
		params.y = dialogY;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.alpha = 1.f;
		params.windowAnimations = R.style.dialogWindowAnim;

		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_update) {
			// The file is checked again: it may have changed since the dialog was shown.
			if (Md5Utils.verifyFilePathMd5(apkMd5, apkPath)) {
				Uri uri = Uri.parse("file://" + new File(apkPath));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because context may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
			// The dialog closes whether or not the checksum matched, so a mismatch ends the prompt
			// without installing.
			dismiss();
		}
	}
}
