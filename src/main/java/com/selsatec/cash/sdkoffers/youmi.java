package com.selsatec.cash.sdkoffers;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

import net.youmi.overseas.android.YoumiOffersWallSdk;

/** Youmi's offer wall: extras "user" (the user id) and "info" (the wall's settings, "aid" = Youmi app id). */
public class youmi extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        HashMap<String, String> info = (HashMap<String, String>) getIntent().getSerializableExtra("info");
        YoumiOffersWallSdk.init(getApplication(), info.get("aid"));
        YoumiOffersWallSdk.startOffersWall(this, getIntent().getStringExtra("user"));
        finish();
    }
}
