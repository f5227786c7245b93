/*
 * Base for tests that need the news server: a fresh server per test, and SERVER reset to it before
 * each, which undoes any test that moved it.
 */
package com.example.shuizurili;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.shuizurili.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/**
 * Runs each test with the stand-in news server on 127.0.0.1, and the app's server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithNewsServer {
    protected NewsServer news;

    @Before
    public void startNewsServer() throws IOException {
        news = new NewsServer();
        Constants.SERVER = news.address();
    }

    @After
    public void stopNewsServer() {
        news.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each idle; past ten seconds the test fails with
            // "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The pause lets background request threads progress between idles.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
