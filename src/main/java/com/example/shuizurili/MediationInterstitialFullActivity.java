/*
 * Loads a full-screen video ad through the openadsdk ad SDK and shows it as soon as it arrives,
 * with buttons to load again or to show the ad already held. loadInterstitialFullAd builds the
 * request and rebuilds both listeners before each request. The load listener stores the returned
 * ad in mTTFullScreenVideoAd, which showInterstitialFullAd and onDestroy both read.
 * showInterstitialFullAd needs a stored ad and attaches the interaction listener just before
 * showing it.
 */
package com.example.shuizurili;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class MediationInterstitialFullActivity extends AppCompatActivity {

    /**
     * 填写你在平台新建的代码位 id
     */
    public String mMediaId = "YOUR_CODE_ID";
    /**
     * Replaced by initListeners on every load; each request passes the instance current at that
     * moment, and every instance writes to the same ad field.
     */
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;
    /**
     * Most recently loaded ad; null until the first load callback, then read by the show button,
     * the load callbacks and onDestroy.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mediation_activity_interstitial_full);

        findViewById(R.id.bt_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialFullAd();
            }
        });

        findViewById(R.id.bt_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialFullAd();
            }
        });
        // A load starts as soon as the screen is created, and because the load callback shows the
        // ad, it appears without pressing bt_show.
        loadInterstitialFullAd();
    }

    /**
     * Each call builds a fresh AdSlot for mMediaId and a fresh TTAdNative, then resets the
     * listeners before requesting, so the request carries the newest listener; the result arrives
     * later through onFullScreenVideoAdLoad or onError.
     */
    private void loadInterstitialFullAd() {
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();
        //创建广告请求
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(this);
        //初始化监听
        initListeners();
        //请求广告
        adNativeLoader.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);

    }

    /**
     * With no stored ad, this only logs and returns, so pressing show before a load finishes does
     * nothing visible.
     */
    private void showInterstitialFullAd() {
        //该方法直接展示广告
        if (mTTFullScreenVideoAd == null){
            Log.d("TAG###", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction callbacks below only log, so closing or skipping the ad leaves it stored
        // in the field; a later show uses the same object.
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(MediationInterstitialFullActivity.this);
    }


    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Holds the activity through the anonymous class and writes the shared ad field from its
        // callbacks.
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            //错误回调
            @Override
            public void onError(int code, String message) {
                Log.d("TAG###", "InterstitialFull " + "onError code = " + code + " msg = " + message);
            }
            //素材缓存成功回调
            @Override
            public void onFullScreenVideoCached() {
                // This no-argument cache callback only logs and stores nothing.
                Log.d("TAG###", "InterstitialFull onFullScreenVideoCached");
            }
            //加载成功回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("TAG###", "InterstitialFull onFullScreenVideoLoaded");
                // An ad from an earlier load is released before this one takes its place.
                if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
                    mTTFullScreenVideoAd.getMediationManager().destroy();
                }
                mTTFullScreenVideoAd = ad;
                // Every successful load ends in a show, whether it came from onCreate or from
                // bt_load.
                showInterstitialFullAd();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d("TAG###", "InterstitialFull onFullScreenVideoCached");
                // The load callback has already stored and shown this same ad.
                if (mTTFullScreenVideoAd != ad) {
                    mTTFullScreenVideoAd = ad;
                    showInterstitialFullAd();
                }
            }
        };


        // All five callbacks only log; none changes state or starts a new load.
        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("TAG###", "InterstitialFull onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("TAG###", "InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Log.d("TAG###", "InterstitialFull onAdClose");
            }

            @Override
            public void onVideoComplete() {
                Log.d("TAG###", "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("TAG###", "InterstitialFull onSkippedVideo");
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ad held in the field at this point is released. An ad replaced by a later load
        // was released when it was replaced.
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            // Release happens after super.onDestroy, and only when the ad exposes a mediation
            // manager.
            mTTFullScreenVideoAd.getMediationManager().destroy();
        }


    }


}
