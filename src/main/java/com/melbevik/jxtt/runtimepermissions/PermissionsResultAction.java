/*
 * Abstract callback that receives one outcome: success, or the first permission refused.
 */
package com.melbevik.jxtt.runtimepermissions;

/**
 * 权限申请结果：全部授予时 onGranted，有被拒绝的权限时 onDenied
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
