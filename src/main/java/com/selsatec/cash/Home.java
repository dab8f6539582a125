package com.selsatec.cash;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.selsatec.cash.frags.FragCashout;
import com.selsatec.cash.frags.FragEarn;
import com.selsatec.cash.frags.FragGame;
import com.selsatec.cash.frags.FragLeaderboard;
import com.selsatec.cash.frags.FragMain;
import com.selsatec.cash.helper.Misc;

import java.util.HashMap;
import java.util.UUID;

import org.eldatia.mintlib.GetAuth;
import org.eldatia.mintlib.onResponse;

public class Home extends FragmentActivity {
    public static String balance;
    public static SharedPreferences spf;

    private Dialog conDiag;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        spf = PreferenceManager.getDefaultSharedPreferences(this);

        findViewById(R.id.home_nav_main).setOnClickListener(v -> replaceFragment(1));
        findViewById(R.id.home_nav_game).setOnClickListener(v -> replaceFragment(2));
        findViewById(R.id.home_nav_earn).setOnClickListener(v -> replaceFragment(3));
        findViewById(R.id.home_nav_cashout).setOnClickListener(v -> replaceFragment(4));
        findViewById(R.id.home_nav_leaderboard).setOnClickListener(v -> replaceFragment(5));

        if (GetAuth.cred(this) == null) login();
        else start();
    }

    private void login() {
        String uid = spf.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            spf.edit().putString("uid", uid).apply();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        GetAuth.login(this, spf, params, new onResponse() {
            @Override
            public void onSuccess(String res) {
                start();
            }

            @Override
            public void onError(int code, String message) {
                if (isFinishing()) return;
                if (code == -9) {
                    conDiag = Misc.noConnection(conDiag, Home.this, () -> {
                        conDiag.dismiss();
                        login();
                    });
                } else {
                    Misc.showMessage(Home.this, message, true);
                }
            }
        });
    }

    /** Back at the front (from a wall, an offer, a game): the balance may have changed at the server. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (current != 0) readBalance();
    }

    private void start() {
        replaceFragment(1);
        readBalance();
    }

    private void readBalance() {
        GetAuth.balance(this, spf, new onResponse() {
            @Override
            public void onSuccessHashMap(HashMap<String, String> response) {
                balance = response.get("balance");
                ((TextView) findViewById(R.id.home_balance)).setText(balance);
                if (getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof FragCashout tab) tab.showBalance(balance);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(Home.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Shows a tab: 1 main, 2 games, 3 offer walls, 4 cashout, 5 leaderboard. */
    public void replaceFragment(int index) {
        if (index == current || isFinishing()) return;
        Fragment fragment;
        switch (index) {
            case 2 -> fragment = new FragGame();
            case 3 -> fragment = new FragEarn();
            case 4 -> fragment = new FragCashout();
            case 5 -> fragment = new FragLeaderboard();
            default -> fragment = new FragMain();
        }
        current = index;
        getSupportFragmentManager().beginTransaction().replace(R.id.home_frame, fragment).commitAllowingStateLoss();
    }
}
