package com.selsatec.cash.frags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.cash.R;
import com.selsatec.cash.helper.Misc;
import com.selsatec.cash.helper.Surf;
import com.selsatec.cash.offers.APIOffers;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.eldatia.mintlib.GetAuth;
import org.eldatia.mintlib.GetNet;

public class FragEarn extends Fragment {

    private ArrayList<HashMap<String, String>> hashList;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        View fView = inflater.inflate(R.layout.frag_earn, container, false);

        if (context == null || getActivity() == null) return fView;

        RecyclerView listView = fView.findViewById(R.id.frag_earn_recyclerView);
        Misc.setHeader(getActivity(), getString(R.string.offerwalls));

        hashList = GetNet.webInfos(context);
        int a = 0, b = 0, c = 0;

        while (a < hashList.size()) {
            hashList.get(a).put("type", "web");
            b++;
            a++;
        }

        hashList.addAll(GetNet.cpiInfos());
        c = b;

        while (b < hashList.size()) {
            hashList.get(b).put("type", "sdk");
            c++;
            b++;
        }

        hashList.addAll(GetNet.apiInfos());

        while (c < hashList.size()) {
            hashList.get(c).put("type", "api");
            c++;
        }

        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(new ofAdapter());
        return fView;
    }

    private class ofAdapter extends RecyclerView.Adapter<ofAdapter.viewHolder> {

        private final LayoutInflater inflater = LayoutInflater.from(context);
        private final String user = GetAuth.user(context);
        private final String packagename = context.getPackageName();

        @Override
        public viewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new viewHolder(inflater.inflate(R.layout.frag_earn_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            if (hashList.get(position).get("name") == null) return;

            holder.titleView.setText(hashList.get(position).get("title"));
            Picasso.get().load(hashList.get(position).get("image")).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return hashList.size();
        }

        class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView imageView;
            TextView titleView;

            public viewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.frag_earn_item_imageView);
                titleView = itemView.findViewById(R.id.frag_earn_item_nameView);
                itemView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {

                HashMap<String, String> info = hashList.get(getAdapterPosition());
                String type = Objects.requireNonNull(info.get("type"));

                switch (type) {
                    case "web" -> {
                        String url = info.get("url");

                        if (url == null) return;

                        Intent intent = new Intent(context, Surf.class);
                        intent.putExtra("fullscreen", true);
                        String[] parts = url.split("@@@");

                        if (parts.length > 1) {
                            intent.putExtra("url", parts[0]);
                            intent.putExtra("cred", parts[1]);
                        } else {
                            intent.putExtra("url", url.replace("@@@", ""));
                        }
                        context.startActivity(intent);
                    }
                    case "sdk" -> {
                        try {
                            Class<?> c = Class.forName(packagename+".sdkoffers."+info.get("name"));
                            context.startActivity(new Intent(context, c)
                                    .putExtra("user", user)
                                    .putExtra("info", info));
                        } catch (ClassNotFoundException e) {
                            Toast.makeText(context, context.getString(R.string.class_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                    case "api" -> {
                        Intent intent = new Intent(context, APIOffers.class);
                        intent.putExtra("id", info.get("id"));
                        intent.putExtra("title", info.get("title"));
                        context.startActivity(intent);
                    }
                    default -> {
                    }
                }
            }
        }
    }


}
