/*
 * Singleton that requests runtime permissions and routes the results to waiting callbacks.
 * requestAllManifestPermissionsIfNecessary collects the manifest permissions that are dangerous
 * (or undefined) and not yet granted. It stores the callback with that set in mPendingActions and
 * asks the system for them. The Activity must forward its results to notifyPermissionsChange,
 * which shrinks each pending set, fires onDenied or onGranted, and drops the callback. Both
 * methods that touch mPendingActions are synchronized on the instance.
 */
package com.util.android.runnerpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行时权限:申请 manifest 里声明的权限,系统结果由 Activity 的
 * onRequestPermissionsResult 转交 notifyPermissionsChange,再回调给等待中的 action
 */
public class PermissionsManager {

    /**
     * notifyPermissionsChange takes no request code, so the forwarding Activity decides which
     * results to pass in.
     */
    private static final int REQUEST_CODE = 1;

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    /** 等待结果的 action 和它还没获得的权限 */
    private final Map<PermissionsResultAction, Set<String>> mPendingActions = new LinkedHashMap<PermissionsResultAction, Set<String>>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请 manifest 声明、运行时可申请且尚未获得的权限;都已获得时立即回调 onGranted
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        Set<String> missing = new LinkedHashSet<String>();
        for (String permission : getManifestPermissions(activity)) {
            if (isRuntimePermission(activity, permission) && !hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // Nothing is missing: onGranted runs at once and no system dialog is shown.
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        // A null action still triggers the request, but nothing waits for the result.
        if (action != null) {
            mPendingActions.put(action, missing);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 系统返回的申请结果;被拒的权限让等待它的 action 回调 onDenied,
     * 权限全部获得的 action 回调 onGranted,回调过的 action 不再等待
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        // Using the shorter of the two lengths keeps mismatched arrays from indexing out of
        // bounds.
        int size = Math.min(permissions.length, results.length);
        List<PermissionsResultAction> granted = new ArrayList<PermissionsResultAction>();
        Map<PermissionsResultAction, String> denied = new LinkedHashMap<PermissionsResultAction, String>();
        Iterator<Map.Entry<PermissionsResultAction, Set<String>>> it = mPendingActions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PermissionsResultAction, Set<String>> entry = it.next();
            Set<String> waiting = entry.getValue();
            String deniedPermission = null;
            // Example: an action waits for {CAMERA, LOCATION}; CAMERA comes back granted and
            // LOCATION denied. CAMERA leaves its set, deniedPermission becomes LOCATION, and the
            // action is removed and gets onDenied(LOCATION). If only CAMERA is reported, the set
            // shrinks to {LOCATION} and the action keeps waiting.
            for (int i = 0; i < size; i++) {
                if (!waiting.contains(permissions[i])) {
                    continue;
                }
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    // Changes the stored set in place, so partial grants carry over to the next
                    // result.
                    waiting.remove(permissions[i]);
                } else if (deniedPermission == null) {
                    deniedPermission = permissions[i];
                }
            }
            // A denial wins over grants: the action gets onDenied even if all its other
            // permissions were granted. Only the first denied permission, in result order, is
            // reported.
            if (deniedPermission != null) {
                denied.put(entry.getKey(), deniedPermission);
                it.remove();
            } else if (waiting.isEmpty()) {
                granted.add(entry.getKey());
                it.remove();
            }
        }
        // Callbacks run only after the loop, so a callback that starts a new request does not
        // change mPendingActions mid-iteration and cause a ConcurrentModificationException. Every
        // onDenied call comes before any onGranted call.
        for (Map.Entry<PermissionsResultAction, String> entry : denied.entrySet()) {
            entry.getKey().onDenied(entry.getValue());
        }
        for (PermissionsResultAction action : granted) {
            action.onGranted();
        }
    }

    private String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到包信息时按没有声明权限处理
        }
        // With no declared permissions or no package info, the request loop finds nothing and
        // onGranted is called at once.
        return new String[0];
    }

    /**
     * 普通、签名等级的权限安装时就定了,不能在运行时申请;查不到定义的权限照常申请
     */
    private boolean isRuntimePermission(Context context, String permission) {
        try {
            PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
            // PROTECTION_MASK_BASE keeps only the base protection level and drops the extra flag
            // bits, so a permission counts as runtime only if its base level is dangerous.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
