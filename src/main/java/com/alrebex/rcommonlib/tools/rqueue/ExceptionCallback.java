package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Bundle;

/**
 * 任务执行异常回调
 */
public interface ExceptionCallback {
    void onException(Exception e, Bundle bundle);
}
