// Stand-in for the ad SDK's feed ad: an express ad whose render succeeds with the placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd extends PlaceholderAd {
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context) {
        super(context);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
    }

    public View getAdView() {
        return view;
    }
}
