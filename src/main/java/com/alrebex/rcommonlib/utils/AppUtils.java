package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.alrebex.open.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppUtils {

    public static Drawable getAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return applicationInfo.loadIcon(packageManager);
        }catch (Exception e){
            e.printStackTrace();
            return context.getResources().getDrawable(R.drawable.roulax_app_icon);
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static <T> List<T> filterNonNull(Collection<T> collection) {
        List<T> nonNull=new ArrayList<>(collection.size());
        for (T item:collection){
            if (item!=null){
                nonNull.add(item);
            }
        }
        return nonNull;
    }

    public static List<String> removeInstalled(Context context,List<String> srcList){
        List<String> packages=filterNonNull(srcList);
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (int i=0; i<packageInfos.size();i++){
            packages.remove(packageInfos.get(i).packageName);
        }
        return packages;
    }

    public static boolean isInstalled(Context context,String packageName){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (int i=0; i<packageInfos.size();i++){
            if (packageInfos.get(i).packageName.equals(packageName)){
                return true;
            }
        }
        return false;
    }
}
