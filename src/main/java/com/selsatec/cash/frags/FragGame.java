package com.selsatec.cash.frags;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.cash.R;
import com.selsatec.cash.helper.Misc;
import com.selsatec.cash.helper.htmlAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.eldatia.mintlib.GetGame;
import org.eldatia.mintlib.onResponse;

public class FragGame extends Fragment {

    private Context context;
    private Dialog conDiag;

    private RecyclerView gridView;
    private ProgressBar progressBar;

    private htmlAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View rootView = inflater.inflate(R.layout.frag_game, container, false);
        if (context != null && getActivity() != null) {
            Misc.setHeader(getActivity(), getString(R.string.games));
            gridView = rootView.findViewById(R.id.frag_game_recyclerView);
            progressBar = rootView.findViewById(R.id.frag_game_progressBar);
            callNet();
        }
        return rootView;
    }

    private void callNet() {
        progressBar.setVisibility(View.VISIBLE);
        GetGame.getHtml(context, "all", new onResponse() {
            @Override
            public void onSuccessListHashMap(ArrayList<HashMap<String, String>> response) {
                adapter = new htmlAdapter(context, response, R.layout.frag_game_item, 14);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        if(adapter.getItemViewType(position) == 0){
                             return 1;
                        }else{
                            return 2;
                        }
                    }
                });
                gridView.setLayoutManager(layoutManager);
                gridView.setAdapter(adapter);
                adapter.recyclerState(gridView);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String error) {
                progressBar.setVisibility(View.GONE);
                if (code == -9) {
                    conDiag = Misc.noConnection(conDiag, context, () -> {
                        conDiag.dismiss();
                        callNet();
                    });
                } else {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
