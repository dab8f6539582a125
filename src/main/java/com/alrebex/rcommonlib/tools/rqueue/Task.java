package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Bundle;

public interface Task {
    void doing(TaskQueue tractor, Bundle bundle);
}
