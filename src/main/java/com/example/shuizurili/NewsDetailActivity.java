/*
 * Shows one news item passed in the launching intent, with its title in a TextView and its HTML
 * content rendered in a WebView. X5WebSettings supplies the WebView settings. The WebViewClient
 * cancels pages with certificate errors and blocks links whose URL does not begin with "http". The
 * WebChromeClient logs load completion and page console output. The intent must carry a NewsBean
 * under "model".
 */
package com.example.shuizurili;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.shuizurili.model.NewsBean;
import com.example.shuizurili.utils.X5WebSettings;

public class NewsDetailActivity extends AppCompatActivity {

    private NewsBean model;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // If the extra is missing this is null, and the getTitle call below then throws a
        // NullPointerException.
        model = (NewsBean) getIntent().getSerializableExtra("model");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((TextView)findViewById(R.id.news_title)).setText(model.getTitle());

        webView = findViewById(R.id.webview);

        // Settings are applied before the clients are set and before any content is loaded.
        X5WebSettings.setWebSettings(this, webView.getSettings());

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("onPageFinished", "###: "+url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                Log.i("TAG", "### NEWWWWWWWWWWWWWWshouldOverrideUrlLoading:" + request.getUrl().toString());
                // This request-based overload only logs and defers to default handling; the scheme
                // check exists only in the String overload below.
                return super.shouldOverrideUrlLoading(view, request);

            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("TAG", "###mWebViewClient shouldOverrideUrlLoading:"+url);
                // 非http链接不加载
                if (!(url.startsWith("http") || url.startsWith("https"))) {

                    Log.i("TAG", "###http-"+url);

                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Progress runs up to 100, so this logs once the page reports full load.
                if (newProgress >= 100) {
                    Log.i("TAG", "###finish:"+webView.getUrl());
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.i("console###", "[" + cm.messageLevel() + "] " + cm.message()
                        + "(" + cm.sourceId() + ":" + cm.lineNumber() + ")");
                // Returns the default result, so the logging is added to normal console handling
                // rather than replacing it.
                return super.onConsoleMessage(cm);
            }
        });

        // The page comes from the HTML string in the NewsBean, not from a fetched URL; base URL
        // and history URL are both null.
        webView.loadDataWithBaseURL(null, model.getContent(), "text/html", "UTF-8", null);

    }
}
