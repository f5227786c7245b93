// Stand-in for the ad SDK's mediation manager of an ad: every placeholder ad is an express one.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.PlaceholderAd;

public class MediationNativeManager {
    private final PlaceholderAd ad;

    public MediationNativeManager(PlaceholderAd ad) {
        this.ad = ad;
    }

    /**
     * Always true here; the SDK answers per ad.
     */
    public boolean isExpress() {
        return true;
    }

    public void destroy() {
        ad.destroy();
    }
}
