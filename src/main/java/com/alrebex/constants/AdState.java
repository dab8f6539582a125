package com.alrebex.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告加载/展示状态
 */
public final class AdState {
    public static final int IDLE = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int LOADING = 3;

    @IntDef({IDLE, SUCCESS, FAILED, LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateDef {
    }
}
