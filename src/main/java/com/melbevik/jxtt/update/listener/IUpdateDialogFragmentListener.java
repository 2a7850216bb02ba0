/*
 * Callback that is told, with the shown update bean, when the upgrade dialog is cancelled.
 */
package com.melbevik.jxtt.update.listener;

import com.melbevik.jxtt.update.UpdateAppBean;

/**
 * 升级对话框被关闭(取消)时的回调
 */
public interface IUpdateDialogFragmentListener {

    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
