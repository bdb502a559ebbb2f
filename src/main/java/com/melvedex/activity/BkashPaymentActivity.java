/*
 * Shows a payment page in a WebView, loading the URL passed in the intent's webUrl extra; the pack
 * extra is used only in the screen title.
 */
package com.melvedex.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedex.R;

/**
 * The bKash payment page of the chosen pack, in a WebView
 */
public class BkashPaymentActivity extends AppCompatActivity {

    private String pack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkash_payment);
        pack = getIntent().getStringExtra("pack");
        setTitle("bKash: " + pack);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
