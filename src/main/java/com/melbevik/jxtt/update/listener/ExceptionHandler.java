/*
 * Single-method callback that receives exceptions raised while checking for, downloading or
 * installing an update.
 */
package com.melbevik.jxtt.update.listener;

/**
 * 版本更新过程中的异常回调
 */
public interface ExceptionHandler {

    void onException(Exception e);
}
