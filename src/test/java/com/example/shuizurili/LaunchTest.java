/*
 * Robolectric tests of the launch screen's paths: the first-run agreement dialog and its links,
 * agreement starting the ad SDK, and on later runs the app's own advert with its countdown, skip,
 * tap and offline cases. Each test reads activity starts from the splash's shadow, where each read
 * removes the intent it returns, and moves time with the main looper.
 */
package com.example.shuizurili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

public class LaunchTest extends WithNewsServer {

    @After
    public void forgetAdClick() throws Exception {
        // The flag is static, so it outlives one test's activity; clearing it keeps a tapped
        // advert from affecting the next test.
        Field isAdClicked = SplashScreen.class.getDeclaredField("isAdClicked");
        isAdClicked.setAccessible(true);
        isAdClicked.set(null, false);
    }

    private static ShadowLooper mainLooper() {
        return shadowOf(Looper.getMainLooper());
    }

    private static String nextStarted(SplashScreen splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Null when no activity has been started since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * A later run, so the SDK is not started and its splash fails: the app's own advert shows after 2.5 s.
     */
    private static SplashScreen laterRunAdvert() {
        // Marking the first open as done skips the agreement dialog; commit writes before the
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("self_config", Context.MODE_PRIVATE)
                .edit().putBoolean("is_first_open", false).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Idles to the moment the advert is on screen.
        mainLooper().idleFor(Duration.ofMillis(2500));
        return splash;
    }

    @Test
    public void firstRunAsksForAgreementAndLinksOpenTheTexts() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("服务协议和隐私政策", shadowOf(dialog).getTitle().toString());
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The dialog cannot be dismissed without choosing a button.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.dialog_agreement).performClick();
        // Read right after each tap, so each intent belongs to that link.
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        dialog.findViewById(R.id.dialog_policy).performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        // Building the text activities from the captured intents checks that each link reaches the
        // right string.
        TextView text = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get()
                .findViewById(R.id.agreement_text);
        assertEquals(splash.getString(R.string.user_agreement), text.getText().toString());
        text = Robolectric.buildActivity(Privacy_policy.class, policy).setup().get().findViewById(R.id.agreement_text);
        assertEquals(splash.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void agreeingStartsTheAdSdkWhoseSplashLeadsToMain() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mainLooper().idle();
        // Agreeing records that the first open is over.
        assertFalse(splash.getSharedPreferences("self_config", Context.MODE_PRIVATE).getBoolean("is_first_open", true));

        FrameLayout content = splash.findViewById(R.id.fl_content);
        // The SDK's splash puts a single view into the content frame; tapping it leads to Main.
        assertEquals(1, content.getChildCount());
        content.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void laterRunCountsDownTheOwnAdvertThenOpensMain() {
        SplashScreen splash = laterRunAdvert();
        TextView skip = splash.findViewById(R.id.ad_time_tv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The label holds the prefix and the seconds left, going 3, 2, 1, 0, one second apart;
        // Main is opened only after the last step, 4 s after the advert appeared.
        for (int left = 3; left >= 0; left--) {
            assertEquals("跳过" + left, skip.getText().toString());
            assertNull(nextStarted(splash));
            mainLooper().idleFor(Duration.ofMillis(1000));
        }
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void skipOpensMainAtOnceAndOnlyOnce() {
        SplashScreen splash = laterRunAdvert();
        splash.findViewById(R.id.ad_time_tv).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        // Ten more seconds pass with no second start, so the countdown no longer opens Main.
        mainLooper().idleFor(Duration.ofSeconds(10));
        assertNull(nextStarted(splash));
    }

    @Test
    public void tappingTheAdvertOpensItsPageAndStopsTheSplash() {
        SplashScreen splash = laterRunAdvert();
        splash.findViewById(R.id.ad_iv).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
        // The tap stops the countdown, so Main never follows the ad page.
        mainLooper().idleFor(Duration.ofSeconds(10));
        assertNull(nextStarted(splash));

        WebView webView = Robolectric.buildActivity(AdActivity.class, page).setup().get().findViewById(R.id.webview);
        // The ad page loads from the news server the test configured.
        assertEquals(news.address() + "/ad.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void offlineAFailedSplashOpensMain() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info means offline to the app.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashScreen splash = laterRunAdvert();
        // Offline, the countdown label stays hidden and Main opens by 2.5 s, once only.
        assertEquals(View.GONE, splash.findViewById(R.id.ad_time_tv).getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        mainLooper().idleFor(Duration.ofSeconds(10));
        assertNull(nextStarted(splash));
    }
}
