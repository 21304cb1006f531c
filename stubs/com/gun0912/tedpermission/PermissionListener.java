/*
 * Stand-in for TedPermission 2's listener (com.gun0912.tedpermission.PermissionListener):
 * told whether every asked permission was granted, or which were refused.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
