/*
 * Message dialog with confirm and cancel buttons on the same layout as ExitDialog, but built on a
 * plain Dialog with a transparent window. The constructors store the message and an optional
 * confirm text and listener. onCreate builds the views and binds the buttons, falling back to
 * dismissing for any button without a listener. showMessage lets one instance be shown again with
 * new text.
 */
package com.zenroza.iptv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenroza.iptv.R;

public class MessageDialog extends Dialog {

	private Button confirmButton;
	private Button cancelButton;
	private TextView messageView;
	private View.OnClickListener confirmListener;
	private String message;
	private String confirmText;
	private String cancelText;
	private View.OnClickListener cancelListener;
	private View.OnClickListener dismissListener = new MessageDialogClickListener(this);

	public MessageDialog(Context context, String message) {
		super(context);
		this.message = message;
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		// The dim is set to 0 only from ICE_CREAM_SANDWICH on; older versions keep the default
		// dim.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.setDimAmount(0);
		}
	}

	public MessageDialog(Context context, String message, View.OnClickListener confirmListener) {
		this(context, message);
		this.confirmListener = confirmListener;
	}

	public MessageDialog(Context context, String message, String confirmText, View.OnClickListener confirmListener) {
		this(context, message);
		this.confirmListener = confirmListener;
		this.confirmText = confirmText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If this fails, the error is printed and creation goes on.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_exit_layout);
		// Back presses and outside touches don't close it; only the buttons do.
		this.setCancelable(false);
		initViews();
	}

	private void initViews() {
		messageView = (TextView) findViewById(R.id.exit_msg);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		} else {
			cancelButton.setOnClickListener(dismissListener);
		}

		if (confirmListener != null) {
			confirmButton.setOnClickListener(confirmListener);
		} else {
			confirmButton.setOnClickListener(dismissListener);
		}

		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}

		if (confirmText != null) {
			confirmButton.setText(confirmText);
		}

		if (message != null) {
			messageView.setText(message);
		}
	}

	public void showMessage(String msg) {
		// show comes first because the first show runs onCreate, which creates messageView; the
		// new text then replaces the constructor's message.
		super.show();
		messageView.setText(msg);
	}

}
