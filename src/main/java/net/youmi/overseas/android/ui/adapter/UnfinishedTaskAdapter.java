package net.youmi.overseas.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.TaskEntity;

import offerwall.sdk.internal.core.ui.listener.UnfinishedTaskItemClickListener;
import app.db.schema.OfferWallUtils;

public class UnfinishedTaskAdapter extends RecyclerView.Adapter {

    public UnfinishedTaskClickListener clickListener;
    public Context context;
    public List<TaskEntity> tasks;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TaskEntity entity = tasks.get(position);
        OfferWallUtils.loadImage(context, entity.getIcon(), ((UnfinishedTaskViewHolder) holder).logo);
        ((UnfinishedTaskViewHolder) holder).name.setText(entity.getName());
        ((UnfinishedTaskViewHolder) holder).content.setText(entity.getConversionFlow());
        ((UnfinishedTaskViewHolder) holder).point.setText(entity.getPayout());
        holder.itemView.setOnClickListener(new UnfinishedTaskItemClickListener(this, entity));
    }

    public UnfinishedTaskAdapter(Context context, List<TaskEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent);
    }

    @NonNull
    public UnfinishedTaskViewHolder newViewHolder(@NonNull ViewGroup parent) {
        return new UnfinishedTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_youmi_unfinished_task, parent, false));
    }

    public static class UnfinishedTaskViewHolder extends RecyclerView.ViewHolder {

        public final ShapeableImageView logo;
        public final TextView name;
        public final TextView content;
        public final TextView point;

        public UnfinishedTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_task_logo);
            name = itemView.findViewById(R.id.tv_unfinished_task_title);
            content = itemView.findViewById(R.id.tv_unfinished_task_content);
            point = itemView.findViewById(R.id.tv_task_coin);
        }
    }

    public interface UnfinishedTaskClickListener {

    }

}
