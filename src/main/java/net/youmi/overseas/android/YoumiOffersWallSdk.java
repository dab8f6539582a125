package net.youmi.overseas.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import net.youmi.overseas.android.mvp.model.ConfigEntity;
import net.youmi.overseas.android.mvp.model.TranslateEntity;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.database.dao.TranslateDao;
import offerwall.sdk.core.internal.database.model.TranslateRecord;
import offerwall.sdk.internal.core.util.SdkUtils;

/** 有米积分墙的入口：init 后 startOffersWall 打开任务列表；积分到账时 EventBus 发出 OfferWallCallbackEntity */
public class YoumiOffersWallSdk {
    private static Application app;

    public static Context getApp() {
        return app;
    }

    /** 初始化：记下应用id与设备信息，并在后台取积分墙的配置与当前语言的界面文字 */
    public static void init(Application application, String appId) {
        app = application;
        AppConfig config = AppConfig.getInstance();
        config.offerWallId = appId;
        config.deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        config.language = Locale.getDefault().getLanguage();
        SdkUtils.getApi().getConfig(SdkUtils.encodeParams(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.getCode() == 0 && r.getData() != null) applyConfig(r.getData());
                }, Throwable::printStackTrace);
        SdkUtils.getApi().getLang(SdkUtils.encodeParams(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                    if (r.getCode() == 0 && r.getData() != null) saveTexts(r.getData());
                }, Throwable::printStackTrace);
    }

    /** 为用户打开积分墙 */
    public static void startOffersWall(Activity activity, String userId) {
        AppConfig.getInstance().userId = userId;
        activity.startActivity(new Intent(activity, YoumiOffersWallActivity.class));
    }

    private static void applyConfig(ConfigEntity c) throws IllegalAccessException {
        SdkUtils.copyFields(c, AppConfig.getInstance());
        if (c.coinUnit == null) AppConfig.getInstance().coinUnit = "";
    }

    /** 界面文字存入数据库：新语言插入，md5 变了则更新 */
    private static void saveTexts(TranslateEntity texts) {
        if (TextUtils.isEmpty(texts.locale)) {
            texts.locale = AppConfig.getInstance().language;
        }
        TranslateDao dao = new TranslateDao();
        TranslateRecord saved = dao.findByLocale(texts.locale);
        if (saved == null) {
            dao.insert(texts);
        } else if (!TextUtils.equals(saved.md5, texts.md5)) {
            dao.update(texts);
        }
    }
}
