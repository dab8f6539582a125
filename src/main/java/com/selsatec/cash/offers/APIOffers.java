package com.selsatec.cash.offers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.cash.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.eldatia.mintlib.Offerwalls;
import org.eldatia.mintlib.onResponse;

/** An API offer wall: the offers Offerwalls.api gets from the wall's server; a click opens the offer's link. */
public class APIOffers extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.list_title)).setText(getIntent().getStringExtra("title"));
        ListView listView = findViewById(R.id.list_listView);
        View progressBar = findViewById(R.id.list_progressBar);

        Offerwalls.api(this, getIntent().getStringExtra("id"), new onResponse() {
            @Override
            public void onSuccessListHashMap(ArrayList<HashMap<String, String>> list) {
                progressBar.setVisibility(View.GONE);
                if (list.isEmpty()) Toast.makeText(APIOffers.this, R.string.no_offers, Toast.LENGTH_LONG).show();
                listView.setAdapter(new CusOffers.OfferAdapter(APIOffers.this, list));
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).get("url"))));
                    } catch (Exception e) {
                        Toast.makeText(APIOffers.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(APIOffers.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
