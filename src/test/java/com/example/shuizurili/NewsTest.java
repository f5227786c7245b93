/*
 * Robolectric tests of the news list against the news server: rows and thumbnails, view reuse,
 * paging by dragging the list's parent, error replies and the detail screen. Requests run off the
 * main thread, so tests use waitFor. Several tests move Constants.SERVER under a path prefix and
 * register a handler there, or leave it unhandled, to get a chosen reply; WithNewsServer resets it
 * for the next test.
 */
package com.example.shuizurili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.shuizurili.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class NewsTest extends WithNewsServer {

    private ListView openList() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.self_web_list);
        // Rows arriving or a toast, which means the first load failed, both end the wait.
        waitFor(() -> list.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        return list;
    }

    /**
     * Down, move and up at one instant on the list's parent: upward at the bottom asks for more,
     * downward at the top refreshes, as the tests use it.
     */
    private static void drag(View layout, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listShowsRowsWithThumbnailsFromTheServer() throws Exception {
        View row = openList().getChildAt(0);
        assertEquals("春季养鱼换水要点", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("气温回升，换水频率和水温差都要留意。", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_linear_img).getVisibility());
        ImageView third = row.findViewById(R.id.iv_image3);
        // The third thumbnail is fetched asynchronously, so only its eventual arrival is checked.
        waitFor(() -> third.getDrawable() != null);
    }

    @Test
    public void aReusedRowLosesTheIntroAndThumbnailsThatItsNewItemLacks() throws Exception {
        ListView list = openList();
        View row = list.getChildAt(0);
        ImageView second = row.findViewById(R.id.iv_image2);
        ImageView third = row.findViewById(R.id.iv_image3);
        waitFor(() -> second.getDrawable() != null && third.getDrawable() != null);
        // Passing the row back as convertView makes the adapter reuse it for item 1, which has no
        // intro and no second or third thumbnail.
        assertEquals(row, list.getAdapter().getView(1, row, list));
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertNull(second.getDrawable());
        assertNull(third.getDrawable());
    }

    @Test
    public void loadMoreAppendsUntilAShortPageAndRefreshReplaces() throws Exception {
        ListView list = openList();
        View layout = (View) list.getParent();
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getCount());

        list.setSelection(9);
        // setSelection settles after layout, so the test waits until the tenth row is the last
        // visible one.
        waitFor(() -> list.getLastVisiblePosition() == 9);
        drag(layout, 400, 100);
        // Page 2 has a single row, so the count goes from 10 to 11.
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("冬季加热棒使用提醒", ((TextView) list.getAdapter().getView(10, null, list)
                .findViewById(R.id.tv_title)).getText().toString());

        // Page 2 held one row, so no further page is asked for: a request would fail here and say so.
        Constants.SERVER = news.address() + "/missing";
        list.setSelection(10);
        waitFor(() -> list.getLastVisiblePosition() == 10);
        drag(layout, 400, 100);
        // Gives any request time to fail before checking that no toast appeared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        Constants.SERVER = news.address();
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        drag(layout, 100, 400);
        // Refreshing from the top replaces the eleven rows with a fresh first page of ten.
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void replyWithAnotherCodeShowsItsMessage() throws Exception {
        // A handler registered under a prefix answers the list request once SERVER carries that
        // prefix.
        news.server.createContext("/busy/prod-api/api/work/life/list", exchange -> {
            byte[] body = "{\"code\":500,\"msg\":\"服务繁忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Constants.SERVER = news.address() + "/busy";
        assertEquals(0, openList().getAdapter().getCount());
        // A reply whose code is not 200 leaves the list empty and toasts the server's message.
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestSaysSoAndLoadMoreCanBeTriedAgain() throws Exception {
        ListView list = openList();
        // Closing without a response makes the request fail.
        news.server.createContext("/down/prod-api/api/work/life/list", exchange -> exchange.close());
        Constants.SERVER = news.address() + "/down";
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        View layout = (View) list.getParent();
        drag(layout, 400, 100);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());

        Constants.SERVER = news.address();
        drag(layout, 400, 100);
        // Load more still works after the failure, so the failure did not leave it stuck.
        waitFor(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void leavingTheListBeforeItsReplyArrivesIsNoCrash() throws Exception {
        CountDownLatch leave = new CountDownLatch(1);
        news.server.createContext("/slow/prod-api/api/work/life/list", exchange -> {
            try {
                // Holds the reply until the list has been replaced by the invest page.
                leave.await();
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        Constants.SERVER = news.address() + "/slow";
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions thrown on any thread, such as a late reply reaching the detached
        // list; the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.bt_invest).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            leave.countDown();
            // Gives the late 404 reply time to reach the app.
            Thread.sleep(1000);
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void unreadableReplyShowsParseError() throws Exception {
        Constants.SERVER = news.address() + "/missing";
        // No handler serves that path, so the reply is not the expected JSON.
        openList();
        assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        ListView list = openList();
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Row 1 is tapped and the started intent is read from the application's shadow; building
        // NewsDetailActivity from it shows that row's title and content.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("新手如何挑选第一只观赏鱼", ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
        WebView webView = detail.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("从耐养的品种开始"));
    }
}
