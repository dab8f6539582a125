package org.eldatia.mintlib;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.selsatec.stub.GameViewsExample;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import support.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlotViewsTest extends GameSession {
    @Test
    public void spinsStopsOnTheServersItemsAndReports() throws Exception {
        signIn(50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameViewsExample.class).putExtra("view", "slot");
        GameViewsExample host = Robolectric.buildActivity(GameViewsExample.class, intent).setup().get();
        host.slot.start(300, 1);
        assertFalse(host.slot.canStart());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Idle.until(() -> slotViews.getItemOrder(host.slot) != null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(host.slot.canStart());
        // Robolectric's ViewAnimator flips without animations: run the last column's out-animation, as a frame would
        ViewFlipper last = (ViewFlipper) ((View) ((View) slotViews.getImageViews(host.slot).get(2)).getParent()).getParent();
        Animation out = last.getOutAnimation();
        out.initialize(1, 1, 1, 1);
        out.getTransformation(0, new Transformation());
        out.getTransformation(out.getDuration() + 1, new Transformation());

        JSONObject reply = backend.slotSpins.get(0);
        assertTrue(host.events.contains("slot " + reply.getString("result") + " x" + reply.getInt("mult") + " " + reply.getString("balance")));
        String[] items = reply.getString("items").split(",");
        int offset = slotViews.isTopRowFirst(host.slot) ? 9 : 0;
        for (int i = 0; i < 9; i++) {
            ImageView cell = (ImageView) slotViews.getImageViews(host.slot).get(i + offset);
            assertEquals((int) GameViewsExample.ITEMS.get(Integer.parseInt(items[i])), shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
    }
}
