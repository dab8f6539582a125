package com.selsatec.cash.offers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.cash.R;
import com.selsatec.cash.helper.Misc;
import com.selsatec.cash.helper.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.eldatia.mintlib.Customoffers;
import org.eldatia.mintlib.Tracker;
import org.eldatia.mintlib.onResponse;

/** All custom (premium) offers; opening one goes through Misc.onenUrl (the install tracker). */
public class CusOffers extends Activity {
    private ListView listView;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.list_title)).setText(R.string.premium_offers);
        listView = findViewById(R.id.list_listView);
        progressBar = findViewById(R.id.list_progressBar);
        ArrayList<HashMap<String, String>> list = Variables.getArrayHash("premium_list");
        if (list == null) callNet();
        else show(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Tracker.shouldReload(this)) callNet();
    }

    private void callNet() {
        progressBar.setVisibility(View.VISIBLE);
        Customoffers.getCustomOffers(this, new onResponse() {
            @Override
            public void onSuccessHashListHashMap(HashMap<String, ArrayList<HashMap<String, String>>> overall) {
                ArrayList<HashMap<String, String>> list = new ArrayList<>(overall.get("i"));
                list.addAll(overall.get("s"));
                Variables.setArrayHash("premium_list", list);
                show(list);
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CusOffers.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void show(ArrayList<HashMap<String, String>> list) {
        progressBar.setVisibility(View.GONE);
        if (list.isEmpty()) Toast.makeText(this, R.string.no_offers, Toast.LENGTH_LONG).show();
        listView.setAdapter(new OfferAdapter(this, list));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            HashMap<String, String> offer = list.get(position);
            String url = offer.get("url");
            if (url == null || url.startsWith("market://"))
                Toast.makeText(this, "This offer is not available anymore!", Toast.LENGTH_LONG).show();
            else
                Misc.offerDiag(this, offer.get("image"), offer.get("title"), offer.get("desc"), () -> Misc.onenUrl(this, url));
        });
    }

    /** Rows of offers: image, title, description, amount. */
    static class OfferAdapter extends ArrayAdapter<HashMap<String, String>> {
        OfferAdapter(Context context, ArrayList<HashMap<String, String>> list) {
            super(context, R.layout.list_offer_item, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = View.inflate(parent.getContext(), R.layout.list_offer_item, null);
            HashMap<String, String> offer = getItem(position);
            ((TextView) convertView.findViewById(R.id.list_offer_nameView)).setText(offer.get("title"));
            ((TextView) convertView.findViewById(R.id.list_offer_descView)).setText(Misc.html(offer.get("desc")));
            ((TextView) convertView.findViewById(R.id.list_offer_amtView)).setText(offer.get("amount"));
            ImageView imageView = convertView.findViewById(R.id.list_offer_imageView);
            Picasso.get().load(offer.get("image")).placeholder(R.drawable.anim_loading).into(imageView);
            return convertView;
        }
    }
}
