package com.selsatec.cash.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.cash.Home;
import com.selsatec.cash.R;
import com.selsatec.cash.SignedIn;
import com.selsatec.cash.account.wHistory;
import com.selsatec.cash.ftec.jalvoLia;
import com.selsatec.cash.helper.Variables;

import org.eldatia.mintlib.GetAuth;
import org.eldatia.mintlib.onResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class CashoutTest extends SignedIn {

    @Before
    public void shop() throws Exception {
        backend.gifts.clear();
        backend.gifts.add(new JSONObject().put("name", "PayPal").put("image", backend.url("paypal.png")).put("desc", "To your PayPal email").put("type", "2")
                .put("items", new JSONArray()
                        .put(new JSONObject().put("id", "p1").put("currency", "USD").put("amount", "$1").put("coins", "1000"))
                        .put(new JSONObject().put("id", "p5").put("currency", "USD").put("amount", "$5").put("coins", "5000"))));
        backend.payoutWait = 0;
        user.ftStatus = "1";
        backend.live = true;
        user.balance = 3000;
        user.payoutNote = null;
    }

    private void openCashout() {
        tab(R.id.home_nav_cashout);
        Idle.until(() -> home.findViewById(R.id.frag_cashout_item_amtView) != null && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gift item with this amount. */
    private void pick(String amount) {
        View item = itemOf(home.findViewById(R.id.frag_cashout_frame), amount);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog if it is the redeem dialog. */
    private static Dialog redeemDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_redeem_title) != null ? d : null;
    }

    private static View itemOf(View v, String amount) {
        if (v instanceof TextView && v.getId() == R.id.frag_cashout_item_amtView && amount.equals(((TextView) v).getText().toString()))
            return (View) v.getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = itemOf(((ViewGroup) v).getChildAt(i), amount);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheGiftsTheHistoryAndTheNextPayoutTime() throws Exception {
        long next = (System.currentTimeMillis() / 60000 + 120) * 60 + 30;
        backend.payoutWait = 3600;
        user.payouts.add(new JSONObject().put("name", "PayPal").put("amount", "$1").put("title", "PayPal $1").put("status", "1").put("time", next - 3600));
        openCashout();

        assertEquals("Next payout request at: " + new SimpleDateFormat("dd MMM hh:mm a", Locale.getDefault()).format(new Date(next * 1000 - backend.clockAhead)),
                ((TextView) home.findViewById(R.id.frag_cashout_timeView)).getText().toString());
        assertEquals("PayPal", ((TextView) home.findViewById(R.id.frag_cashout_list_titleView)).getText().toString());
        assertEquals("1000", ((TextView) itemOf(home.findViewById(R.id.frag_cashout_frame), "$1").findViewById(R.id.frag_cashout_item_coinView)).getText().toString());
        assertEquals("5000", ((TextView) itemOf(home.findViewById(R.id.frag_cashout_frame), "$5").findViewById(R.id.frag_cashout_item_coinView)).getText().toString());
        assertEquals("PayPal $1;@1", FragCashout.histData.get("0"));
        assertTrue(Variables.fTec);
    }

    @Test
    public void aBalanceWithAnEmptyPayoutTimeOpensTheTabWithThatBalance() {
        user.payoutNote = "";
        openCashout();

        assertNull(ShadowToast.getTextOfLatestToast());
        pick("$1");
        assertEquals("PayPal $1", ((TextView) redeemDialog().findViewById(R.id.dialog_redeem_title)).getText().toString());
        redeemDialog().dismiss();
        pick("$5");
        assertEquals(home.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemTakesTheCoinsRecordsThePayoutAndOpensTheHistory() {
        user.balance = 5500;
        openCashout();
        pick("$1");
        Dialog dialog = redeemDialog();
        int sent = backend.received("redeem").size();
        assertEquals("PayPal $1", ((TextView) dialog.findViewById(R.id.dialog_redeem_title)).getText().toString());

        dialog.findViewById(R.id.dialog_redeem_btn).performClick();
        assertEquals("Fill the input field.", ((TextView) dialog.findViewById(R.id.dialog_redeem_error)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_redeem_edittext)).setText("me at mail");
        dialog.findViewById(R.id.dialog_redeem_btn).performClick();
        assertEquals("Enter a valid email address.", ((TextView) dialog.findViewById(R.id.dialog_redeem_error)).getText().toString());
        assertEquals(sent, backend.received("redeem").size());
        ((EditText) dialog.findViewById(R.id.dialog_redeem_edittext)).setText("me@mail.example");
        dialog.findViewById(R.id.dialog_redeem_btn).performClick();
        Idle.until(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(wHistory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sent + 1, backend.received("redeem").size());
        assertEquals(4500, user.balance);
        assertEquals("me@mail.example", user.payouts.get(0).optString("to"));
        assertEquals("0", user.payouts.get(0).optString("status"));
        assertEquals("PayPal $1;@0", FragCashout.histData.get("0"));
        pick("$5");
        assertEquals(home.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAtTheFrontHomeTheOpenAndTheCachedCashoutShowTheServersBalance() {
        openCashout();
        user.balance = 5000;
        controller.pause().stop().restart().start().resume();
        Idle.until(() -> "5000".equals(Home.balance));
        assertEquals("5000", ((TextView) home.findViewById(R.id.home_balance)).getText().toString());
        pick("$5");
        assertEquals("PayPal $5", ((TextView) redeemDialog().findViewById(R.id.dialog_redeem_title)).getText().toString());
        redeemDialog().dismiss();
        tab(R.id.home_nav_main);
        openCashout();
        pick("$5");
        assertEquals("PayPal $5", ((TextView) redeemDialog().findViewById(R.id.dialog_redeem_title)).getText().toString());
    }

    @Test
    public void theBalanceIsCheckedBeforeAndByTheServer() {
        openCashout();
        pick("$5");
        assertEquals(home.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
        assertNull(redeemDialog());

        user.balance = 500;
        pick("$1");
        Dialog dialog = redeemDialog();
        ((EditText) dialog.findViewById(R.id.dialog_redeem_edittext)).setText("me@mail.example");
        dialog.findViewById(R.id.dialog_redeem_btn).performClick();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Insufficient balance", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(500, user.balance);
        assertTrue(user.payouts.isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theFaceCheckGatesTheRedeemUntilItPasses() {
        user.ftStatus = "0";
        backend.live = false;
        openCashout();
        pick("$1");
        Intent check = shadowOf(home).getNextStartedActivity();
        assertEquals(jalvoLia.class.getName(), check.getComponent().getClassName());
        assertNull(redeemDialog());

        jalvoLia failed = Robolectric.buildActivity(jalvoLia.class, check).setup().get();
        Idle.until(failed::isFinishing);
        assertEquals("Face check failed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", user.ftStatus);
        pick("$1");
        assertEquals(jalvoLia.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        backend.live = true;
        jalvoLia passed = Robolectric.buildActivity(jalvoLia.class, check).setup().get();
        Idle.until(passed::isFinishing);
        assertEquals("1", user.ftStatus);
        assertTrue(Variables.fTec);
        pick("$1");
        assertEquals("PayPal $1", ((TextView) redeemDialog().findViewById(R.id.dialog_redeem_title)).getText().toString());

        // the check is this user's: another user signed in on this device still has to pass it
        redeemDialog().dismiss();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "another-device");
        String[] signedIn = {null};
        GetAuth.login(home, Home.spf, params, new onResponse() {
            @Override
            public void onSuccess(String res) {
                signedIn[0] = res;
            }
        });
        Idle.until(() -> signedIn[0] != null);
        tab(R.id.home_nav_main);
        Variables.setArrayHash("gift_list", null);
        openCashout();
        pick("$1");
        assertEquals(jalvoLia.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
