package com.jalvalor.Utils;

/**
 * The answer to FragmentManagePermission.askCompactPermissions.
 */
public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();
}
