/*
 * Opens offer-wall task links on Android and ties each launch to install reporting. openTarget
 * accepts only http(s) and android-app links, then branches on intervalType. Type 2 tries a deep
 * link or a Play Store details link, then caches and flushes a report for the target package. Type
 * 3 prefers launching an already installed package and otherwise falls back to the link, recording
 * or scheduling a report that carries intervalNum * 1000. openUrl handles store, android-app and
 * intent links, falling back from an intent launch to a package launch and then to a Play Store
 * page. extractPackageName supplies the package id for those fallbacks, and isDeviceRooted is a
 * separate check.
 */
package offerwall.sdk.internal.core.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseActivity;

import offerwall.sdk.core.internal.AppConfig;
import offers.sdk.core.storage.db.dao.InstallTaskStore;
import app.db.schema.OfferWallUtils;
import offerwall.sdk.internal.core.util.sender.ReportSender;
import offerwall.sdk.internal.core.util.report.ReportCache;
import offerwall.sdk.internal.core.util.report.TaskReporter;

public class OfferLinkLauncher {
    /**
     * 打开任务跳转链接
     */
    public static boolean openTarget(Context context, String linkUrl, String channelId,
                                     long userClickTime, long confirmTime, long clickTime, int clickPosition, int intervalType,
                                     int intervalNum, String packageName) {
        // Returns true only when a launch helper reports success; an intervalType other than 2 or
        // 3 matches no case, so the method returns false without opening or reporting anything.
        if (TextUtils.isEmpty(linkUrl)) {
            return false;
        }
        if (!(linkUrl.startsWith("https://")
                || linkUrl.startsWith("http://")
                || linkUrl.startsWith("android-app://"))) {
            return false;
        }
        boolean openSuccess = false;
        // uriPackage is the package encoded in the link itself and can differ from packageName,
        // the task's target; it drives the launch fallbacks and is never reported.
        String uriPackage = extractPackageName(linkUrl);
        Log.i("sdkOffersWall", "Target pkg: " + packageName + ", target url: " + linkUrl
                + ", url pkg:" + uriPackage);
        switch (intervalType) {
            case 2: {
                TaskReporter reporter;
                // The deep link is tried first; if it fails and the package named in the link is
                // installed, that app is started by package instead. An exception from either
                // helper is logged and leaves openSuccess false, which leads to the toast.
                if (linkUrl.startsWith("android-app://")) {
                    try {
                        openSuccess = OfferWallUtils.openAppByIntent(context, linkUrl);
                        if (!openSuccess && !TextUtils.isEmpty(uriPackage) &&
                                OfferWallUtils.isPackageInstalled(context, uriPackage)) {
                            openSuccess = OfferWallUtils.openAppByPackage(context, uriPackage);
                        }
                    } catch (Exception exception) {
                        Log.e("sdkOffersWall", "Open app by intent fail: " + linkUrl, exception);
                    }
                    // The cast requires context to be a YoumiBaseActivity whenever the deep link
                    // cannot be opened.
                    if (!openSuccess) {
                        ((YoumiBaseActivity) (context)).showToast(R.string.task_detail_no_install_app);
                    }
                } else if (linkUrl.startsWith("https://") || linkUrl.startsWith("http://")) {
                    // Other http(s) links are not opened in this branch; only Play Store details
                    // links go to openPlayStore, and the reporting below runs whether or not
                    // anything opened.
                    if (linkUrl.startsWith("https://play.google.com/store/apps/details?")) {
                        try {
                            openSuccess = OfferWallUtils.openPlayStore(context, linkUrl);
                        } catch (Exception exception) {
                            Log.e("sdkOffersWall", "Open app by google play fail: " + linkUrl, exception);
                        }
                    }
                }
                // Reporting here depends only on packageName, not on openSuccess. If no install
                // task is stored for this user and package, the click details are cached in
                // ReportCache first; in both cases the shared TaskReporter is then flushed.
                if (!TextUtils.isEmpty(packageName)) {
                    String userId = AppConfig.getInstance().userId;
                    InstallTaskStore store = new InstallTaskStore();
                    Object task = store.queryRecord(userId, packageName);
                    if (task != null) {
                        reporter = TaskReporter.instance;
                    } else {
                        ReportCache.instance.cache(userId, packageName, channelId, userClickTime, confirmTime,
                                clickTime, clickPosition);
                        reporter = TaskReporter.instance;
                    }
                    reporter.flush();
                }
            }
            break;
            case 3: {
                TaskReporter reporter;
                // Above Android 10 (Q), this branch sends an immediate report with empty click
                // fields, schedules another with intervalNum * 1000 (30 becomes 30000), flushes,
                // and hands opening to openUrl. That product is int arithmetic, so values above
                // 2147483 wrap. Because openUrl accepts no http(s) link other than a Play Store
                // details page, a plain web link returns false here after the reports were sent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Log.i("sdkOffersWall", "Target Android Version ： " + Build.VERSION.SDK_INT);
                    ReportSender.instance.send(AppConfig.getInstance().userId, packageName, "", "",
                            0L, 0L, 0L, 0);
                    reporter = TaskReporter.instance;
                    reporter.schedule(AppConfig.getInstance().userId, packageName, 0L,
                            intervalNum * 1000, channelId, userClickTime, confirmTime, clickTime, clickPosition);
                    reporter.flush();
                    openSuccess = openUrl(context, linkUrl);
                    return openSuccess;
                }
                // A target package that is not installed gets cached with empty click details
                // before any launch attempt; installation is then queried again to choose the
                // launch path.
                if (!TextUtils.isEmpty(packageName) &&
                        !OfferWallUtils.isPackageInstalled(context, packageName)) {
                    ReportCache.instance.cache(AppConfig.getInstance().userId, packageName,
                            "", 0L, 0L, 0L, 0);
                }
                // An installed target is launched directly, and only a successful launch records a
                // report and flushes.
                if (OfferWallUtils.isPackageInstalled(context, packageName)) {
                    try {
                        openSuccess = OfferWallUtils.openAppByPackage(context, packageName);
                        if (openSuccess) {
                            reporter = TaskReporter.instance;
                            reporter.record(AppConfig.getInstance().userId, packageName, 0L, intervalNum * 1000,
                                    channelId, userClickTime, confirmTime, clickTime, clickPosition);
                            reporter.flush();
                        }
                    } catch (Exception exception) {
                        Log.e("sdkOffersWall", "Open app by package: " + linkUrl, exception);
                    }
                } else if (linkUrl.startsWith("android-app://")) {
                    try {
                        openSuccess = OfferWallUtils.openAppByIntent(context, linkUrl);
                        if (!openSuccess && !TextUtils.isEmpty(uriPackage) &&
                                OfferWallUtils.isPackageInstalled(context, uriPackage)) {
                            openSuccess = OfferWallUtils.openAppByPackage(context, uriPackage);
                        }
                    } catch (Exception exception) {
                        Log.e("sdkOffersWall", "Open app by intent fail: " + linkUrl, exception);
                    }

                    if (!openSuccess) {
                        ((YoumiBaseActivity) (context)).showToast(R.string.task_detail_no_install_app);
                    }

                    // Without a target package there is nothing to report, so false is returned
                    // even if the deep link opened.
                    if (TextUtils.isEmpty(packageName)) {
                        return false;
                    }
                    // On success the report is recorded; on failure an immediate report is sent
                    // and a delayed one scheduled. Neither path flushes, unlike the other
                    // branches.
                    if (openSuccess) {
                        reporter = TaskReporter.instance;
                        reporter.record(AppConfig.getInstance().userId, packageName, 0L, intervalNum * 1000,
                                channelId, userClickTime, confirmTime, clickTime, clickPosition);
                    } else {
                        ReportSender.instance.send(AppConfig.getInstance().userId, packageName,
                                "", "", 0L, 0L, 0L, 0);
                        reporter = TaskReporter.instance;
                        reporter.schedule(AppConfig.getInstance().userId, packageName, 0L,
                                intervalNum * 1000, channelId, userClickTime, confirmTime,
                                clickTime, clickPosition);
                    }
                } else if (linkUrl.startsWith("https://") || linkUrl.startsWith("http://")) {
                    // Web links other than Play Store details pages open nothing and report
                    // nothing; a successful Play Store open sends, schedules and flushes.
                    if (linkUrl.startsWith("https://play.google.com/store/apps/details?")) {
                        try {
                            openSuccess = OfferWallUtils.openPlayStore(context, linkUrl);
                        } catch (Exception exception) {
                            Log.e("sdkOffersWall", "Open app by google play fail: " + linkUrl, exception);
                        }
                    }
                    if (openSuccess) {
                        ReportSender.instance.send(AppConfig.getInstance().userId, packageName,
                                "", "", 0L, 0L, 0L, 0);
                        reporter = TaskReporter.instance;
                        reporter.schedule(AppConfig.getInstance().userId, packageName, 0L,
                                intervalNum * 1000, channelId, userClickTime, confirmTime, clickTime,
                                clickPosition);
                        reporter.flush();
                    }
                    return openSuccess;
                }
                return openSuccess;
            }
        }
        return openSuccess;
    }

    /**
     * The scheme picks the launch strategy, and the result is true only when a helper or
     * startActivity succeeds; empty or unsupported links return false at once.
     */
    public static boolean openUrl(Context context, String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return false;
        }
        if (!(linkUrl.startsWith("market://details?")
                || linkUrl.startsWith("https://play.google.com/store/apps/details?")
                || linkUrl.startsWith("android-app://")
                || linkUrl.startsWith("intent://"))) {
            return false;
        }

        boolean openSuccess = false;
        String uriPackage = extractPackageName(linkUrl);
        Log.i("sdkOffersWall", "Target pkg: " + uriPackage + ", target url: " + linkUrl);
        if (linkUrl.startsWith("android-app://") || linkUrl.startsWith("intent://")) {
            try {
                openSuccess = OfferWallUtils.openAppByIntent(context, linkUrl);
            } catch (Exception exception) {
                Log.e("sdkOffersWall", "Open app by intent fail: " + linkUrl, exception);
            }
            if (!openSuccess && !TextUtils.isEmpty(uriPackage) &&
                    OfferWallUtils.isPackageInstalled(context, uriPackage)) {
                try {
                    openSuccess = OfferWallUtils.openAppByPackage(context, uriPackage);
                } catch (Exception exception) {
                    Log.e("sdkOffersWall", "Open app by package: " + linkUrl, exception);
                }
            }
            // Installation is checked again rather than reused, so the store fallback runs only
            // for a package found missing.
            if (!openSuccess && !TextUtils.isEmpty(uriPackage) &&
                    !OfferWallUtils.isPackageInstalled(context, uriPackage)) {
                String googlePlayUrl = "https://play.google.com/store/apps/details?id="
                        + uriPackage;
                try {
                    openSuccess = OfferWallUtils.openPlayStore(context, googlePlayUrl);
                } catch (Exception exception) {
                    Log.e("sdkOffersWall",
                            "Open app by custom google play fail: " + googlePlayUrl, exception);
                }
            }
        } else if (linkUrl.startsWith("market://details?") || linkUrl.startsWith("https://play.google.com/store/apps/details?")) {
            if (linkUrl.startsWith("market://details?")) {
                try {
                    // Open the market link in the Google Play app, if it can handle it
                    if (context != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                        intent.setPackage("com.android.vending");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity launch from a context that is
                        // not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A null result means the Play Store app cannot handle the link; nothing
                        // starts and false is returned, with no browser fallback for market links.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                            openSuccess = true;
                        }
                    }
                } catch (Exception exception) {
                    Log.e("sdkOffersWall",
                            "Open app by market fail: " + linkUrl, exception);
                }
            } else if (linkUrl.startsWith("https://play.google.com/store/apps/details?")) {
                try {
                    openSuccess = OfferWallUtils.openPlayStore(context, linkUrl);
                } catch (Exception exception) {
                    Log.e("sdkOffersWall",
                            "Open app by google play fail: " + linkUrl, exception);
                }
            }
        }
        return openSuccess;
    }

    /**
     * linkUrl must be non-null, which both callers ensure through their empty checks. Returns null
     * for unrecognized schemes or when the id or package parameter is absent.
     */
    public static String extractPackageName(String linkUrl) {
        String tag;
        String packageName = null;
        int endPkg;
        if (linkUrl.startsWith("market://details?")) {
            tag = "id=";
            int startPkg = linkUrl.indexOf(tag);
            if (startPkg == -1) {
                return null;
            }
            String pkg = linkUrl.substring(startPkg);
            endPkg = pkg.indexOf("&");
            if (endPkg == -1) {
                endPkg = pkg.length();
            }
            packageName = pkg.substring(tag.length(), endPkg);
        } else if (linkUrl.startsWith("https://play.google.com/store/apps/details?")) {
            tag = "id=";
            int startPkg = linkUrl.indexOf(tag);
            if (startPkg == -1) {
                return null;
            }
            String pkg = linkUrl.substring(startPkg);
            endPkg = pkg.indexOf("&");
            if (endPkg == -1) {
                endPkg = pkg.length();
            }
            packageName = pkg.substring(tag.length(), endPkg);
        } else if (linkUrl.startsWith("android-app://")) {
            packageName = linkUrl.substring("android-app://".length(), linkUrl.length());
            endPkg = packageName.indexOf("/");
            if (endPkg == -1) {
                return packageName;
            }
            return packageName.substring(0, endPkg);
        } else if (linkUrl.startsWith("intent://")) {
            tag = ";package=";
            int startPkg = linkUrl.indexOf(tag);
            if (startPkg == -1) {
                return null;
            }
            // The value after ';package=' ends at the next ';' or at the end of the string.
            packageName = linkUrl.substring(startPkg + tag.length(), linkUrl.length());
            endPkg = packageName.indexOf(";");
            if (endPkg == -1) {
                return packageName.substring(0, packageName.length());

            }
            return packageName.substring(0, endPkg);
        }

        return packageName;
    }

    /**
     * Reports root when running which su prints at least one line; a failure to start or read the
     * process, such as the binary being absent, yields false. Any started process is destroyed
     * before returning.
     */
    public static boolean isDeviceRooted() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
