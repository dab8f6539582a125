package com.selsatec.cash.frags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selsatec.cash.Home;
import com.selsatec.cash.R;
import com.selsatec.cash.helper.Misc;
import com.selsatec.cash.helper.Surf;
import com.selsatec.cash.helper.Variables;
import com.selsatec.cash.helper.fullGridView;
import com.selsatec.cash.offers.CusOffers;
import com.selsatec.cash.sdkoffers.fyber;
import com.selsatec.cash.sdkoffers.alvarel;
import com.selsatec.cash.sdkoffers.youmi;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.eldatia.mintlib.Customoffers;
import org.eldatia.mintlib.GetAuth;
import org.eldatia.mintlib.GetNet;
import org.eldatia.mintlib.GetURL;
import org.eldatia.mintlib.Tracker;
import org.eldatia.mintlib.onResponse;

public class FragMain extends Fragment {
    private Context context;
    private Activity activity;
    public android.view.LayoutInflater inflater1;
    private View rootView;

    private View hTitleHolder;
    private fullGridView gridView;

    private String user;
    private HashMap<String, String> fyData, btn1Data, btn2Data, btn3Data, btn4Data, btn5Data, btn6Data;

    private boolean isLive, shouldReload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        rootView = inflater.inflate(R.layout.frag_main, container, false);
        if (context == null || activity == null) return rootView;

        isLive=true;

        hTitleHolder = rootView.findViewById(R.id.frag_main_cof);
        hTitleHolder.setVisibility(View.GONE);

        inflater1 = LayoutInflater.from(context);

        Misc.setHeader(activity, null);
        user = GetAuth.user(context);

        ImageView playTime=rootView.findViewById(R.id.frag_main_playTime);
        fyData=GetNet.sdkInfo("infos_sdk","fyber", new String[]{"app_id","security_token"});
        String fyAppId=fyData.get("app_id");
        if (fyAppId!=null && !fyAppId.isEmpty())
            playTime.setOnClickListener(v-> startActivity(new Intent(context, fyber.class).putExtra("user", GetAuth.user(context)).putExtra("info", fyData)));
        else
            playTime.setVisibility(View.GONE);

        rootView.findViewById(R.id.frag_main_cof_vAll).setOnClickListener(v-> startActivity(new Intent(context, CusOffers.class)));

        rootView.findViewById(R.id.frag_main_offerwall_vAll).setOnClickListener(v-> ((Home) activity).replaceFragment(3));

        callCus();

        View btn1 = rootView.findViewById(R.id.frag_main_offerwall_1);

        View btn2 = rootView.findViewById(R.id.frag_main_offerwall_2);

        View btn3 = rootView.findViewById(R.id.frag_main_offerwall_3);

        View btn4 = rootView.findViewById(R.id.frag_main_offerwall_4);

        View btn5 = rootView.findViewById(R.id.frag_main_offerwall_5);

        View btn6 = rootView.findViewById(R.id.frag_main_offerwall_6);

        ArrayList<HashMap<String, String>> webList = GetNet.webInfos(context);
        for (int i = 0; i < webList.size(); i++) {
            String name = webList.get(i).get("name");
            if (name == null) continue;

            if (name.toLowerCase().startsWith("revu")) {
                btn1Data = webList.get(i);
            } else if (name.toLowerCase().startsWith("torox")) {
                btn3Data = webList.get(i);
            } else if (name.toLowerCase().startsWith("adswedmedia")) {
                btn4Data = webList.get(i);
            } else if (name.toLowerCase().startsWith("lootably")) {
                btn6Data = webList.get(i);
            }
        }

        btn2Data = new HashMap<>();
        ArrayList<HashMap<String, String>> cpiList = GetNet.cpiInfos();
        for (int i = 0; i < cpiList.size(); i++) {
            String name = cpiList.get(i).get("name");
            if (name == null) continue;

            if (name.toLowerCase().startsWith("youmi")) {
                btn2Data = cpiList.get(i);
            } else if (name.toLowerCase().startsWith("alvarel")) {
                btn5Data = cpiList.get(i);
            }
        }

        if (btn1Data != null) {
            TextView offerName = rootView.findViewById(R.id.frag_main_offerwall_1_nameView);
            offerName.setText(btn1Data.get("title"));

            ImageView offerImage = rootView.findViewById(R.id.frag_main_offerwall_1_imageView);
            Picasso.get().load(btn1Data.get("image")).placeholder(R.drawable.anim_loading).resize(300, 300).into(offerImage);

            btn1.setOnClickListener(v -> {
                String url=btn1Data.get("url");
                if (url==null) return;

                Intent intent = new Intent(context, Surf.class);
                intent.putExtra("fullscreen", true);

                String[] params=url.split("@@@");
                if (params.length>1) {
                    intent.putExtra("url", params[0]);
                    intent.putExtra("cred", params[1]);
                }else
                    intent.putExtra("url", url.replace("@@@",""));

                startActivity(intent);
            });
        } else {
            btn1.setVisibility(View.GONE);
        }

        String aid = btn2Data.get("aid");
        if (aid == null || aid.isEmpty() || aid.equals("null"))
            btn2.setVisibility(View.GONE);
        else {
            TextView offerName = rootView.findViewById(R.id.frag_main_offerwall_2_nameView);
            offerName.setText(btn2Data.get("title"));

            ImageView offerImage = rootView.findViewById(R.id.frag_main_offerwall_2_imageView);
            Picasso.get().load(btn2Data.get("image")).placeholder(R.drawable.anim_loading).resize(300, 300).into(offerImage);

            btn2.setOnClickListener(v -> startActivity(new Intent(context, youmi.class).putExtra("user", user).putExtra("info", btn2Data)));
        }

        if (btn3Data != null) {
            TextView offerName = rootView.findViewById(R.id.frag_main_offerwall_3_nameView);
            offerName.setText(btn3Data.get("title"));

            ImageView offerImage = rootView.findViewById(R.id.frag_main_offerwall_3_imageView);
            Picasso.get().load(btn3Data.get("image")).placeholder(R.drawable.anim_loading).resize(300, 300).into(offerImage);

            btn3.setOnClickListener(v -> {
                String url=btn3Data.get("url");
                if (url==null) return;

                Intent intent = new Intent(context, Surf.class);
                intent.putExtra("fullscreen", true);

                String[] params=url.split("@@@");
                if (params.length>1) {
                    intent.putExtra("url", params[0]);
                    intent.putExtra("cred", params[1]);
                }else
                    intent.putExtra("url", url.replace("@@@",""));

                startActivity(intent);
            });
        } else {
            btn3.setVisibility(View.GONE);
        }

        if (btn4Data != null) {
            TextView offerName = rootView.findViewById(R.id.frag_main_offerwall_4_nameView);
            offerName.setText(btn4Data.get("title"));

            ImageView offerImage = rootView.findViewById(R.id.frag_main_offerwall_4_imageView);
            Picasso.get().load(btn4Data.get("image")).placeholder(R.drawable.anim_loading).resize(300, 300).into(offerImage);

            btn4.setOnClickListener(v -> {
                String url=btn4Data.get("url");
                if (url==null) return;

                Intent intent = new Intent(context, Surf.class);
                intent.putExtra("fullscreen", true);

                String[] params=url.split("@@@");
                if (params.length>1) {
                    intent.putExtra("url", params[0]);
                    intent.putExtra("cred", params[1]);
                }else
                    intent.putExtra("url", url.replace("@@@",""));

                startActivity(intent);
            });
        } else {
            btn4.setVisibility(View.GONE);
        }

        aid = btn5Data != null ? btn5Data.get("app_id") : null;
        if (aid == null || aid.isEmpty() || aid.equals("null"))
            btn5.setVisibility(View.GONE);
        else {
            TextView offerName = rootView.findViewById(R.id.frag_main_offerwall_5_nameView);
            offerName.setText(btn5Data.get("title"));

            ImageView offerImage = rootView.findViewById(R.id.frag_main_offerwall_5_imageView);
            Picasso.get().load(btn5Data.get("image")).placeholder(R.drawable.anim_loading).resize(300, 300).into(offerImage);

            btn5.setOnClickListener(v -> startActivity(new Intent(context, alvarel.class).putExtra("user", user).putExtra("info", btn5Data)));
        }

        if (btn6Data != null) {
            TextView offerName = rootView.findViewById(R.id.frag_main_offerwall_6_nameView);
            offerName.setText(btn6Data.get("title"));

            ImageView offerImage = rootView.findViewById(R.id.frag_main_offerwall_6_imageView);
            Picasso.get().load(btn6Data.get("image")).placeholder(R.drawable.anim_loading).resize(300, 300).into(offerImage);

            btn6.setOnClickListener(v -> {
                String url=btn6Data.get("url");
                if (url==null) return;

                Intent intent = new Intent(context, Surf.class);
                intent.putExtra("fullscreen", true);

                String[] params=url.split("@@@");
                if (params.length>1) {
                    intent.putExtra("url", params[0]);
                    intent.putExtra("cred", params[1]);
                }else
                    intent.putExtra("url", url.replace("@@@",""));

                startActivity(intent);
            });
        } else {
            btn6.setVisibility(View.GONE);
        }

        gridView = rootView.findViewById(R.id.frag_main_listView);

        GetURL.info(context, "feed", true, new onResponse() {
            @Override
            public void onSuccess(String response) {
                if (!isLive) return;

                try {
                    JSONArray array = new JSONArray(response);
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject inAr = array.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("points", inAr.getString("points"));
                        map.put("name", inAr.getString("name"));
                        list.add(map);
                    }

                    gridView.setAdapter(new htAdapter(list));
                } catch (Exception e) {
                    Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!isLive) return;
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        if (Tracker.shouldReload(context) || shouldReload)
            callCus();

        super.onResume();
    }

    @Override
    public void onDestroy() {
        isLive=false;
        super.onDestroy();
    }

    private void callCus() {
        Customoffers.getCustomOffers(context, new onResponse() {
            @Override
            public void onSuccessHashListHashMap(HashMap<String, ArrayList<HashMap<String, String>>> overall) {
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                list.addAll(Objects.requireNonNull(overall.get("i")));
                list.addAll(Objects.requireNonNull(overall.get("s")));

                Variables.setArrayHash("premium_list", list);

                if (!list.isEmpty()) {
                    hTitleHolder.setVisibility(View.VISIBLE);

                    LinearLayout container = rootView.findViewById(R.id.frag_main_cofHolder);
                    container.removeAllViews();
                    LinearLayout padding = new LinearLayout(context);
                    padding.setLayoutParams(new LinearLayout.LayoutParams(Misc.dpToPx(context, 20), 1));
                    container.addView(padding);

                    for (int i = 0; i < list.size(); i++) {
                        View itemView = inflater1.inflate(R.layout.frag_main_cof_item, container, false);

                        ImageView imageView = itemView.findViewById(R.id.frag_main_cof_imageView);
                        Picasso.get().load(list.get(i).get("image")).placeholder(R.drawable.anim_loading).into(imageView);

                        TextView titleView = itemView.findViewById(R.id.frag_main_cof_nameView);
                        titleView.setText(list.get(i).get("title"));

                        TextView amtView = itemView.findViewById(R.id.frag_main_cof_amtView);
                        amtView.setText(list.get(i).get("amount"));

                        final int index = i;
                        itemView.setOnClickListener(v -> {
                            String url = list.get(index).get("url");

                            if (url.startsWith("market://"))
                                Toast.makeText(context, "This offer is not available anymore!", Toast.LENGTH_LONG).show();
                            else
                                Misc.offerDiag(context, list.get(index).get("image"), list.get(index).get("title"), list.get(index).get("desc"),
                                        () -> {
                                            Misc.onenUrl(context, url);
                                            shouldReload = true;
                                        });
                        });

                        container.addView(itemView);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                hTitleHolder.setVisibility(View.GONE);
                Toast.makeText(context, "Could not connect to the server", Toast.LENGTH_LONG).show();
            }
        });
    }

    private class htAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> list;

        htAdapter(ArrayList<HashMap<String, String>> list) {
            this.list = list;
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
                convertView = inflater1.inflate(R.layout.frag_main_lo_item, parent, false);

            TextView nameView = convertView.findViewById(R.id.frag_main_lo_item_nameView);
            nameView.setText(Misc.html(list.get(position).get("name")));

            TextView pointsView = convertView.findViewById(R.id.frag_main_lo_item_amtView);
            pointsView.setText(list.get(position).get("points"));

            return convertView;
        }
    }
}
