package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailTest extends WallCase {
    @Test
    public void aClickOnAnOfferLoadsTheSignedCheckAndOpensItsDetail() {
        YoumiOffersWallActivity wall = Wall.open();
        RecyclerView list = wall.findViewById(R.id.rv_offer);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Uri check = Uri.parse(shadowOf(wall.listFragment.antiCheatingView).getLastLoadedUrl());
        assertEquals(server.url("v1/zz"), check.toString().substring(0, check.toString().indexOf('?')));
        assertEquals("1", check.getQueryParameter("oid"));
        assertEquals(Wall.USER, check.getQueryParameter("uid"));
        assertEquals(32, check.getQueryParameter("sign").length());
        server.detailDelayMs = 300;
        ShadowActivity.IntentForResult started = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        YoumiTaskDetailActivity detail = Robolectric.buildActivity(YoumiTaskDetailActivity.class, started.intent).setup().get();
        Idle.until(() -> detail.taskDetail != null && !server.events.isEmpty());

        assertEquals("Task Detail", detail.titleText.getText().toString());
        assertEquals("Get 50 coins", detail.doTaskText.getText().toString());
        RecyclerView steps = detail.stepRecyclerView;
        Wall.layout(steps);
        assertEquals("Game One", ((TextView) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("Steps", ((TextView) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_todo)).getText().toString());
        assertEquals("Game One step 1", ((TextView) steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_step_title)).getText().toString());
        assertEquals("1", server.events.get(0).get("oid").getAsString());
        assertEquals(2, server.events.get(0).get("eventFrom").getAsInt());
        assertEquals("com.game.one", server.events.get(0).get("pkg").getAsString());
        assertEquals(Wall.USER, server.events.get(0).get("uid").getAsString());
    }
}
