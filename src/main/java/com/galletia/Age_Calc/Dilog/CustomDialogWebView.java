/*
 * Loads the URL given at construction into a title-less WebView when the dialog is created.
 * Nothing is fetched before that point.
 */
package com.galletia.Age_Calc.Dilog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galletia.Age_Calc.R;

/**
 * Dialog that shows one web page, such as the help page, in a WebView.
 */
public class CustomDialogWebView extends Dialog {
    public Activity c;
    public String url;
    public WebView webView;

    public CustomDialogWebView(Activity activity, String url) {
        super(activity);
        c = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window rejects feature requests once it has
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dilog_webview);
        webView = findViewById(R.id.webView);
        // Links open inside the dialog rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The field is read only here, when onCreate runs. A change to url made before the dialog
        // is first shown is therefore the one that loads.
        webView.loadUrl(url);
    }
}
