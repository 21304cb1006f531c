/*
 * Opened by the start screen's privacy button: shows the policy page whose address is the
 * R.string.privacy setting in a WebView. Back closes it and returns to the start screen.
 */
package com.jalvotec.aifaceanimation;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class VILIKE_PrivacyPolicy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy));
    }
}
