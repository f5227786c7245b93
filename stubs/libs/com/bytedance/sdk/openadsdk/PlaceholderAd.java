// Part of the ad SDK's stand-in: what each of its ads shares, a plain solid block with the word 广告 on it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class PlaceholderAd {
    protected TextView view;

    PlaceholderAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3949AB);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(160);
    }

    public MediationNativeManager getMediationManager() {
        return new MediationNativeManager(this);
    }

    /**
     * Releases the ad: its view leaves the screen, and it shows no more.
     */
    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    /**
     * True until the ad is destroyed: a live ad plays each time that it is shown.
     */
    boolean live() {
        return view != null;
    }
}
