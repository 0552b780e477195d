/*
 * Subclasses override onPermissionResult to act on each outcome; the base version ignores results.
 */
package com.oblarel.NewCloudApp.jiuwei117478;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：requestPermission 申请，结果通过 onPermissionResult 回调（请求码原样带回）。
 */
public class PermissionActivity extends BaseActivity {

    private static final int DEFAULT_CODE = 1;

    public void requestPermission(String permission) {
        // Uses request code 1 when the caller gives none.
        requestPermission(DEFAULT_CODE, permission);
    }

    public void requestPermission(int requestCode, String permission) {
        // A permission that is already granted skips the system dialog and reports true at once,
        // inside this same call.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(requestCode, permission, true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sends one callback per permission. The length check treats any missing grant entry as
        // denied instead of reading past the array.
        for (int i = 0; i < permissions.length; i++) {
            onPermissionResult(requestCode, permissions[i], grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    protected void onPermissionResult(int requestCode, String permission, Boolean isGranted) {
    }
}
