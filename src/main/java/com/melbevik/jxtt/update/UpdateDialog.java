/*
 * Shows the stored update information and drives the download and install from a single button.
 * The constructor fills the layout from the manager's bean and styling. The first press starts a
 * download through the manager's HttpManager, whose callbacks update the progress bar and the
 * button text. On success the file is kept in apk and install is launched, so later presses
 * install again without downloading. Cancelling, when it is allowed, notifies the manager's dialog
 * listener.
 */
package com.melbevik.jxtt.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.jxtt.R;

import java.io.File;

/**
 * 升级对话框：显示新版本信息，下载安装包并打开安装界面；强制更新时不能关闭
 */
class UpdateDialog extends Dialog {

    private final Activity activity;
    private final UpdateAppManager manager;
    private final UpdateAppBean updateApp;
    /**
     * Null until a download succeeds; it decides whether the button downloads or installs.
     */
    private File apk;

    UpdateDialog(Activity activity, UpdateAppManager manager) {
        super(activity);
        this.activity = activity;
        this.manager = manager;
        // Read once here, so the manager must already hold a bean; showDialogFragment checks that
        // before constructing the dialog.
        this.updateApp = manager.getUpdateApp();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_update_app_dialog);

        ((ImageView) findViewById(R.id.lib_update_app_top_iv)).setImageResource(manager.getTopPic());
        ((TextView) findViewById(R.id.lib_update_app_title)).setText("是否升级到" + updateApp.getName_version() + "版本？");
        ((TextView) findViewById(R.id.lib_update_app_size)).setText("新版本大小：" + updateApp.getTargetSize());
        ((TextView) findViewById(R.id.lib_update_app_log)).setText(updateApp.getUpdateLog());

        final ProgressBar progress = (ProgressBar) findViewById(R.id.lib_update_app_progress);
        // mutate gives this bar its own drawable, so tinting it with the theme colour does not
        // change other bars that share the resource.
        progress.getProgressDrawable().mutate().setColorFilter(manager.getThemeColor(), PorterDuff.Mode.SRC_IN);
        final Button ok = (Button) findViewById(R.id.lib_update_app_ok);
        ok.setBackgroundColor(manager.getThemeColor());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apk != null) {
                    install();
                    return;
                }
                // Disabled during the download so that repeated taps cannot start a second one.
                ok.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
                //安装包存到外部存储根目录
                File dir = Environment.getExternalStorageDirectory();
                // The file name is "jxtt_" plus the new version plus ".apk"; for example, version
                // 2.1 gives jxtt_2.1.apk in the storage root.
                UpdateDialog.this.manager.getHttpManager().download(updateApp.getApkFileUrl(), dir.getAbsolutePath(),
                        "jxtt_" + updateApp.getNewVersion() + ".apk", new HttpManager.FileCallback() {
                            @Override
                            public void onProgress(float p, long total) {
                                // p is a fraction from 0 to 1; for example, 0.456 becomes 46 on
                                // the bar and "正在下载 46%" on the button.
                                progress.setProgress(Math.round(p * 100));
                                ok.setText("正在下载 " + Math.round(p * 100) + "%");
                            }

                            @Override
                            public void onResponse(File file) {
                                apk = file;
                                ok.setEnabled(true);
                                ok.setText("安装");
                                // Install starts once automatically; after that the button reads
                                // "安装" so the install can be started again.
                                install();
                            }

                            @Override
                            public void onError(String error) {
                                // Resets the button and hides the bar so the user can retry; apk
                                // stays null, so the next press downloads again.
                                ok.setEnabled(true);
                                ok.setText("立即升级");
                                progress.setVisibility(View.GONE);
                                Toast.makeText(UpdateDialog.this.activity, "下载失败", Toast.LENGTH_SHORT).show();
                                UpdateDialog.this.manager.handleException(new Exception(error));
                            }
                        });
            }
        });

        //强制更新：没有关闭按钮，返回键和点外部都不能关闭
        View close = findViewById(R.id.lib_update_app_close);
        boolean constraint = updateApp.isConstraint();
        setCancelable(!constraint);
        // Touches outside the dialog never close it, even for optional updates, so only the close
        // button or the back key can cancel.
        setCanceledOnTouchOutside(false);
        close.setVisibility(constraint ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Fires for the close button and for the back key, and passes the bean to the manager's
        // listener when one was set.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (UpdateDialog.this.manager.getDialogListener() != null) {
                    UpdateDialog.this.manager.getDialogListener().onUpdateNotifyDialogCancel(updateApp);
                }
            }
        });
    }

    /**
     * 打开系统安装界面(7.0 以上经 FileProvider)
     */
    private void install() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string has to match the provider declared in the manifest.
                uri = FileProvider.getUriForFile(activity, "com.melbevik.jxtt.fileProvider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the install intent, goes to the exception
            // handler, and the dialog stays open.
            manager.handleException(e);
        }
    }
}
