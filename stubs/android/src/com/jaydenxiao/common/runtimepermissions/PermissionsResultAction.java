// Stands in for the com.jaydenxiao.common library: the callback of a runtime permission request.
package com.jaydenxiao.common.runtimepermissions;

import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    /** The permissions still waiting for an answer. */
    final Set<String> pending = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
