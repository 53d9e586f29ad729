/*
 * Shows a single web page in an in-app WebView, with the page address and the title bar text both
 * taken from intent extras.
 */
package com.garneno.transport.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garneno.transport.cys.R;

//网页界面：extras openOnlineFileUrl 为地址，openWebTitle 为标题
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntentString("openWebTitle"));
        WebView webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, links clicked on the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntentString("openOnlineFileUrl"));
    }
}
