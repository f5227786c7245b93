// Stand-in for the ad SDK's splash ad: it reports its show once on screen, and closes when tapped or
// after a few seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class CSJSplashAd extends PlaceholderAd {
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context) {
        super(context);
        view.setOnClickListener(v -> {
            listener.onSplashAdClick(this);
            close(1);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onSplashAdShow(CSJSplashAd.this);
                v.postDelayed(() -> close(2), 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    private void close(int closeType) {
        if (!closed && view != null) {
            closed = true;
            listener.onSplashAdClose(this, closeType);
        }
    }
}
