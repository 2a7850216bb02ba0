package com.melbevik.jxtt.update;

/**
 * 检查新版本的回调：解析服务器 json，通知有无新版本
 */
public abstract class UpdateCallback {

    /**
     * 把服务器返回的 json 转成 UpdateAppBean，getUpdate() 为 "Yes" 表示有新版本
     */
    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    public abstract void onBefore();

    public abstract void onAfter();

    public abstract void noNewApp(String error);
}
