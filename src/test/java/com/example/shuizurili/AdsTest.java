/*
 * Robolectric tests of the ad screens and of page switching in MainActivity, each run against the
 * news server. Ads are checked through what the app logs under one tag, counted by message, and
 * through the views the ads fill. Tests that expect ads call startAdSdk first; the others leave
 * the SDK unstarted to see the failure paths.
 */
package com.example.shuizurili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.example.shuizurili.fragment.SelfWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends WithNewsServer {

    /**
     * Counts log lines under the tag that carry exactly this message, among those ShadowLog
     * collected during the test.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("TAG###").stream().filter(log -> log.msg.equals(message)).count();
    }

    private static void startAdSdk() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Starts the SDK directly, skipping the agreement dialog.
        app.initMediationAdSdk(app);
    }

    private static MainActivity openInvest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_invest).performClick();
        // The fragment swap is committed on the main looper; idling runs it so the invest page is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Back handling completes on key-up, so both halves are sent before the looper is idled.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialShowsEachLoadedAdOnce() {
        startAdSdk();
        MediationInterstitialFullActivity activity =
                Robolectric.buildActivity(MediationInterstitialFullActivity.class).setup().get();
        // Setup alone loads and shows one ad, and that ad closes once.
        assertEquals(1, logged("InterstitialFull onAdShow"));
        assertEquals(1, logged("InterstitialFull onAdClose"));
        activity.findViewById(R.id.bt_load).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Loading again shows the newly loaded ad, raising the count to two.
        assertEquals(2, logged("InterstitialFull onAdShow"));
    }

    @Test
    public void investPageShowsBannerAndFeedAndTheRewardVideoHidesItsTrigger() {
        startAdSdk();
        View page = shown(openInvest()).getView();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(news.address() + "/invest.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.banner_container)).getChildCount());
        // With the SDK started, both the banner and the feed ad put one view into their
        // containers.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fl_content)).getChildCount());

        View trigger = page.findViewById(R.id.gd);
        trigger.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("reward onVideoComplete"));
        // A finished reward video hides the button that started it.
        assertEquals(View.GONE, trigger.getVisibility());
    }

    @Test
    public void withoutTheSdkStartedNoAdShowsAndTheRewardErrorHidesItsTrigger() {
        MediationInterstitialFullActivity activity =
                Robolectric.buildActivity(MediationInterstitialFullActivity.class).setup().get();
        activity.findViewById(R.id.bt_show).performClick();
        // Showing before any ad has loaded logs this message and shows nothing.
        assertEquals(1, logged("请先加载广告或等待广告加载完毕后再调用show方法"));
        assertEquals(0, logged("InterstitialFull onAdShow"));

        View page = shown(openInvest()).getView();
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.banner_container)).getChildCount());
        View trigger = page.findViewById(R.id.gd);
        trigger.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed reward load also ends with the trigger gone.
        assertEquals(View.GONE, trigger.getVisibility());
    }

    @Test
    public void mainSwitchesPagesOpensTheInterstitialAndBackWalksTheInvestHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof SelfWebFragment);
        main.findViewById(R.id.bt_invest).performClick();
        main.findViewById(R.id.bt_news).performClick();
        // Both taps commit before idling, so the later news page is what stays shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SelfWebFragment);
        main.findViewById(R.id.bt_interstitial).performClick();
        // getNextStartedActivity pops the intent that the tap started.
        assertEquals(MediationInterstitialFullActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.bt_invest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = shown(main).getView().findViewById(R.id.webview);
        shadowOf(webView).pushEntryToHistory(news.address() + "/invest.html");
        // Two history entries let the WebView go back once.
        shadowOf(webView).pushEntryToHistory(news.address() + "/ad.html");
        pressBack(main);
        assertEquals(news.address() + "/invest.html", webView.getUrl());
        // The first Back was consumed by the web history, so the activity stays.
        assertFalse(main.isFinishing());
        pressBack(main);
        // With no history left the key reaches the activity, which finishes.
        assertTrue(main.isFinishing());
    }
}
