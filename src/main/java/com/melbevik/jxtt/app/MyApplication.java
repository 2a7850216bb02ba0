/*
 * Runs at process start: stores the application Context and screen height in static fields for
 * code that has no Context of its own, then initializes xUtils and JPush.
 */
package com.melbevik.jxtt.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.xutils.x;

/**
 * 应用入口：保存全局 Context 和屏幕高度，初始化 xUtils 与推送
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate has run, so getContext is only usable after the Application is created.
     */
    private static Context context;
    //屏幕高度(px)，列表头部按它设置高度
    public static int H;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Read once at start, so a later change in screen height is not reflected.
        H = getResources().getDisplayMetrics().heightPixels;
        x.Ext.init(this);
        JPushInterface.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
