package com.example.shuizurili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends WithNewsServer {

    private static void drag(View layout, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listShowsRowsWithThumbnails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.self_web_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("春季养鱼换水要点", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("气温回升，换水频率和水温差都要留意。", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        ImageView third = row.findViewById(R.id.iv_image3);
        waitFor(() -> third.getDrawable() != null);
    }
}
