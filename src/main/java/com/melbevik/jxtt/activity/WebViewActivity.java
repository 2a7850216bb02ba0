package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;

/**
 * Shows a web page by its "type": "yonghuxieyi" is the user agreement that the server serves,
 * "tuijian" is the "link" the caller passes (a carousel entry).
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        TextView title_tv = (TextView) findViewById(R.id.web_view_title_tv);
        findViewById(R.id.web_view_back_ll).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.web_view_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if ("yonghuxieyi".equals(type)) {
            title_tv.setText("用户协议");
            webView.loadUrl(Contact.addressurl + "user/agreement");
        } else {
            title_tv.setText("推荐");
            webView.loadUrl(intent.getStringExtra("link"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_view_back_ll:
                finish();
                break;
        }
    }
}
