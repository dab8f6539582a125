package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.open.R;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.api.RXWallState;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.OwServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class PrizeTabTest {

    private OwServer server;
    private RXWallActivity wall;
    private final List<String> rewarded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new OwServer();
        server.addApp("10001");
        server.gifts.add(new JSONObject().put("prize_id", "g1").put("name", "Sword").put("price", 100).put("prize_type", 1));
        server.calls.add(new JSONObject().put("call_id", 7).put("p_prefix", 62).put("price", 40).put("c_code", "IDR"));
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        Sdk.init("10001");
        RXWallApi.INSTANCE.setUserId("u1");
        RXWallApi.INSTANCE.setOfferWallPrizeRewardListener(rewarded::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openWall(int gold) {
        server.prizeUser("u1").gold = gold;
        OWSetting setting = new OWSetting();
        setting.setPrizeShow(1);
        setting.setRiskControl(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RXWallState.getInstance().startOfferWall(host, new OWConfig("10001", "3001", 14, "r1", "", "", setting));
        wall = Robolectric.buildActivity(RXWallActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        awaitBalance(gold);
    }

    private void awaitBalance(int gold) {
        Idle.until(() -> balance().equals(gold + " RXP"));
        assertEquals(gold + " RXP", balance());
    }

    private String balance() {
        return ((TextView) wall.findViewById(R.id.roulax_myprize_balance_text)).getText().toString();
    }

    private void click(int id) {
        Idle.until(() -> wall.findViewById(id) != null);
        wall.findViewById(id).performClick();
    }

    private View item(int listId, int position) {
        RecyclerView list = wall.findViewById(listId);
        Idle.until(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View soldOut(int position) {
        return item(R.id.roulax_myprize_inappprize_list, position).findViewById(R.id.roulax_inapp_prize_item_soldout);
    }

    private RecyclerView openRecords() {
        click(R.id.roulax_myprize_record_go);
        Idle.until(() -> wall.findViewById(R.id.roulax_myprize_record_vp) != null);
        return wall.findViewById(R.id.roulax_myprize_record_list);
    }

    private void exchangePhoneCredit(String number) {
        item(R.id.roulax_myprize_phone_list, 0).performClick();
        click(R.id.roulax_phone_prize_exchange_btn);
        Idle.until(() -> wall.findViewById(R.id.roulax_phone_prize_number_edit) != null);
        ((EditText) wall.findViewById(R.id.roulax_phone_prize_number_edit)).setText(number);
        click(R.id.roulax_phone_prize_number_edit_btn);
    }

    private static String toast() {
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void myPrizeTabExchangesBothPrizeKindsAndListsTheRecords() throws Exception {
        openWall(150);

        item(R.id.roulax_myprize_inappprize_list, 0).performClick();
        click(R.id.roulax_inapp_prize_exchange_btn);
        awaitBalance(50);
        assertNull(wall.findViewById(R.id.roulax_inapp_prize_exchange_btn));
        assertEquals(List.of("g1"), rewarded);
        Idle.until(() -> server.prizeUser("u1").gifts.get(0).optInt("status") == 2);
        assertEquals(2, server.prizeUser("u1").gifts.get(0).optInt("status"));

        exchangePhoneCredit("81234567");
        assertEquals("+62 81234567", ((TextView) wall.findViewById(R.id.roulax_phone_prize_number_confirm_text)).getText().toString());
        click(R.id.roulax_phone_prize_number_confirm);
        awaitBalance(10);
        assertEquals("81234567", server.prizeUser("u1").calls.get(0).optString("p_num"));
        assertNull(wall.findViewById(R.id.roulax_phone_prize_number_confirm));

        RecyclerView inApp = openRecords();
        assertEquals(1, inApp.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) wall.findViewById(R.id.roulax_phoneprize_record_list)).getAdapter().getItemCount());
    }

    @Test
    public void exchangeRulesShowTheCodesMessagesAndRecordsFollowExchanges() throws Exception {
        server.gifts.add(new JSONObject().put("prize_id", "g2").put("name", "Skin").put("price", 20).put("prize_type", 2));
        openWall(30);

        exchangePhoneCredit("");
        assertEquals(wall.getString(R.string.roulax_prize_phone_num_error), toast());
        assertNull(wall.findViewById(R.id.roulax_phone_prize_number_confirm));

        ((EditText) wall.findViewById(R.id.roulax_phone_prize_number_edit)).setText("81234567");
        click(R.id.roulax_phone_prize_number_edit_btn);
        click(R.id.roulax_phone_prize_number_confirm);
        String tooLow = wall.getString(R.string.roulax_insufficient_rxp);
        assertEquals(tooLow, toast());
        assertNull(wall.findViewById(R.id.roulax_phone_prize_number_edit));

        item(R.id.roulax_myprize_inappprize_list, 0).performClick();
        click(R.id.roulax_inapp_prize_exchange_btn);
        assertEquals(tooLow, toast());
        assertEquals("30 RXP", balance());

        assertEquals(View.GONE, openRecords().getVisibility());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.roulax_myprize_record_nodata).getVisibility());
        click(R.id.roulax_myprize_record_close);

        item(R.id.roulax_myprize_inappprize_list, 1).performClick();
        click(R.id.roulax_inapp_prize_exchange_btn);
        awaitBalance(10);
        Idle.until(() -> soldOut(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, soldOut(1).getVisibility());
        assertEquals(View.GONE, soldOut(0).getVisibility());
        assertEquals(1, openRecords().getAdapter().getItemCount());
    }
}
