/*
 * Background job that completes, signs, encrypts and uploads a complaint report built from an
 * ExtendedDeviceInfo.
 */
package com.zenroza.iptv.dialog;

import android.util.Log;

import com.zenroza.iptv.device.ExtendedDeviceInfo;
import com.zenroza.iptv.device.LogUploader;
import com.zenroza.iptv.util.AesHelper;
import com.zenroza.iptv.util.DeviceUtils;
import com.zenroza.iptv.util.Md5Utils;

class SendFeedbackTask implements Runnable {

	final ComplainDialog dialog;
	private final ExtendedDeviceInfo feedback;
	
	SendFeedbackTask(final ComplainDialog dialog, final ExtendedDeviceInfo feedback) {
		this.dialog = dialog;
		this.feedback = feedback;
	}
	
	public void run() {
        // Ping info and speed are filled in before buildFeedbackXml, so the XML includes them.
        feedback.setPingInfo(dialog.buildReport(feedback));
        feedback.setSpeed(dialog.currentSpeed());

        String data = DeviceUtils.buildFeedbackXml(feedback);

        try {
            // The signature is the MD5 of the plain XML, taken before encryption; it is appended
            // to the decrypted key to form the upload's first argument.
            String sign = Md5Utils.md5Hex(data);
            String output = AesHelper.encrypt("YOUR_CIPHER_KEY", data);
            // The decrypted value replaces the dialog's field, so after this line the field holds
            // the decrypted form.
            dialog.encodedKey = AesHelper.decrypt("YOUR_CIPHER_KEY", dialog.encodedKey);

            boolean ok = LogUploader.upload(dialog.encodedKey + sign, output);

            Log.d("feedback", "sendok=" + ok);

        } catch (Exception e) {
            // Any failure is only logged; the user has already seen the success toast.
            e.printStackTrace();
        }
    }
}
