// Stand-in for the native library of ForceTV (forcetv): a Robolectric shadow that skips
// System.loadLibrary; the P2P engine itself is the stand-in server on port 9908.
package com.drarilin.android.stub;

import com.drarilin.android.ForceTV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ForceTV.class)
public class ShadowForceTV {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int startWithLog(int port, int logLevel, byte[] config) {
        return 0;
    }

    @Implementation
    protected int stop() {
        return 0;
    }
}
