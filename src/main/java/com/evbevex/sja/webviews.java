/*
 * Loads the URL from the extra "link" into the WebView. Setting a plain WebViewClient keeps
 * followed links inside this WebView instead of handing them to another app.
 */
package com.evbevex.sja;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the extra "link" inside the app.
 */
public class webviews extends AppCompatActivity {
    WebView webView;
    String link="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviews);

        webView=findViewById(R.id.webview);
        link=getIntent().getStringExtra("link");

        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
    }
}
