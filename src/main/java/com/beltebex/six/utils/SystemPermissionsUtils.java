/*
 * Wraps runtime permission checks and requests for an Activity. checkPermission returns the
 * permissions still missing, which a caller can pass to requestPermissions. verifyPermissions then
 * checks the grant results that come back.
 */
package com.beltebex.six.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemPermissionsUtils {
    private volatile static SystemPermissionsUtils systemPermissionsUtil;

    /**
     * Static working list reused by every checkPermission call. It is cleared at the start of each
     * call and copied into a new array before returning.
     */
    private static List<String> permissionArray = new ArrayList<>();

    private SystemPermissionsUtils() {
    }

    public static SystemPermissionsUtils getInstance() {
        if (systemPermissionsUtil == null) {
            synchronized (SystemPermissionsUtils.class) {
                if (systemPermissionsUtil == null) {
                    systemPermissionsUtil = new SystemPermissionsUtils();
                }
            }
        }
        return systemPermissionsUtil;
    }

    /**
     * 检查权限
     */
    public String[] checkPermission(Activity activity, String[] systemPermissions) {
        if (null == systemPermissions) {
            return null;
        }

        if (systemPermissions.length == 0) {
            return null;
        }

        // Below API 23 permissions are granted at install time, so nothing is reported missing.
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }

        permissionArray.clear();
        permissionArray.addAll(Arrays.asList(systemPermissions));
        for (String permission : systemPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // remove drops one matching entry per loop pass. A permission listed twice is
                // looped over twice, so both copies go once it is granted.
                permissionArray.remove(permission);
            }
        }

        if (permissionArray.size() > 0) {
            String[] permissions = new String[permissionArray.size()];
            permissionArray.toArray(permissions);
            return permissions;
        } else {
            // null, not an empty array, means nothing is missing.
            return null;
        }
    }

    public void requestPermissions(Activity activity, String[] systemPermissions, int requestCode) {
        if (null != systemPermissions && systemPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity, systemPermissions, requestCode);
        }
    }
    /**
     * An empty array gives true; a single denial gives false.
     */
    public boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
