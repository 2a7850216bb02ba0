// Stand-in for ShareSDK's OnekeyShare: a list of platforms; the chosen one's parameters go to Android's share chooser and the listener hears the outcome.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private static final int ACTION_SHARE = 1;
    private static final String[] NAMES = {"SinaWeibo", "Wechat", "WechatMoments", "QQ"};
    private static final String[] LABELS = {"新浪微博", "微信好友", "微信朋友圈", "QQ"};

    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /** There is no authorisation step in this stand-in. */
    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, new Platform(NAMES[which]));
                    }
                })
                .show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        HashMap<String, Object> map = params.toMap();
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"text", "url", "titleUrl"}) {
            if (map.get(key) != null) {
                text.append(text.length() > 0 ? "\n" : "").append(map.get(key));
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (map.get("title") != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(map.get("title")));
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // onComplete is called as soon as the chooser starts, with the parameter map as its
            // result, whether or not anything is then shared; ShareSDK itself reports completion
            // only after the chosen platform's share has succeeded.
            context.startActivity(chooser);
            if (callback != null) {
                callback.onComplete(platform, ACTION_SHARE, map);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, ACTION_SHARE, e);
            }
        }
    }
}
