/*
 * The start: plays the host app's part under Robolectric (the Android host) against the stand-in ad server,
 * and prints what the SDK answers. Run by the README's start command (mvn test -Dtest=Start).
 */
package com.alrebex.stub;

import com.alrebex.RXError;
import com.alrebex.RXSDK;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AdServer server = new AdServer();
        server.addApp("10001");
        server.addUnit("2001", 2, 10019, new JSONObject().put("scbt", 3));
        final String[] result = new String[1];
        RXSDK.INSTANCE.init("10001", new RXSDK.RXSDKInitListener() {
            @Override
            public void onSDKInitSuccess() {
                result[0] = "RXSDK init success, rxUid=" + RXSDK.INSTANCE.getRXUid();
            }

            @Override
            public void onSDKInitFailure(RXError error) {
                result[0] = "RXSDK init failure: " + error;
            }
        });
        for (int i = 0; i < 1500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(result[0]);
        server.stop();
    }
}
