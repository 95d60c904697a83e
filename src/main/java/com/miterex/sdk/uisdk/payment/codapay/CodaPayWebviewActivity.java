package com.miterex.sdk.uisdk.payment.codapay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Coda Pay payment page of a transaction. However it closes (back or finish), it
 * returns the transaction id in the "txnID" extra, so the caller can check the payment.
 */
public class CodaPayWebviewActivity extends Activity {
    private static final String EXTRA_TXN_ID = "txnID";
    private static final String EXTRA_URL = "url";

    private String txnId;
    private WebView webView;

    /**
     * Both extras may be null. A null URL gives a blank page, and a null id comes back as null.
     */
    public static Intent getIntent(Context context, String txnId, String url) {
        Intent intent = new Intent(context, CodaPayWebviewActivity.class);
        intent.putExtra(EXTRA_TXN_ID, txnId);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that finish can return it even if the page never loads.
        txnId = getIntent().getStringExtra(EXTRA_TXN_ID);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the page's own links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no URL the screen stays blank, but closing still returns txnID.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(EXTRA_TXN_ID, txnId);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity goes.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
