/*
 * Plays a video from a URL passed in the intent and shows the author, text and counters the opener
 * supplied, fetching no details itself. The like count and state live in agree_num and
 * agree_state, and showDianzan redraws the like view from those two fields. A like tap posts the
 * flipped state to article/sendAgree and updates the view at once. Comments open
 * PinglunListActivity for article_id, and sharing opens the one-key share panel. Likes and shares
 * need a stored user_id, and playback is stopped in onDestroy.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.view.CircularImage;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频播放: plays "url" and shows the author, text and counts passed by the list that opened it;
 * like, comments and share from here. Some callers pass no "id" or "share_url".
 */
public class ShipinbofangActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ShipinbofangActivity.class.getSimpleName();
    private VideoView vv;
    private ImageView dianzan_iv;
    private TextView dianzan_tv;
    /**
     * Defaults to 0 when the opener leaves it out, and that 0 is then sent with likes and to the
     * comment list.
     */
    private int article_id;
    /**
     * 1 means the user has liked the video; any other value counts as not liked.
     */
    private int agree_state;
    private int agree_num;
    private String content;
    private String header_img;
    private String share_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipinbofang);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        article_id = intent.getIntExtra("article_id", 0);
        agree_state = intent.getIntExtra("agree_state", 0);
        agree_num = intent.getIntExtra("agree_num", 0);
        content = intent.getStringExtra("content");
        header_img = intent.getStringExtra("header_img");
        share_url = intent.getStringExtra("share_url");

        CircularImage tou_iv = (CircularImage) findViewById(R.id.activity_shipinbofang_tou_iv);
        // A missing or empty avatar URL skips the Glide load.
        if (header_img != null && !header_img.equals("")) {
            Glide.with(this).load(header_img).into(tou_iv);
        }
        ((TextView) findViewById(R.id.activity_shipinbofang_name_tv)).setText(intent.getStringExtra("real_name"));
        ((TextView) findViewById(R.id.activity_shipinbofang_neirong_tv)).setText(content);
        ((TextView) findViewById(R.id.activity_shipinbofang_pinglun_tv)).setText("" + intent.getIntExtra("commen_num", 0));
        ((TextView) findViewById(R.id.activity_shipinbofang_zhuanfa_tv)).setText("" + intent.getIntExtra("share_num", 0));
        dianzan_iv = (ImageView) findViewById(R.id.activity_shipinbofang_dianzan_iv);
        dianzan_tv = (TextView) findViewById(R.id.activity_shipinbofang_dianzan_tv);
        showDianzan();

        findViewById(R.id.activity_shipinbofang_back_tv).setOnClickListener(this);
        findViewById(R.id.activity_shipinbofang_pinglun_ll).setOnClickListener(this);
        findViewById(R.id.activity_shipinbofang_dianzan_ll).setOnClickListener(this);
        findViewById(R.id.activity_shipinbofang_zhuanfa_ll).setOnClickListener(this);

        vv = (VideoView) findViewById(R.id.activity_shipinbofang_vv);
        String url = intent.getStringExtra("url");
        // Without a URL the player stays idle while the rest of the screen still works.
        if (url != null && !url.equals("")) {
            vv.setVideoURI(Uri.parse(url));
            vv.start();
        }
    }

    private void showDianzan() {
        // The liked state is shown through the view's selected flag.
        dianzan_iv.setSelected(agree_state == 1);
        dianzan_tv.setText("" + agree_num);
    }

    @Override
    public void onClick(View v) {
        // Read on every tap, so a login made elsewhere counts without reopening the screen.
        String user_id = getSharedPreferences("user", MODE_PRIVATE).getString("user_id", "");
        switch (v.getId()) {
            case R.id.activity_shipinbofang_back_tv:
                finish();
                break;
            case R.id.activity_shipinbofang_pinglun_ll:
                Intent intent = new Intent(this, PinglunListActivity.class);
                intent.putExtra("article_id", article_id);
                startActivity(intent);
                break;
            case R.id.activity_shipinbofang_dianzan_ll:
                if (!user_id.equals("")) {
                    // As in the feed: the request goes out, then the like flips here at once.
                    dianzan(user_id, agree_state == 1 ? 0 : 1);
                    // The count is adjusted from the old state before the state flips. Liked with
                    // 8 likes, a tap sends 0, sets the count to 7 and the state to 0.
                    agree_num = agree_state == 1 ? agree_num - 1 : agree_num + 1;
                    agree_state = agree_state == 1 ? 0 : 1;
                    showDianzan();
                } else {
                    startActivity(new Intent(this, TishidengluActivity.class));
                }
                break;
            case R.id.activity_shipinbofang_zhuanfa_ll:
                if (!user_id.equals("")) {
                    showShare();
                } else {
                    Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The response is only logged; nothing on screen waits for it.
     */
    private void dianzan(String user_id, int state) {
        RequestParams params = new RequestParams(Contact.addressurl + "article/sendAgree");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("article_id", "" + article_id);
        params.addBodyParameter("state", "" + state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showShare() {
        // A missing share link is shared as an empty string rather than null.
        final String url = share_url == null ? "" : share_url;
        OnekeyShare oks = new OnekeyShare();
        // Authorizes through the web page instead of an installed client app.
        oks.disableSSOWhenAuthorize();
        // Runs when the user picks a platform and shares a web page whose title and text are both
        // the post content, with the avatar as its image.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                paramsToShare.setTitle(content);
                paramsToShare.setText(content);
                paramsToShare.setImageUrl(header_img);
                paramsToShare.setUrl(url);
                paramsToShare.setTitleUrl(url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
            }
        });
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video and releases the player when the screen is destroyed.
        vv.stopPlayback();
    }
}
