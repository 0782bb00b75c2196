/*
 * Full-screen, transparent dialog where a user reports a playback problem by choosing an exception
 * type, typing a description, or both. onCreate records the app's received-byte count and the
 * time, and ComplainRadioListener writes selectedType as the radio buttons change. submit copies
 * the choices into the ExtendedDeviceInfo given to the constructor and hands it to
 * SendFeedbackTask on a new thread, which calls buildReport and currentSpeed before uploading. The
 * dialog is dismissed right after the thread starts, so the ping and upload run after it closes.
 */
package com.zenroza.iptv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroza.iptv.R;
import com.zenroza.iptv.device.ExtendedDeviceInfo;
import com.zenroza.iptv.device.Pinger;
import com.zenroza.iptv.util.AesHelper;

public class ComplainDialog extends Dialog {
	private long startTime;
	private long rxBytesStart;
	private ExtendedDeviceInfo feedback;
	private Context context;

	public ComplainDialog(Context context, ExtendedDeviceInfo feedback) {
		super(context, R.style.transparentDialog);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		this.feedback = feedback;
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView and throws if content already
		// exists; the try keeps such a failure from aborting onCreate.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			e.printStackTrace();
		}

		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.dimAmount = 0.0f;
		getWindow().setAttributes(attributes);
		setContentView(R.layout.dialog_complain_layout);

		bindViews();
		// The baseline is taken once here, so currentSpeed measures bytes received by this app
		// since the dialog was created, not since the app started.
		rxBytesStart = TrafficStats.getUidRxBytes(android.os.Process.myUid());
		startTime = System.currentTimeMillis();
	}

	private ImageButton toggleButton;
	private RelativeLayout descriptionLayout;
	private EditText suggestionEdit;
	private Button submitButton;

	private void bindViews() {
		toggleButton = (ImageButton) findViewById(R.id.imgbtn_description);
		descriptionLayout = (RelativeLayout) findViewById(R.id.lay_discription);

		suggestionEdit = (EditText) findViewById(R.id.edt_description_suggestion);
		submitButton = (Button) findViewById(R.id.btn_submit);

		exceptionGroup = (RadioGroup) findViewById(R.id.rgp_exception_type);
		channelText = (TextView) findViewById(R.id.txt_category_channel);

		toggleButton.setOnClickListener(descriptionClickListener);
		submitButton.setOnClickListener(descriptionClickListener);

		exceptionGroup.setOnCheckedChangeListener(checkedListener);

		channelText.setText(feedback.getCategory() + " / "
				+ feedback.getChannelName());
	}

	final void toggleDescription() {
		if (descriptionLayout.isShown()) {
			descriptionLayout.setVisibility(View.GONE);
			toggleButton
					.setBackgroundResource(R.drawable.open_description_selected);
		} else {
			descriptionLayout.setVisibility(View.VISIBLE);
			toggleButton
					.setBackgroundResource(R.drawable.close_description_selected);
		}
	}

	final void submit() {
		// Submission is refused only when no type is chosen and the text is empty; either one
		// alone passes, and text without a type sends the type "-1".
		if (selectedType == -1
				&& TextUtils.isEmpty(suggestionEdit.getText().toString())) {
			showToast(null, R.string.tip_check_feedback);
		} else {
			feedback.setExceptionType(selectedType + "");
			feedback.setDescription(suggestionEdit.getText().toString());

			sendFeedback(feedback);

			// The success toast appears as soon as the thread starts, without waiting for the
			// upload result.
			showToast(null, R.string.tip_sumbit_ok);
			dismiss();
		}
	}

	private void sendFeedback(final ExtendedDeviceInfo feedback) {
		new Thread(new SendFeedbackTask(this, feedback)).start();
	}

	private RadioGroup exceptionGroup;
	private TextView channelText;
	String encodedKey = "CF1996A3802F77004BD44345B96BB7A241D4F766CD8535ADE71BE68CA746E003C76A36BACE97C5BA15F486B42BF303EF0DA28287964FB09C0E2074FC89FF49CB9A5C24040AC18EE82EEA736D650AC911";
	private View.OnClickListener descriptionClickListener = new ComplainClickListener(
			this);
	/**
	 * -1 means no radio button chosen; ComplainRadioListener sets 0 to 3.
	 */
	int selectedType = -1;
	private RadioGroup.OnCheckedChangeListener checkedListener = new ComplainRadioListener(
			this);

	final String buildReport(final ExtendedDeviceInfo feedback) {
		String host = "";

		if (feedback.getVideoUrl().contains("http")) {
			String[] values = feedback.getVideoUrl().split(":");
			host = values[1].replace("//", "");
		} else {
			try {
				// Without "http", the ping host comes from decrypting encodedSecret; a decrypt
				// failure returns an empty report and skips the ping.
				host = AesHelper.decrypt("YOUR_CIPHER_KEY", encodedSecret);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		// SendFeedbackTask calls this from its worker thread, so the ping does not run on the UI
		// thread; newlines in the result become HTML line breaks for the report.
		String info = Pinger.getInstance().ping(host);
		return info.replace("\n", "<br />");
	}

	private String encodedSecret = "7EDCBA669B243D80ECDE591EE61DD100";

	final String currentSpeed() {
		long rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid())
				- rxBytesStart;
		long interval = System.currentTimeMillis() - startTime;

		long seconds = interval / 1000L;
		// count at least one second so a quick submit does not divide by zero
		if (seconds <= 0) {
			seconds = 1;
		}

		long rxSpeed = rxBytes / seconds;

		// Example: 2,048,000 bytes over 4,000 ms gives 512,000 bytes per second, returned as "500
		// Kb/s"; the division by 1024 truncates.
		return (rxSpeed / 1024L) + " Kb/s";
	}

	public void showToast(String content, int stringId) {
		// A non-empty content string wins; otherwise the resource id is used when it is
		// non-negative; with neither, nothing is shown.
		if (content != null && !"".equals(content)) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		} else if (stringId > -1) {
			Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
		}
	}
}
