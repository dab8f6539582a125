package com.selsatec.cash.frags;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selsatec.cash.R;
import com.selsatec.cash.helper.Misc;
import com.selsatec.cash.helper.Variables;
import com.selsatec.cash.helper.fullGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.eldatia.mintlib.GetURL;
import org.eldatia.mintlib.onResponse;

public class FragLeaderboard extends Fragment {
    private Context context;

    private ArrayList<ImageView> avatarViews;
    private ArrayList<CardView> avHolders;
    private ArrayList<TextView> nameViews, amtViews;
    private fullGridView listView;
    private ProgressBar progressBar;

    private ArrayList<HashMap<String, String>> list, list2;
    private Dialog conDiag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        final View rootView = inflater.inflate(R.layout.frag_leaderboard, container, false);
        if (context == null || getActivity() == null) return rootView;

        Misc.setHeader(getActivity(), getString(R.string.leaderboard));

        avatarViews = new ArrayList<>();
        avatarViews.add(rootView.findViewById(R.id.frag_lb_imageView_1));
        avatarViews.add(rootView.findViewById(R.id.frag_lb_imageView_2));
        avatarViews.add(rootView.findViewById(R.id.frag_lb_imageView_3));

        avHolders = new ArrayList<>();
        avHolders.add(rootView.findViewById(R.id.frag_lb_avHolder_1));
        avHolders.add(rootView.findViewById(R.id.frag_lb_avHolder_2));
        avHolders.add(rootView.findViewById(R.id.frag_lb_avHolder_3));

        nameViews = new ArrayList<>();
        nameViews.add(rootView.findViewById(R.id.frag_lb_nameView_1));
        nameViews.add(rootView.findViewById(R.id.frag_lb_nameView_2));
        nameViews.add(rootView.findViewById(R.id.frag_lb_nameView_3));

        amtViews = new ArrayList<>();
        amtViews.add(rootView.findViewById(R.id.frag_lb_amtView_1));
        amtViews.add(rootView.findViewById(R.id.frag_lb_amtView_2));
        amtViews.add(rootView.findViewById(R.id.frag_lb_amtView_3));

        listView = rootView.findViewById(R.id.frag_lb_listView);

        progressBar = rootView.findViewById(R.id.frag_lb_progressBar);

        list = Variables.getArrayHash("leaderboard_list");
        if (list == null)
            netCall();
        else
            initList();

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (list2 != null) {
            list2.addAll(list);
            Variables.setArrayHash("leaderboard_list", list2);
        }

        super.onDestroy();
    }

    private void netCall() {
        progressBar.setVisibility(View.VISIBLE);
        GetURL.leaderboard(context, new onResponse() {
            @Override
            public void onSuccessListHashMap(ArrayList<HashMap<String, String>> list) {
                progressBar.setVisibility(View.GONE);

                FragLeaderboard.this.list = list;
                initList();
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
                if (code == -9)
                    conDiag = Misc.noConnection(conDiag, context, () -> {
                        netCall();
                        conDiag.dismiss();
                    });
                else
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initList() {
        int size = list.size();
        for (int i = 0; i < 3; i++) {
            if (size > i) {
                nameViews.get(i).setText(list.get(i).get("n"));
                amtViews.get(i).setText(list.get(i).get("r"));
                Picasso.get().load(list.get(i).get("a")).placeholder(R.drawable.avatar).into(avatarViews.get(i));
            } else {
                avHolders.get(i).setVisibility(View.GONE);
                nameViews.get(i).setVisibility(View.GONE);
                amtViews.get(i).setVisibility(View.GONE);
            }
        }
        if (size > 3) {
            list2 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list2.add(list.get(0));
                list.remove(0);
            }
            listView.setAdapter(new rAdapter(context));
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    private class rAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final int norm, youColor;

        rAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            youColor = ContextCompat.getColor(context, R.color.yellow_1);
            norm = Color.WHITE;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.frag_leaderboard_item, parent, false);

            TextView rankView = convertView.findViewById(R.id.frag_leaderboard_item_rank);
            TextView nameView = convertView.findViewById(R.id.frag_leaderboard_item_name);
            TextView rewardView = convertView.findViewById(R.id.frag_leaderboard_item_reward);
            rankView.setText(String.valueOf(position + 4));
            nameView.setText(list.get(position).get("n"));
            rewardView.setText(list.get(position).get("r"));

            ImageView avatarView = convertView.findViewById(R.id.frag_leaderboard_item_avatar);
            Picasso.get().load(list.get(position).get("a")).placeholder(R.drawable.avatar).into(avatarView);

            if (list.get(position).get("y").equals("y")) {
                rankView.setTextColor(youColor);
                nameView.setTextColor(youColor);
                rewardView.setTextColor(youColor);
            } else {
                rankView.setTextColor(norm);
                nameView.setTextColor(norm);
                rewardView.setTextColor(norm);
            }

            return convertView;
        }
    }
}
