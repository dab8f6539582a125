package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import offerwall.sdk.core.internal.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class OpenWallTest extends WallCase {
    @Test
    public void startOffersWallListsTheServersOffers() {
        YoumiOffersWallActivity wall = Wall.open();
        RecyclerView list = wall.findViewById(R.id.rv_offer);

        assertEquals(3, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_offer_name);
        TextView coins = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_offer_coin);
        assertEquals("Survey Two", name.getText().toString());
        assertEquals("20", coins.getText().toString());
        assertEquals(Wall.USER, AppConfig.getInstance().userId);
        assertEquals(Wall.AID, server.received("v1").get(0).get("aid"));
    }
}
