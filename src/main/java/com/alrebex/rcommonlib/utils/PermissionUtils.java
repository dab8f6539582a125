package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean checkPermissions(Context context,String... permissions){
        if (context==null){
            NullPointerException e = new NullPointerException("Can't check permissions for null context");
            RXLogUtil.INSTANCE.e("API version >= M, returning false by null context" + e.getMessage(), PermissionUtils.class.getName());
            return false;
        }
        for (String permission:permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
