package com.selsatec.cash.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selsatec.cash.R;
import com.selsatec.cash.helper.Misc;

import java.util.ArrayList;
import java.util.HashMap;

import org.eldatia.mintlib.GetURL;
import org.eldatia.mintlib.onResponse;

/** The user's payout requests, newest first, with their date and state. */
public class wHistory extends Activity {
    private Dialog conDiag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whistory);
        load();
    }

    private void load() {
        ProgressBar progressBar = findViewById(R.id.whistory_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        GetURL.history(this, new onResponse() {
            @Override
            public void onSuccessListHashMap(ArrayList<HashMap<String, String>> list) {
                progressBar.setVisibility(View.GONE);
                for (HashMap<String, String> item : list) {
                    item.put("line", item.get("date") + " · " + getString(state(item.get("status"))));
                }
                ListView listView = findViewById(R.id.whistory_listView);
                listView.setAdapter(new SimpleAdapter(wHistory.this, list, android.R.layout.simple_list_item_2,
                        new String[]{"title", "line"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onError(int code, String error) {
                progressBar.setVisibility(View.GONE);
                if (code == -9) {
                    conDiag = Misc.noConnection(conDiag, wHistory.this, () -> {
                        load();
                        conDiag.dismiss();
                    });
                } else {
                    Toast.makeText(wHistory.this, error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private static int state(String status) {
        return "1".equals(status) ? R.string.payout_paid : "2".equals(status) ? R.string.payout_rejected : R.string.payout_pending;
    }
}
