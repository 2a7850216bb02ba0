/*
 * Looks up an article's share_url through article/articleDetails and loads that page in a WebView.
 * onCreate enables JavaScript and sets a plain WebViewClient before the request, so the loaded
 * page runs its scripts and its links stay in this view. The answer's recode decides between
 * loading the page and showing the server's reinfo.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯详情(H5文章): 在 WebView 中打开文章的网页
 */
public class ZixunxiangqingWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixunxiangqing_web);
        findViewById(R.id.zixunxiangqing_web_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.zixunxiangqing_web_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing extra gives -1, which is still sent to the server.
        getDatas(getIntent().getIntExtra("article_id", -1));
    }

    private void getDatas(int article_id) {
        // Empty when nobody is logged in, and sent as is.
        String user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "article/articleDetails");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", article_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("recode") == 400) {
                        // getString throws if share_url is missing, and the catch below then
                        // leaves the WebView blank.
                        webView.loadUrl(json.getJSONObject("data").getString("share_url"));
                    } else {
                        Toast.makeText(ZixunxiangqingWebActivity.this, json.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(ZixunxiangqingWebActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
