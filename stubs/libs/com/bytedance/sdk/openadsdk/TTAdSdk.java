// Stand-in for the ad SDK (not served, and an ad service is not rebuilt): it starts, and its loads answer
// with placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /**
     * The application that started the SDK; loads made in any other answer as not started.
     */
    static Context started;

    public static void init(Context context) {
        started = context.getApplicationContext();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static class TTAdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
