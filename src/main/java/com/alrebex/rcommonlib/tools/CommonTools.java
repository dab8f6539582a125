package com.alrebex.rcommonlib.tools;

import android.content.Context;

/**
 * 公共工具初始化：注册网络状态监听供 {@link NetworkTypeDetector} 使用
 */
public class CommonTools {

    public static void init(Context context) {
        NetworkTypeDetector.registerCallback(context.getApplicationContext());
    }
}
