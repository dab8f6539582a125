package com.selsatec.cash.sdkoffers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import java.util.HashMap;

/** Fyber's offer wall for the user: extras "user" and "info" (app_id, security_token). */
public class fyber extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        HashMap<String, String> info = (HashMap<String, String>) getIntent().getSerializableExtra("info");
        if (info == null) {
            finish();
            return;
        }
        Fyber.with(info.get("app_id"), this).withUserId(getIntent().getStringExtra("user"))
                .withSecurityToken(info.get("security_token")).start();
        OfferWallRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                Toast.makeText(fyber.this, "No offers available right now.", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onRequestError(RequestError requestError) {
                Toast.makeText(fyber.this, requestError.getDescription(), Toast.LENGTH_LONG).show();
                finish();
            }
        }).request(this);
    }
}
