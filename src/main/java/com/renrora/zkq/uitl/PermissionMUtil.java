package com.renrora.zkq.uitl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions (API 23+); below 23 every manifest permission reads as granted.
 */
public class PermissionMUtil {

    /**
     * Request code of requestMPermission; the answer comes to the activity's
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PERMISSION = 100;

    public static boolean checkMPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestMPermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
    }

    public static boolean checkMPermission_WriteExtStorage(Context context) {
        return checkMPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
