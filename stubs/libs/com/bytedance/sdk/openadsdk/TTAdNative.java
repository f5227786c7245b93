// Stand-in for the ad SDK's TTAdNative: each load answers on the main thread, with one placeholder ad once
// the SDK is started, and with an error before that.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final int NOT_STARTED = 4000;
    private static final String NOT_STARTED_MSG = "the SDK has not been started";
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    private boolean started() {
        return TTAdSdk.started == context.getApplicationContext();
    }

    private void answer(ErrorListener listener, Runnable load) {
        main.post(() -> {
            if (started()) {
                load.run();
            } else {
                listener.onError(NOT_STARTED, NOT_STARTED_MSG);
            }
        });
    }

    /**
     * The timeout is ignored here; the SDK fails the load through onSplashLoadFail when no ad is
     * ready within it.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        main.post(() -> {
            if (started()) {
                CSJSplashAd ad = new CSJSplashAd(context);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            } else {
                listener.onSplashLoadFail(new CSJAdError(NOT_STARTED, NOT_STARTED_MSG));
            }
        });
    }

    /**
     * Always exactly one ad, whatever count the slot asked for; the SDK may return up to that
     * many.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(listener, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context))));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(listener, () -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(listener, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(listener, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(context);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
