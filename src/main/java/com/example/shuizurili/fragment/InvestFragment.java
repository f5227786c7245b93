/*
 * Hosts a WebView that loads a URL passed in through the fragment arguments, and loads three kinds
 * of ads around it. A banner and a feed ad are requested as soon as the view is built, and a
 * reward video is requested each time the gd text view is tapped. Each ad follows the same path: a
 * load method builds an AdSlot, creates fresh listeners in an init method, and starts an
 * asynchronous load whose success callback stores the ad in a field and calls the matching show or
 * render method. Reward callbacks hide the gd view when the video completes, when the reward
 * arrives, or when loading fails.
 */
package com.example.shuizurili.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.example.shuizurili.R;
import com.example.shuizurili.utils.UIUtils;
import com.example.shuizurili.utils.X5WebSettings;

import java.util.List;

public class InvestFragment extends Fragment {
    private Handler deliver = new Handler(Looper.getMainLooper());
    private WebView webView;
    /**
     * Set in onCreate from the "webUrl" argument, or to an empty string when there are no
     * arguments; initView passes it to the WebView.
     */
    public String webUrl;
    private TextView gdTv;
    private FrameLayout mBannerContainer;
    private FrameLayout mFeedContainer;
    /**
     * The URL goes into the argument Bundle rather than a constructor parameter, because the
     * framework keeps arguments when it re-creates the fragment and onCreate reads it back from
     * there.
     */
    public static InvestFragment newInstance(String webUrl) {
        InvestFragment fragment = new InvestFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so webUrl becomes an empty
        // string rather than staying null.
        if (getArguments() != null) {
            webUrl = getArguments().getString("webUrl");
        } else {
            webUrl = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_invest, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here because it needs the inflated view for findViewById, and it also
        // starts the WebView load and both ad requests.
        initView(view);
    }

    private void initView(View view) {
        gdTv = view.findViewById(R.id.gd);
        webView = view.findViewById(R.id.webview);
        // Settings are applied before the clients are attached and before loadUrl, so the first
        // page already uses them.
        X5WebSettings.setWebSettings(getActivity(),webView.getSettings());
        /**
         * 使用WebViewClient，清除默认事件，改为拦截事件处理
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error)
            {
                handler.cancel(); //证书校验失败时不加载页面
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("onPageFinished","###: " + url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                Log.i("TAG","### NEWWWWWWWWWWWWWWshouldOverrideUrlLoading:" + webResourceRequest.getUrl().toString());
                // This request-based overload only logs the URL and returns the default result;
                // the scheme check is in the String overload below.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("TAG","###mWebViewClient shouldOverrideUrlLoading:"+url);
                // A URL starting with "http" (which also covers "https") gets the default
                // handling, so the WebView loads it. Any other scheme, e.g. "tel:123", returns
                // true, which tells the WebView the URL is handled, so nothing is loaded.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }else{
                    Log.i("TAG","###http-"+url);
                    return true;
                }
            }
        });

        /**
         * 此方法，对页面进度改变事件进行监听
         * 并且在页面加载完成进行事件处理
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is reported from 0 to 100, so the URL is logged only on reports of 100.
                if(newProgress>=100){
                    Log.i("TAG","###finish:"+view.getUrl());
                }
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Forwards page JavaScript console output to logcat as level, message and
                // source:line, e.g. "[ERROR] x is undefined(app.js:12)".
                Log.i("console###", "[" + cmsg.messageLevel() + "] " + cmsg.message() + "(" + cmsg.sourceId() + ":" + cmsg.lineNumber() + ")");
                return super.onConsoleMessage(cmsg);
            }
        });
        // The load starts after both clients are attached, so the first navigation and its SSL and
        // console events go through them.
        webView.loadUrl(webUrl);

        gdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new reward-video load; the ad is shown from the load callback,
                // not here.
                loadRewardVideoAd();
            }
        });

        //广告
        mBannerContainer = view.findViewById(R.id.banner_container);
        // mBannerContainer is looked up before the load, because showBannerAd adds the ad view to
        // it when the load succeeds and skips adding if it is null.
        loadBannerAd();
        // mFeedContainer must be set before loadFeedAd, because onRenderSuccess adds the feed view
        // to it without a null check.
        mFeedContainer = view.findViewById(R.id.fl_content);
        loadFeedAd();
    }
    public String mBannerMediaId = "YOUR_BANNER_CODE_ID";
    /**
     * banner模板广告
     */
    private void loadBannerAd() {
        // The accepted size is the screen width in px by 130 dp converted through UIUtils.dp2px.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mBannerMediaId)
                //期望模板广告view的size,单位px
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(getContext()), UIUtils.dp2px(getContext(),130)).build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(getContext());
        // The listeners are created before the load call because mBannerListener is passed as it
        // is at that moment; if it were still null the request would have no callback. Each load
        // replaces all three banner listener fields with new instances.
        initListeners();
        adNativeLoader.loadBannerExpressAd(adSlot, mBannerListener);
    }

    /**
     * mBannerAd holds the banner currently in use and is set only in onNativeExpressAdLoad; the
     * three listener fields are set in initListeners.
     */
    private TTAdNative.NativeExpressAdListener mBannerListener;
    private TTNativeExpressAd mBannerAd;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    /**
     * Attaches the interaction and dislike callbacks, then swaps the ad's view into the container.
     * If the ad has no view it returns early and the container keeps what it showed before.
     */
    private void showBannerAd() {
        //设置广告互动监听回调
        if(mBannerAd != null){
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            //设置dislike回调
            mBannerAd.setDislikeCallback(getActivity(), mDislikeCallback);
            //获取广告view
            View bannerView = mBannerAd.getExpressAdView();
            if(bannerView == null){
                return;
            }
            if(mBannerContainer != null){
                //把广告view添加到容器里
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        }else{
            Log.d("TAG###","请先加载广告或等待广告加载完毕后再展示广告");
        }
    }
    private void initListeners(){
        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TAG###", "banner load fail: errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is only logged, so any banner already shown stays in place.
                if(ads == null || ads.size() <=0){
                    Log.d("TAG###", "banner load success, but list is null");
                }else {
                    Log.d("TAG###", "banner load success");
                    // The previous ad is destroyed before the field is overwritten, so only one
                    // loaded banner is held; only the first ad of the list is used.
                    if (mBannerAd != null){
                        mBannerAd.destroy();
                    }
                    mBannerAd = ads.get(0);
                    showBannerAd();
                }
            }
        };
        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.d("TAG###", "banner clicked");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("TAG###", "banner showed");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("TAG###", "banner renderFail, errCode" + i +", errMsg: " + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("TAG###", "banner render success");
            }
        };
        // Only logs when the user picks a dislike option; onCancel and onShow do nothing.
        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.d("TAG###", "banner closed");
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onShow() {
            }
        };
    }

    public String mFeedMediaId = "YOUR_FEED_CODE_ID";
    /**
     * feed模板广告
     */
    private void loadFeedAd() {
        // setAdCount(1) asks for a single ad, which matches onFeedAdLoad using only the first
        // entry. The size is screen width by 110 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mFeedMediaId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(getContext()), UIUtils.dp2px(getContext(),110))
                .setAdCount(1).build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(getContext());
        // As with the banner, the listeners are rebuilt before the load so mFeedAdListener is not
        // null when it is passed.
        initFeedListeners();
        adNativeLoader.loadFeedAd(adSlot, mFeedAdListener);
    }
    private TTAdNative.FeedAdListener mFeedAdListener;
    private TTFeedAd mTTFeedAd;
    private MediationExpressRenderListener mExpressAdInteractionListener;

    /**
     * Only express ads are rendered. When the mediation manager is null or reports non-express,
     * nothing is rendered and mFeedContainer stays unchanged. Rendering is asynchronous, and the
     * view is added in onRenderSuccess.
     */
    private void showFeedAd() {
        if(mTTFeedAd == null){
            Log.i("LOG###","请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        MediationNativeManager mediationManager = mTTFeedAd.getMediationManager();
        if (mediationManager != null && mediationManager.isExpress()) {
            //模板渲染广告
            mTTFeedAd.setExpressRenderListener(mExpressAdInteractionListener);
            mTTFeedAd.render();
        }
    }
    private void initFeedListeners(){
        mFeedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TAG###", "feed load fail, errCode: " + code + ", errMsg: " + message);
            }
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if(ads == null || ads.size() <=0){
                    Log.d("TAG###", "feed load success, but list is null");
                }else {
                    Log.d("TAG###", "feed load success");
                    // The previous feed ad is destroyed before the new one replaces it, so only
                    // one is held.
                    if (mTTFeedAd != null){
                        mTTFeedAd.destroy();
                    }
                    mTTFeedAd = ads.get(0);
                    //模板渲染直接调用render()来发起渲染。
                    showFeedAd();

                }
            }
        };
        mExpressAdInteractionListener = new MediationExpressRenderListener() {

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("TAG###", "feed express render fail, errCode: " + i + ", errMsg: " + s);
            }

            @Override
            public void onAdClick() {
                Log.d("TAG###", "feed express click");
            }

            @Override
            public void onAdShow() {
                Log.d("TAG###", "feed express show");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {
                Log.d("TAG###", "feed express render success");

                // The view placed is the current mTTFeedAd's getAdView(), not the view argument of
                // this callback.
                if (mTTFeedAd != null) {
                    View adView = mTTFeedAd.getAdView();
                    //避免重复添加到容器中去
                    UIUtils.removeFromParent(adView);
                    mFeedContainer.removeAllViews();
                    mFeedContainer.addView(adView);
                }

            }
        };
    }

    public String mRewardMediaId = "YOUR_REWARD_CODE_ID";
    /**
     * reward激励视频广告
     */
    private void loadRewardVideoAd() {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mRewardMediaId) //广告位id
                .setOrientation(1) //设置期望视频播放的方向，1为竖屏
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setRewardName("rewardName") //奖励的名称
                                .setRewardAmount(100)
                                .build()
                ).build();
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(getContext());
        // The listeners are rebuilt on every tap, so each load has its own mRewardVideoListener;
        // the ad is shown as soon as it loads.
        initRewardListeners();
        adNativeLoader.loadRewardVideoAd(adSlot /*创建的广告参数*/, mRewardVideoListener /*激励视频广告监听*/);
    }
    private void showRewardVideoAd() {
        // The interaction listener is attached right before showing, so completion and reward
        // callbacks can hide gdTv.
        if(mTTRewardVideoAd == null){
            Log.i("TAG###","请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(getActivity()/*activity*/);
    }

    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    private void initRewardListeners(){
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TAG###","reward load fail: errCode: " + code + ", errMsg: " + message);
                // A failed load hides the gd view, so no further tap can start another load.
                gdTv.setVisibility(View.GONE);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i("TAG###","reward load success");
                // The ad is stored before it is shown, so onRewardVideoCached(ad) below sees the
                // same instance and does not show it twice.
                mTTRewardVideoAd = ad;
                showRewardVideoAd();

            }
            @Override
            public void onRewardVideoCached() {
                Log.i("TAG###","reward cached success");
            }
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.i("TAG###","reward cached success 2");
                // onRewardVideoAdLoad has already stored and shown this same ad.
                if (mTTRewardVideoAd != ad) {
                    mTTRewardVideoAd = ad;
                    showRewardVideoAd();
                }

            }
        };
        // Of these callbacks only onVideoComplete and onRewardArrived hide gdTv. Close, skip and
        // video error leave it visible, so another tap loads a new ad.
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                //广告展现
                Log.i("TAG###","reward show");
            }

            @Override
            public void onAdVideoBarClick() {
                //点击事件监听
                Log.i("TAG###","reward click");
            }

            @Override
            public void onAdClose() {
                //广告关闭事件监听
                Log.i("TAG###","reward close");

            }

            @Override
            public void onVideoComplete() {
                Log.i("TAG###","reward onVideoComplete");
                gdTv.setVisibility(View.GONE);
            }

            @Override
            public void onVideoError() {
                Log.i("TAG###","reward onVideoError");
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                Log.i("TAG###","reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                Log.i("TAG###","reward onRewardArrived");
                gdTv.setVisibility(View.GONE);
            }

            @Override
            public void onSkippedVideo() {
                Log.i("TAG###","reward onSkippedVideo");
            }
        };
    }

    /**
     * This is not a Fragment override. It steps the WebView back and returns true only when the
     * key is Back and there is history, otherwise it returns false so the caller handles the key.
     * It needs webView, which initView sets.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The WebView and the banner and feed ad objects are released here. mTTRewardVideoAd is
        // left as is.
        super.onDestroy();
        // The null checks cover a fragment destroyed before initView ran, or before a banner or
        // feed ad loaded.
        if (webView != null){
            webView.destroy();
        }
        if (mBannerAd != null){
            mBannerAd.destroy();
        }
        if (mTTFeedAd != null){
            mTTFeedAd.destroy();
        }
    }
}
