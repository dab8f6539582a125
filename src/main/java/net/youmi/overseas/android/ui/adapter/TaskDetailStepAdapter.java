package net.youmi.overseas.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.TaskDetailEntity;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.core.internal.database.model.TranslateRecord;
import app.db.schema.OfferWallUtils;

public class TaskDetailStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public TaskDetailEntity detail;
    public TranslateRecord labels;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {

            if (labels != null) {
                ((HeaderViewHolder) holder).todo.setText(labels.whatToDo);
            } else {
                ((HeaderViewHolder) holder).todo.setText(R.string.youmi_what_to_do);
            }

            OfferWallUtils.loadImage(context, detail.getIcon(), ((HeaderViewHolder) holder).logo);
            ((HeaderViewHolder) holder).name.setText(detail.getName());
            ((HeaderViewHolder) holder).totalPoint.setText(detail.getTotPayout());
            ((HeaderViewHolder) holder).taskId.setText(context.getString(R.string.youmi_id_format, String.valueOf(detail.getOid())));


            if (!TextUtils.isEmpty(AppConfig.getInstance().coinBgColor)) {
                ((HeaderViewHolder) holder).coinBg.setBackgroundColor(Color.parseColor(AppConfig.getInstance().coinBgColor));
            } else {
                ((HeaderViewHolder) holder).coinBg.setBackgroundColor(Color.parseColor("#5D5FEF"));
            }
            if (!TextUtils.isEmpty(AppConfig.getInstance().coinIconUrl)) {
                OfferWallUtils.loadImage(context, AppConfig.getInstance().coinIconUrl, ((HeaderViewHolder) holder).coinLogo);
            } else {
                ((HeaderViewHolder) holder).coinLogo.setImageResource(R.mipmap.ic_coin);
            }
            if (!TextUtils.isEmpty(AppConfig.getInstance().pointTextColor)) {
                ((HeaderViewHolder) holder).totalPoint.setTextColor(Color.parseColor(AppConfig.getInstance().pointTextColor));
            } else {
                ((HeaderViewHolder) holder).totalPoint.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        } else {
            ((StepViewHolder) holder).stepNum.setVisibility(detail.getTaskStepList().size() > 1 ? View.VISIBLE : View.GONE);
            TaskDetailEntity.TaskStep step = detail.getTaskStepList().get(position - 1);
            ((StepViewHolder) holder).stepNum.setText(String.valueOf(step.getStep()));
            ((StepViewHolder) holder).title.setText(step.getTitle());
            ((StepViewHolder) holder).point.setText(context.getString(R.string.youmi_point_format, step.getPayout()));
            if (!TextUtils.isEmpty(AppConfig.getInstance().pointTextColor)) {
                ((StepViewHolder) holder).point.setTextColor(Color.parseColor(AppConfig.getInstance().pointTextColor));
            } else {
                ((StepViewHolder) holder).point.setTextColor(Color.parseColor("#5D5FEF"));
            }
            ((StepViewHolder) holder).content.setText(step.getDescription());

            if (step.getRecordStatus() == 1) {
                if (labels != null) {
                    ((StepViewHolder) holder).tag.setText(labels.ongoing);
                } else {
                    ((StepViewHolder) holder).tag.setText(R.string.youmi_ongoing);
                }
                ((StepViewHolder) holder).tag.setBackground(context.getResources().getDrawable(R.drawable.shape_yellow_fb_rad_11));
                ((StepViewHolder) holder).tag.setVisibility(View.VISIBLE);
                ((StepViewHolder) holder).tag.setTextColor(context.getResources().getColor(R.color.youmi_yellow_fb80));
            } else if (step.getRecordStatus() == 2) {
                if (labels != null) {
                    ((StepViewHolder) holder).tag.setText(labels.rewarded);
                } else {
                    ((StepViewHolder) holder).tag.setText(R.string.youmi_rewarded);
                }
                ((StepViewHolder) holder).tag.setBackground(context.getResources().getDrawable(R.drawable.shape_green_e5f_rad_11));
                ((StepViewHolder) holder).tag.setVisibility(View.VISIBLE);
                ((StepViewHolder) holder).tag.setTextColor(context.getResources().getColor(R.color.youmi_green_26c));
            } else {
                ((StepViewHolder) holder).tag.setVisibility(View.GONE);
            }
        }
    }


    public TaskDetailStepAdapter(Context context, TaskDetailEntity detail, TranslateRecord labels) {
        this.context = context;
        this.detail = detail;
        this.labels = labels;
    }

    @Override
    public int getItemCount() {
        return detail.getTaskStepList().isEmpty() ? 0 : detail.getTaskStepList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_youmi_task_detail_header, parent, false));
        } else {
            return new StepViewHolder(LayoutInflater.from(context).inflate(R.layout.item_youmi_task_step, parent, false));
        }
    }

    public static class StepViewHolder extends RecyclerView.ViewHolder {

        public final MaterialTextView stepNum;
        public final MaterialTextView title;
        public final MaterialTextView tag;
        public final MaterialTextView point;
        public final MaterialTextView content;

        public StepViewHolder(@NonNull View view) {
            super(view);
            stepNum = view.findViewById(R.id.tv_task_step_num);
            title = view.findViewById(R.id.tv_task_step_title);
            tag = view.findViewById(R.id.tv_task_step_tag);
            point = view.findViewById(R.id.tv_task_step_point);
            content = view.findViewById(R.id.tv_task_step_content);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final ShapeableImageView logo;
        public final MaterialTextView name;
        public final MaterialTextView totalPoint;
        public final MaterialTextView taskId;
        public final ShapeableImageView coinBg;
        public final ImageView coinLogo;
        public final TextView todo;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            logo = view.findViewById(R.id.iv_task_logo);
            name = view.findViewById(R.id.tv_task_name);
            totalPoint = view.findViewById(R.id.tv_task_total_point);
            taskId = view.findViewById(R.id.tv_task_id);
            coinBg = view.findViewById(R.id.iv_coin_bg);
            coinLogo = view.findViewById(R.id.iv_coin_logo);
            todo = view.findViewById(R.id.tv_todo);
        }
    }

}
