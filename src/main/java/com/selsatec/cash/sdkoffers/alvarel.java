package com.selsatec.cash.sdkoffers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvarel.sdkone.offerwall.OfferWall;
import com.alvarel.sdkone.offerwall.OfferWallConfig;
import com.alvarel.sdkone.offerwall.models.OfferWallInitListener;

import java.util.HashMap;

public class alvarel extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        String user = getIntent().getStringExtra("user");
        HashMap<String, String> info = (HashMap<String, String>) getIntent().getSerializableExtra("info");
        OfferWall.init(new OfferWallConfig(this, info.get("app_id"), user), new OfferWallInitListener() {
            @Override
            public void onInitSuccess() {
                Toast.makeText(alvarel.this, "Offerwall is ready", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onInitFailed(String message) {
                Toast.makeText(alvarel.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
