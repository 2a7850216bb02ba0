/*
 * Abstracts the two network operations the update flow needs, a form POST that returns the body
 * text and a file download with progress. UpdateAppManager and UpdateDialog call only this
 * interface, not an HTTP library directly. Each operation reports through its own callback
 * interface.
 */
package com.melbevik.jxtt.update;

import java.io.File;
import java.util.Map;

/**
 * 版本更新用到的网络请求：检查新版本、下载安装包
 */
public interface HttpManager {

    /**
     * POST 请求，结果为响应正文
     */
    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /**
     * 下载文件到 path/fileName，带进度
     */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /**
         * @param progress 0 到 1
         * @param total    总字节数
         */
        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
