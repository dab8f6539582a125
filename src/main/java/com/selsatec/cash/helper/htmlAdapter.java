package com.selsatec.cash.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.cash.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.eldatia.mintlib.HtmlGame;

/** The HTML games: image, name and, while a game waits, its countdown; a click starts HtmlGame. */
public class htmlAdapter extends RecyclerView.Adapter<htmlAdapter.viewHolder> {
    private final Context context;
    private final ArrayList<HashMap<String, String>> list;
    private final int layout;
    private final int textSize;
    private final LayoutInflater inflater;

    public htmlAdapter(Context context, ArrayList<HashMap<String, String>> list, int layout, int textSize) {
        this.context = context;
        this.list = list;
        this.layout = layout;
        this.textSize = textSize;
        inflater = LayoutInflater.from(context);
    }

    /** Ticks the countdowns once a second while the list is shown. */
    public void recyclerState(RecyclerView recyclerView) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.isAttachedToWindow()) return;
                for (int i = 0; i < list.size(); i++)
                    if (waiting(i) > -1000) notifyItemChanged(i);
                recyclerView.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private long waiting(int position) {
        String at = list.get(position).get("at");
        return at == null ? 0 : Long.parseLong(at) - System.currentTimeMillis();
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        HashMap<String, String> game = list.get(position);
        holder.nameView.setText(game.get("name"));
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        Picasso.get().load(game.get("image")).placeholder(R.drawable.anim_loading).into(holder.imageView);
        long wait = waiting(position);
        holder.timeView.setText(wait > 0 ? context.getString(R.string.available_in, DateUtils.formatElapsedTime(wait / 1000)) : game.get("reward"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView nameView, timeView;

        viewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.frag_game_item_imageView);
            nameView = itemView.findViewById(R.id.frag_game_item_nameView);
            timeView = itemView.findViewById(R.id.frag_game_item_timeView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position < 0) return;
            if (waiting(position) > 0) {
                Toast.makeText(context, timeView.getText(), Toast.LENGTH_LONG).show();
                return;
            }
            HashMap<String, String> game = list.get(position);
            context.startActivity(new Intent(context, HtmlGame.class)
                    .putExtra("game", game.get("id"))
                    .putExtra("landscape", "1".equals(game.get("land")))
                    .putExtra("layout", R.layout.dialog_exit_game)
                    .putExtra("textId", R.id.dialog_exit_text)
                    .putExtra("exitId", R.id.dialog_exit_leave)
                    .putExtra("stayId", R.id.dialog_exit_stay)
                    .putExtra("barColor", Color.BLACK)
                    .putExtra("message", context.getString(R.string.exit_game)));
        }
    }
}
