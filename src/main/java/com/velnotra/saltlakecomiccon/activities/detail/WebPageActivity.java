/*
 * Base for screens that load one web page under the shared header. Subclasses give the address
 * through getURL. They may also override getHeaderTitle, which otherwise upper-cases the tracking
 * name.
 */
package com.velnotra.saltlakecomiccon.activities.detail;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.activities.DetailViewActivity;

/**
 * Base of the screens that show a web page under the header.
 */
public abstract class WebPageActivity extends DetailViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setupHeader(getHeaderTitle());
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getURL());
    }

    protected abstract String getURL();

    /**
     * Example: a tracking name of "Purchase" gives the header "PURCHASE".
     */
    protected String getHeaderTitle() {
        return getTrackingName().toUpperCase();
    }

    @Override
    public void backClicked() {
        finish();
    }
}
