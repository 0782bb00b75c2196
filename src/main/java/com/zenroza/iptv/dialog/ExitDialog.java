/*
 * Shows a confirmation with a message and two buttons, built from the constructor arguments when
 * the dialog is first created. onCreate inflates the layout, turns off cancelling and calls
 * initViews. initViews binds each button to its supplied listener, or else to a shared listener
 * that only dismisses. Text left null keeps the layout's own text.
 */
package com.zenroza.iptv.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenroza.iptv.R;

public class ExitDialog extends TimeoutDialog {
	
	private Activity activity;
    private Button okButton;
    private Button cancelButton;
    private TextView messageView;
    private View.OnClickListener okListener;
    private String message;
    private String okText;
    private String cancelText;
    private View.OnClickListener cancelListener;
    /**
     * Used by any button that has no listener of its own; a click only dismisses.
     */
    private View.OnClickListener dismissListener = new ExitDialogClickListener(this);
    
	public ExitDialog(Context context, String message) {
		super(context);
		// The cast means the context has to be an Activity.
		this.activity = (Activity) context;
		this.message = message;
	}
	
	public ExitDialog(Context context, String message, String okText, View.OnClickListener okListener) {
		this(context, message);
		this.okText = okText;
		this.okListener = okListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_exit_layout);
		// With cancelling off, only the buttons close the dialog, so a supplied ok listener must
		// dismiss it itself, as PlayerListClearListener does.
		this.setCancelable(false);	
		initViews();
	}
	
	private void initViews() {
		messageView = (TextView) findViewById(R.id.exit_msg);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		if (this.cancelListener != null) {
			cancelButton.setOnClickListener(this.cancelListener);
		} else {
			cancelButton.setOnClickListener(this.dismissListener);
		}

		if (this.okListener != null) {
			okButton.setOnClickListener(this.okListener);
		} else {
			okButton.setOnClickListener(this.dismissListener);
		}

        if (this.cancelText != null) {
            cancelButton.setText(this.cancelText);
        }

        if (this.okText != null) {
            okButton.setText(this.okText);
        }

        if (this.message != null) {
            messageView.setText(this.message);
        }
	}

}
