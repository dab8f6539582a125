package org.eldatia.mintlib;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selsatec.stub.GameViewsExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchItTest {

    private static void swipe(scratchIt view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 20; x <= 400; x += 20) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, y, 0));
    }

    @Test
    public void scratchingUncoversAndReportsTheShare() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameViewsExample.class).putExtra("view", "scratch");
        GameViewsExample host = Robolectric.buildActivity(GameViewsExample.class, intent).setup().get();
        swipe(host.scratch, 100);
        swipe(host.scratch, 300);
        assertEquals("start", host.events.get(0));
        assertEquals(3, host.events.size());
        float first = Float.parseFloat(host.events.get(1).substring(10)), second = Float.parseFloat(host.events.get(2).substring(10));
        assertTrue(first > 5 && first < 50);
        assertTrue(second > first && second < 100);
    }
}
