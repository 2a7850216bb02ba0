/*
 * Runs the version check and holds everything the upgrade dialog needs. A Builder collects the
 * activity, the HTTP manager, the check URL, the exception handler, the dialog picture and colour,
 * and the cancel listener. checkNewApp posts to the URL, passes the reply through the caller's
 * UpdateCallback and stores the parsed bean. showDialogFragment has something to show only after a
 * check has stored that bean; it opens UpdateDialog, which reads the bean and settings back
 * through package-private getters.
 */
package com.melbevik.jxtt.update;

import android.app.Activity;

import com.melbevik.jxtt.update.listener.ExceptionHandler;
import com.melbevik.jxtt.update.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：请求更新地址，由 UpdateCallback 解析，有新版本时显示升级对话框
 */
public class UpdateAppManager {

    private Activity mActivity;
    private HttpManager mHttpManager;
    private String mUpdateUrl;
    private ExceptionHandler mExceptionHandler;
    private int mTopPic;
    private int mThemeColor;
    private IUpdateDialogFragmentListener mDialogListener;
    /**
     * Set only by checkNewApp; it stays null until a reply parses, and a later check replaces it.
     */
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        mExceptionHandler = builder.exceptionHandler;
        mTopPic = builder.topPic;
        mThemeColor = builder.themeColor;
        mDialogListener = builder.dialogListener;
    }

    /**
     * 检查新版本：onBefore → 请求 → onAfter → parseJson → hasNewApp / noNewApp
     */
    public void checkNewApp(final UpdateCallback callback) {
        // onBefore runs on the calling thread before the request is sent.
        callback.onBefore();
        //不带参数(没有默认参数)
        Map<String, String> params = new HashMap<String, String>();
        // Needs an HttpManager and an update URL, both set through the Builder.
        mHttpManager.asyncPost(mUpdateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                // onAfter comes first on both the success path and the error path, so it pairs
                // with every onBefore that gets a reply.
                callback.onAfter();
                try {
                    // The bean is stored before isUpdate is checked, so a reply with no update is
                    // also kept. A null result makes isUpdate throw, which falls into the catch
                    // below.
                    mUpdateApp = callback.parseJson(result);
                    if (mUpdateApp.isUpdate()) {
                        callback.hasNewApp(mUpdateApp, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                } catch (Exception e) {
                    // Parse failures go to the exception handler and are then reported as no new
                    // version, with the message text; String.valueOf turns a null message into
                    // "null".
                    handleException(e);
                    callback.noNewApp(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String error) {
                // Network errors skip parsing and pass the error text to noNewApp.
                callback.onAfter();
                callback.noNewApp(error);
            }
        });
    }

    /**
     * 显示升级对话框
     */
    public void showDialogFragment() {
        // Does nothing without an activity, with a finishing activity, or before a check has
        // stored a bean.
        if (mActivity == null || mActivity.isFinishing() || mUpdateApp == null) {
            return;
        }
        new UpdateDialog(mActivity, this).show();
    }

    UpdateAppBean getUpdateApp() {
        return mUpdateApp;
    }

    HttpManager getHttpManager() {
        return mHttpManager;
    }

    int getTopPic() {
        return mTopPic;
    }

    int getThemeColor() {
        return mThemeColor;
    }

    IUpdateDialogFragmentListener getDialogListener() {
        return mDialogListener;
    }

    /**
     * Exceptions are dropped silently when no handler was given to the Builder.
     */
    void handleException(Exception e) {
        if (mExceptionHandler != null) {
            mExceptionHandler.onException(e);
        }
    }

    /**
     * Fields left unset stay null or 0, and build checks nothing.
     */
    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private int topPic;
        private int themeColor;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        /**
         * 忽略默认参数；本项目的检查请求本来就不带默认参数
         */
        public Builder setIgnoreDefParams(boolean ignoreDefParams) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
