/*
 * Keeps the application context in a static field for code that holds no Context, and starts the
 * ad SDK when asked.
 */
package com.example.shuizurili;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AppApplication extends Application {
    /**
     * Set in onCreate; null until then.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Starts the ad SDK. SplashScreen calls this only once the user has agreed to the terms.
     */
    public void initMediationAdSdk(Context context) {
        TTAdSdk.init(context);
    }
}
