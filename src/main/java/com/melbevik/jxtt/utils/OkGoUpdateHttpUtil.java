/*
 * Implements the update HttpManager on xUtils: asyncPost sends the map as form body fields, and
 * download saves a GET response to a fixed path. Each xUtils success or error is passed to the
 * matching HttpManager callback; cancellation is passed to neither.
 */
package com.melbevik.jxtt.utils;

import com.melbevik.jxtt.update.HttpManager;

import java.io.File;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本更新的网络请求(xUtils)
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        RequestParams requestParams = new RequestParams(url);
        // Each map entry becomes one body field, so an empty map, such as the one from
        // checkNewApp, sends no fields.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf keeps a null exception message from being passed on as null; the
                // caller receives the text "null".
                callBack.onError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        RequestParams requestParams = new RequestParams(url);
        // The target is path joined with fileName; for example, the storage root plus
        // jxtt_2.1.apk.
        requestParams.setSaveFilePath(new File(path, fileName).getAbsolutePath());
        // Auto-rename stays off so that the download lands at exactly the path set above.
        requestParams.setAutoRename(false);
        x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is skipped when the size is unknown (total not positive), which also
                // avoids dividing by zero.
                if (total > 0) {
                    // The cast makes this a float division; for example, 512000 of 2048000 bytes
                    // gives 0.25 rather than 0.
                    callback.onProgress((float) current / total, total);
                }
            }

            @Override
            public void onSuccess(File result) {
                // The File passed on is the one xUtils saved at the target path.
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
