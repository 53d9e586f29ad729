/*
 * Callback for a request made through PermissionsManager, which drops the action from its pending
 * map as soon as it calls either method.
 */
package com.util.android.runnerpermissions;

/**
 * 权限申请结果回调:全部获得时 onGranted,任一被拒时 onDenied(被拒的权限),两者只回调一次
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
