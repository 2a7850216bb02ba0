/*
 * Keeps one loading dialog in a static field shared by all activities. showProgressDialog first
 * cancels whatever dialog is stored, then creates and shows a new one. cancelProgressDialog
 * dismisses the stored dialog and forgets it.
 */
package com.melbevik.jxtt.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求时的加载框
 */
public class CProgressDialogUtils {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancelProgressDialog(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void cancelProgressDialog(Activity activity) {
        if (progressDialog != null) {
            // A dialog whose activity is finishing is not dismissed, but the reference is still
            // cleared.
            if (progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
