/*
 * Runs update checks on the looper it is given. A message 259 from UpdateHelper.checkUpdate
 * carries a map whose "url" entry is passed to requestUpdate; other messages and an empty URL are
 * ignored.
 */
package com.zenroza.iptv.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

class UpdateHandler extends Handler{
		final UpdateHelper helper;

		UpdateHandler(UpdateHelper helper, Looper looper) {
			super(looper);
			this.helper = helper;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 259: {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (map != null) {
					String url = String.valueOf(map.get("url"));
					if (!TextUtils.isEmpty(url)) {
						helper.requestUpdate(url);
					}
				}
				break;
			}
			default:
				break;
			}
		}
		
	}
