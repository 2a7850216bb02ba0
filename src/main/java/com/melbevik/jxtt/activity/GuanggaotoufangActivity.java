/*
 * Reuses the shared web-view layout with its own title and back button, and loads the server's
 * advertising page under Contact.addressurl.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;

/**
 * Ad placement: the information page on placing ads that the server serves, shown the way
 * WebViewActivity shows its pages.
 */
public class GuanggaotoufangActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.web_view_title_tv)).setText("广告投放");
        findViewById(R.id.web_view_back_ll).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.web_view_wv);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Contact.addressurl + "my/advertising");
    }

    @Override
    public void onClick(View v) {
        // The back row is the only view registered, so it is the only case.
        switch (v.getId()) {
            case R.id.web_view_back_ll:
                finish();
                break;
        }
    }
}
