package com.selsatec.cash.ftec;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvolia.sdk.LivenessCheck;
import com.selsatec.cash.helper.Variables;

import org.eldatia.mintlib.GetAuth;
import org.eldatia.mintlib.GetURL;

/** The face check that opens the cashout: a jalvolia liveness session whose face scan the server verifies. */
public class jalvoLia extends Activity {
    static final String DEVICE_KEY = "selsatec-cash-device";
    static final String PUBLIC_KEY = "jalvolia-public-key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        new LivenessCheck(this, DEVICE_KEY, PUBLIC_KEY, GetURL.baseUrl + "ft/check", GetAuth.cred(this), (passed, message) -> {
            if (passed) Variables.fTec = true;
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish();
        }).start();
    }
}
