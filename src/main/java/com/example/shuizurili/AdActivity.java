/*
 * Loads the launch advert's landing page into the layout's WebView, after giving it the app's
 * shared web settings; the address is built from the server setting at the moment of creation.
 */
package com.example.shuizurili;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.shuizurili.utils.Constants;
import com.example.shuizurili.utils.X5WebSettings;

/**
 * The landing page of the launch advert, opened when its image is tapped.
 */
public class AdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        WebView webView = findViewById(R.id.webview);
        X5WebSettings.setWebSettings(this, webView.getSettings());
        // Without a client, links the page follows would leave the app for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.getAdUrl());
    }
}
