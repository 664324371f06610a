/*
 * Stand-in for yanzhenjie AndPermission (not the original): called when the user has refused
 * before, to show why the permission is needed.
 */
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
