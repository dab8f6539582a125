package app.db.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 积分墙的工具：建表语句、图片、打开应用与链接 */
public class OfferWallUtils {

    public static String taskTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_install_task_info (userId TEXT, packageName TEXT, reportId TEXT,"
                + " taskId INTEGER, adId INTEGER, stepId INTEGER, step INTEGER)";
    }

    public static String installedPackagesTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_installed_packages (userId TEXT, packages TEXT)";
    }

    public static String popupTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_popup_ads (userId TEXT, oid INTEGER, showTime TEXT)";
    }

    public static String translateTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_translate_str (locale TEXT PRIMARY KEY, md5 TEXT, earn TEXT, points TEXT,"
                + " task TEXT, record TEXT, customerService TEXT, userAgreement TEXT, userId TEXT, ongoing TEXT,"
                + " rewarded TEXT, detail TEXT, whatToDo TEXT, lastClick TEXT, showRewardsWithin3Months TEXT,"
                + " onlyTaskOpenedWithin7DaysWillBeDisplayed TEXT, accessDenied TEXT, turnOffVpnProxy TEXT, ok TEXT,"
                + " clickAnyTask TEXT, completeTheTaskAccordingToTheInstructions TEXT, obtainTheRewards TEXT,"
                + " clickHereToQuicklyOpenATask TEXT, continueTasks TEXT, pleaseClickToContinue TEXT,"
                + " notRecommendingInOneDay TEXT, confirm TEXT)";
    }

    public static String sdkTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_sdk_info (appId TEXT, userId TEXT, registerTime TEXT)";
    }

    public static String eventRecordTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_event_data_record (uid TEXT, aid INTEGER, oid INTEGER, eventFrom INTEGER,"
                + " event INTEGER, pkg TEXT, eventTime TEXT)";
    }

    public static String appRunningTimeTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_app_running_time (userId TEXT, packageName TEXT, ranTime INTEGER,"
                + " targetTime INTEGER, reportId TEXT, taskId INTEGER, adId INTEGER, stepId INTEGER, step INTEGER)";
    }

    public static String packageIntentTableSql() {
        return "CREATE TABLE IF NOT EXISTS youmi_package_intent (userId TEXT, packageName TEXT, intent TEXT, reportId TEXT,"
                + " taskId INTEGER, adId INTEGER, stepId INTEGER, step INTEGER)";
    }

    public static void logInfo(String tag, String msg) {
        Log.i("youmiOffersWall", tag + ": " + msg);
    }

    public static void logError(String tag, String msg) {
        Log.e("youmiOffersWall", tag + ": " + msg);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(view);
        }
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** 用 deeplink 打开应用 */
    public static boolean openDeepLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** android-app:// 或 intent:// 链接 */
    public static boolean openAppByIntent(Context context, String url) throws Exception {
        int flags = url.startsWith("intent://") ? Intent.URI_INTENT_SCHEME : Intent.URI_ANDROID_APP_SCHEME;
        Intent intent = Intent.parseUri(url, flags);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return start(context, intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openAppByPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent);
    }

    /** 商店页：有 Google Play 时用它打开，否则交给浏览器 */
    public static boolean openPlayStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        return start(context, intent);
    }
}
