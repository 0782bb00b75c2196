// Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig): only logs the call.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
        Log.d("AnalyticsConfig", "enableEncrypt " + enable);
    }
}
