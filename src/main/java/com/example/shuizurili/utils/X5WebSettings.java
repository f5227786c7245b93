/*
 * Applies one fixed set of WebView settings; AdActivity calls it before loading its page.
 */
package com.example.shuizurili.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class X5WebSettings {
    /**
     * The settings that the app's pages need: JavaScript, DOM storage and a page fitted to the screen.
     */
    public static void setWebSettings(Context context, WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport honours the page's viewport tag; overview mode then zooms out so the page
        // fits the width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
