/*
 * Decides what the launch screen shows and when it hands over to MainActivity. On a first launch a
 * consent dialog must be accepted before the ad SDK is initialized and the splash ad is requested;
 * on later launches the request starts at once. A rendered SDK ad goes into the container, and its
 * close callback opens MainActivity. If loading or rendering fails while a network is available, a
 * fallback runs on three main-thread handlers: a data timer, a delayed ad message and a one-second
 * countdown. They share the mDataInitStatus, mAdShowStatus and isAdClicked flags, which
 * enterToMain checks before it navigates.
 */
package com.example.shuizurili;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.shuizurili.model.AdverBean;
import com.example.shuizurili.utils.NetWorkUtils;
import com.example.shuizurili.utils.UIUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.lang.ref.WeakReference;

/**
 * Launch screen. It first tries the SDK splash ad. If that fails to load or render and the device
 * is online, it shows its own image ad with a countdown before opening MainActivity; offline, it
 * opens MainActivity at once.
 */
public class SplashScreen extends AppCompatActivity{

    /**
     * Code id set on the AdSlot that loadAndShowSplashAd builds.
     */
    public String mMediaId = "YOUR_SPLASH_CODE_ID";
    private CSJSplashAd mCsjSplashAd;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private FrameLayout mSplashContainer;

    private boolean mDataInitStatus = false; //判断自定义字段信息信息是否加载完成
    private boolean mAdShowStatus = false; //判断广告是否已经展示
    /**
     * Static, so the value outlives this activity instance; while it is true, enterToMain opens
     * nothing and only the skip button leaves the fallback screen.
     */
    private static boolean isAdClicked; //判断广告是否被点击

    private View dialogView;

    /**
     * Handlers built with the no-argument constructor bind to the looper of the constructing
     * thread, here the main thread, so their callbacks may touch views. This one gets the single
     * message from initData and then tries enterToMain, which navigates only if the countdown has
     * already ended.
     */
    private Handler mDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mDataInitStatus = true;
            enterToMain();
        }
    };

    /**
     * Receives the AdverBean posted by getAd; a null bean goes straight to enterToMain, and any
     * other bean goes to showAd.
     */
    private Handler mAdverHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdverBean adver = (AdverBean) msg.obj;
            if (adver == null ){
                //没有广告，直接跳转
                enterToMain();
            }else {
                //有广告，显示广告
                showAd(adver);
            }
        }
    };

    /**
     * Drives the countdown: each message either ticks one second or, once time reaches zero, marks
     * the ad as shown and tries enterToMain.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Worked case: showAd sets time to 3 and posts after 1 s, and the ticks show 跳过2, 跳过1
            // and 跳过0. The fourth message, about 4 s after display, finds time at 0 and ends the
            // ad.
            if (time <= 0){
                //广告结束
                mAdShowStatus = true;
                // Drops any queued tick so that no countdown message arrives after the ad has
                // ended.
                if (mHandler != null && mHandler.hasMessages(0)){
                    mHandler.removeMessages(0);
                }
                enterToMain();
            }else {
                //在显示广告
                --time;
                ad_time_tv.setText("跳过" + time);
                mHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };
    /**
     * Seconds left on the fallback ad; showAd sets it and mHandler decrements it.
     */
    private int time;

    private TextView ad_time_tv;
    private ImageView ad_iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mSplashContainer = findViewById(R.id.fl_content);
        // Inflated without a parent because MaterialDialog takes it as its custom view; the two
        // links inside open the agreement and policy screens on top of the splash.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_background, null, false);

        //初始化接入内容，特定位置加入点击跳转
        dialogView.findViewById(R.id.dialog_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreen.this, UserAgreementActivity.class));
            }
        });
        dialogView.findViewById(R.id.dialog_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreen.this, Privacy_policy.class));
            }
        });

        //判断是否第一次打开app
        SharedPreferences sharedPreferences = getSharedPreferences("self_config", Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install or cleared app data shows the consent
        // dialog.
        boolean isFirstOpen = sharedPreferences.getBoolean("is_first_open",true);
        if (isFirstOpen){
            showCustomDialog();
        }else {
            //不是第一次打开，直接加载开屏广告
            loadAndShowSplashAd();
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons dismiss it and the app goes on only
     * after an explicit choice.
     */
    private void showCustomDialog(){
        new MaterialDialog.Builder(this)
                .customView(dialogView,true)
                .title("服务协议和隐私政策")
                .cancelable(false)
                .positiveText("同意")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    //同意后，存储是否第一次打开的标识，并初始化多广告额信息
                    SharedPreferences sharedPreferences = getSharedPreferences("self_config",Context.MODE_PRIVATE);
                    // commit writes synchronously, so the flag is stored before SDK setup begins
                    // and the dialog does not appear on the next launch.
                    sharedPreferences.edit().putBoolean("is_first_open",false).commit();
                    AppApplication app = (AppApplication) getApplicationContext();
                    // On a first launch the ad SDK is initialized here, after consent and before
                    // any splash request.
                    app.initMediationAdSdk(getApplicationContext());

                    loadAndShowSplashAd();
                })
                .onNegative((dialog, which) -> {
                    finish();
                    // Declining finishes the activity and then ends the whole process.
                    System.exit(0);
                })
                .show();
    }

    /**
     * Builds a splash request sized to the full screen in pixels and starts it; results arrive
     * through mCSJSplashAdListener.
     */
    private void loadAndShowSplashAd() {
        AdSlot adSlot =  new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // The listeners must exist before the load call, because the call receives the current
        // field value; without this step it would get null.
        initListeners();
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }


    /**
     * Creates the load listener and the interaction listener; the load listener attaches the
     * interaction listener only after a successful render.
     */
    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("TAG###", "splash load fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                //加载失败，前往第二段流程
                if (NetConnected()==1){
                    //获取广告
                    initView();
                    // initView must run before getAd's message reaches showAd, which uses ad_iv
                    // and ad_time_tv. initData and getAd then start independent timers of 3000 ms
                    // and 2500 ms.
                    initData();
                    getAd();
                }else {
                    //没有网络，直接进入主界面
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    SplashScreen.this.finish();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                // Kept so that onDestroy can release the ad's mediation resources; it is set only
                // when rendering succeeds.
                mCsjSplashAd = splashAd;
                //广告渲染成功，设置交互
                splashAd.setSplashAdListener(mCSJSplashInteractionListener);
                //获取开屏视图
                View topView = splashAd.getSplashView();
                //移除原来的开屏视图
                UIUtils.removeFromParent(topView);
                // A view can have only one parent, so the splash view is detached from any earlier
                // parent and the container is emptied before the view is added.
                mSplashContainer.removeAllViews();
                //广告容器添加新的开屏视图
                mSplashContainer.addView(topView);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
                Log.d("TAG###", "splash render fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                //广告渲染失败，前往第二段流程
                if (NetConnected()==1){
                    //获取广告
                    initView();
                    initData();
                    getAd();
                }else {
                    //没有网络，直接进入主界面
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    SplashScreen.this.finish();
                }
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d("TAG###", "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d("TAG###", "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                Log.d("TAG###", "splash close");

                // On the SDK path, closing the rendered ad is the only shown way to reach
                // MainActivity, whatever closeType says.
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                SplashScreen.this.finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // There is nothing to release unless a render succeeded, since mCsjSplashAd is assigned
        // only then.
        if(mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            //释放接入广告平台资源
            mCsjSplashAd.getMediationManager().destroy();
        }
    }

    /**
     * Prepares the fallback ad views; the countdown label stays hidden until showAd runs.
     */
    private void initView() {
        ad_iv = findViewById(R.id.ad_iv);
        ad_time_tv = findViewById(R.id.ad_time_tv);
        ad_time_tv.setVisibility(View.GONE);
        ad_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip leaves immediately, bypassing the data and countdown flags, and drops their
                // queued messages so that they open nothing more.
                mHandler.removeCallbacksAndMessages(null);
                mDataHandler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                SplashScreen.this.finish();
            }
        });
        ad_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag before opening AdActivity so that later enterToMain calls do not
                // also open MainActivity behind it; this activity stays on the back stack.
                isAdClicked = true;
                Intent intent = new Intent(SplashScreen.this, AdActivity.class);
                startActivity(intent);

            }
        });
    }

    private void initData() {
        // Sets mDataInitStatus after a fixed 3000 ms by way of mDataHandler.
        mDataHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Called from mDataHandler, mAdverHandler, the end of the countdown and showAd's default
     * branch; only the call made when all three flags agree navigates. Trace: the data message at
     * 3.0 s finds mAdShowStatus false and does nothing. The countdown ends near 6.5 s (a 2.5 s
     * delay plus about 4 s), finds both flags true and opens MainActivity.
     */
    private void enterToMain() {
        //数据加载完成、广告展示完毕且广告未被点击时才进入主界面
        if (mDataInitStatus && mAdShowStatus && !isAdClicked){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a fixed image ad description and delivers it to mAdverHandler after 2500 ms, so this
     * path never sends a null bean.
     */
    public void getAd(){
        AdverBean adver = new AdverBean();
        adver.setAdvertType("image");
        adver.setAdvertUrl("http://www.launch-images.example/launchAD/launchAD.jpg");
        Message message = new Message();
        message.obj = adver;

        mAdverHandler.sendMessageDelayed(message,2500);
    }

    /**
     * Shows the label first, then dispatches on the advert type; only "image" starts the
     * countdown.
     */
    private void showAd(AdverBean adver){
        //广告开始展示，时间显示
        ad_time_tv.setVisibility(View.VISIBLE);

        String advertType = adver.getAdvertType();
        switch (advertType){
            case "image":
                //广告是图片，显示图片
                ImageView imageView = new WeakReference<>(ad_iv).get();
                // The reference is taken from ad_iv at once, so imageView is null only when
                // initView has not set ad_iv. In that case no image loads and no countdown starts.
                if (imageView != null){
                    // Glide's memory and disk caches are both bypassed, so the image is fetched
                    // again on every display.
                    Glide.with(SplashScreen.this)
                            .load(adver.getAdvertUrl())
                            .skipMemoryCache(true)// 不使用内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用磁盘缓存
                            .into(imageView);
                    time = 3;
                    ad_time_tv.setText("跳过" + time);
                    mHandler.sendEmptyMessageDelayed(0,1000);
                }
                break;
            // An unknown type counts as already shown and tries to leave at once, still subject to
            // the data and click flags.
            default:
                mAdShowStatus = true;
                enterToMain();
                break;

        }
    }

    //有网络返回1，否则返回0
    private int NetConnected() {
        // Maps the boolean from NetWorkUtils to 1 for connected and 0 otherwise; callers compare
        // the result with 1.
        int NetStatus;
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(this);
        if (isNetworkConnected) {
            NetStatus = 1;
        } else {
            NetStatus = 0;
        }
        return NetStatus;
    }
}
