package net.youmi.overseas.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.TaskRecordEntity;

import app.db.schema.OfferWallUtils;

public class TaskRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TaskRecordEntity> records;
    public Context context;
    public boolean hasFooter = false;
    public RecordClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerView.LayoutParams lp;
        if (position == 0) {
            lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.setMargins(
                    OfferWallUtils.dpToPx(context, 14), OfferWallUtils.dpToPx(context, 0),
                    OfferWallUtils.dpToPx(context, 14), OfferWallUtils.dpToPx(context, 4)
            );
        } else if (position == records.size() - 1) {
            lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.setMargins(
                    OfferWallUtils.dpToPx(context, 14), OfferWallUtils.dpToPx(context, 4),
                    OfferWallUtils.dpToPx(context, 14), OfferWallUtils.dpToPx(context, 14)
            );
        } else {
            lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.setMargins(
                    OfferWallUtils.dpToPx(context, 14), OfferWallUtils.dpToPx(context, 4),
                    OfferWallUtils.dpToPx(context, 14), OfferWallUtils.dpToPx(context, 4)
            );
        }
        holder.itemView.setLayoutParams(lp);
        if (!(holder instanceof RecordViewHolder)) {
            return;
        }

        final TaskRecordEntity record = records.get(position);
        ((RecordViewHolder) holder).name.setText(record.getName());
        ((RecordViewHolder) holder).time.setText(record.getTime());
        ((RecordViewHolder) holder).point.setText("+" + record.getFloatPoints());

        if (record.getStep() == 0) {
            ((RecordViewHolder) holder).stepLayout.setVisibility(View.GONE);
        } else {
            ((RecordViewHolder) holder).stepLayout.setVisibility(View.VISIBLE);
            ((RecordViewHolder) holder).stepNum.setText(String.valueOf(record.getStep()));
            ((RecordViewHolder) holder).stepTitle.setText(record.getStepTitle());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRecordClick(position, record);
                }
            }
        });
    }

    public TaskRecordAdapter(Context context, List<TaskRecordEntity> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (records != null) {
            itemCount = hasFooter ? records.size() + 1 : records.size();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int pos) {
        if (hasFooter && pos == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youmi_user_task_record, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false));
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView time;
        public final TextView point;
        public final TextView stepNum;
        public final TextView stepTitle;
        public final LinearLayout stepLayout;


        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_record_name);
            time = itemView.findViewById(R.id.tv_record_time);
            point = itemView.findViewById(R.id.tv_record_point);
            stepNum = itemView.findViewById(R.id.tv_record_step_num);
            stepTitle = itemView.findViewById(R.id.tv_record_step_title);
            stepLayout = itemView.findViewById(R.id.ll_record_step);
        }
    }

    public interface RecordClickListener {
        void onRecordClick(int position, TaskRecordEntity record);
    }
}
