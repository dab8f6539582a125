package com.alrebex.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 链接跳转：应用商店、deeplink 与浏览器
 */
public class JumpUtils {

    private static final String MARKET_PACKAGE = "com.android.vending";

    public interface JumpListener {
        void onStart();

        void onSucceed();

        void onFailed(String error);
    }

    /**
     * 打开链接：商店链接优先用 Google Play 打开，其余交给系统（deeplink / 浏览器）
     */
    public static void openUrl(Context context, String url, JumpListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailed("url is empty");
            }
            return;
        }
        if (isMarketUrl(url) && openMarket(context, url)) {
            if (listener != null) {
                listener.onSucceed();
            }
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (listener != null) {
                listener.onSucceed();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 用 Google Play 打开商店链接
     *
     * @return 是否成功打开
     */
    public static boolean openMarket(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(MARKET_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("market://") || url.contains("play.google.com/store");
    }

    /**
     * 非 http(s) 协议的链接（应用 scheme / intent）
     */
    public static boolean isDeepLinkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
