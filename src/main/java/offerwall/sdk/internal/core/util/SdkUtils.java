package offerwall.sdk.internal.core.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.network.ApiService;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SdkUtils {
    /** 积分墙接口的地址（以 / 结尾）；测试时指向替身服务器 */
    public static String baseUrl = "https://api.offerwall.example/";

    private static ApiService api;
    private static String apiUrl;

    public static synchronized ApiService getApi() {
        if (api == null || !baseUrl.equals(apiUrl)) {
            apiUrl = baseUrl;
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    /** 加上公共参数（aid, uid, did, lang, ts）与签名 sign = md5(按键排序的 k=v&k=v) */
    public static HashMap<String, String> encodeParams(HashMap<String, String> params) {
        AppConfig config = AppConfig.getInstance();
        TreeMap<String, String> all = new TreeMap<>(params);
        all.put("aid", config.offerWallId);
        all.put("uid", config.userId);
        all.put("did", config.deviceId);
        all.put("lang", config.language);
        all.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        all.values().removeIf(v -> v == null);
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        HashMap<String, String> out = new HashMap<>(all);
        out.put("sign", md5(plain.toString()));
        return out;
    }

    /** 把 from 的公有字段抄到 to（to 属于 from 的类或其子类） */
    public static void copyFields(Object from, Object to) throws IllegalAccessException {
        for (Field f : from.getClass().getFields()) {
            f.set(to, f.get(from));
        }
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 状态栏使用深色图标 */
    public static void applyStatusBarStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
