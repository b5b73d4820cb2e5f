// Stands in for the com.jaydenxiao.common library: asks for the manifest's dangerous permissions.
package com.jaydenxiao.common.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;
    private final List<PermissionsResultAction> actions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) instance = new PermissionsManager();
        return instance;
    }

    /** Requests the manifest's ungranted dangerous permissions; the action hears the answers. */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> needed = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        needed.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Own package: always found.
        }
        if (needed.isEmpty()) {
            if (action != null) action.onGranted();
            return;
        }
        if (action != null) {
            action.pending.addAll(needed);
            actions.add(action);
        }
        ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), REQUEST_CODE);
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Passes the answers to the waiting actions: a denial at once, the grant when all are granted. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            for (PermissionsResultAction action : new ArrayList<>(actions)) {
                if (!action.pending.remove(permissions[i])) continue;
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    actions.remove(action);
                    action.onDenied(permissions[i]);
                } else if (action.pending.isEmpty()) {
                    actions.remove(action);
                    action.onGranted();
                }
            }
        }
    }
}
