package org.eldatia.mintlib;

import android.content.Intent;

import com.selsatec.stub.Backend;
import com.selsatec.stub.GameViewsExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import support.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircleViewsTest extends GameSession {

    @Before
    public void setUp() throws Exception {
        backend.wheel.addAll(Arrays.asList(5, 10, 20, 50));
    }

    private GameViewsExample spin(int multiplier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameViewsExample.class).putExtra("view", "wheel");
        GameViewsExample host = Robolectric.buildActivity(GameViewsExample.class, intent).setup().get();
        host.wheel.multiply(multiplier);
        host.wheel.startRotation();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return host;
    }

    @Test
    public void spinsLandsOnTheServersSliceAndPays() {
        Backend.User user = signIn(100);
        GameViewsExample host = spin(2);
        Idle.until(() -> circleViews.isBusy(host.wheel));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(host.landed != null);
        int index = backend.wheelSpins.get(0);
        assertEquals(String.valueOf(index), host.landed.get("index"));
        assertEquals(index, circleViews.getSelectedIndex(host.wheel));
        float middle = (index + 0.5f) * 90 + host.wheel.getRotation();
        assertEquals(270f, ((middle % 360) + 360) % 360, 0.5f);
        assertEquals(100 - 20 + Arrays.asList(5, 10, 20, 50).get(index) * 2, user.balance);
        assertFalse(host.wheel.isRunning());
    }

    @Test
    public void lowCreditStopsTheWheel() {
        signIn(5);
        GameViewsExample host = spin(1);
        Idle.until(() -> host.events.contains("low credit"));
        assertFalse(host.wheel.isRunning());
        assertTrue(backend.wheelSpins.isEmpty());
    }
}
