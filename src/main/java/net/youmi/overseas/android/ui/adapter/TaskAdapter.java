package net.youmi.overseas.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment;

import offerwall.sdk.core.internal.AppConfig;
import offerwall.sdk.internal.core.base.BasePresenter;
import offerwall.sdk.internal.core.task.contract.AdsListPresenter;
import offerwall.sdk.internal.core.task.contract.AdsListView;
import offerwall.sdk.internal.core.task.presenter.AdsListPresenterImpl;
import app.db.schema.OfferWallUtils;
import offerwall.sdk.internal.core.util.SdkUtils;
import offerwall.sdk.internal.core.widget.CenteredImageSpan;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TaskEntity> tasks;
    public Context context;
    public OfferClickListener offerClickListener;
    public Drawable ongoingIcon;
    public CenteredImageSpan imageSpan;
    public boolean hasFooter = false;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OfferViewHolder) {
            final TaskEntity entity = tasks.get(position);
            if (entity.getRecordStatus() == 1) {
                SpannableString span = new SpannableString(entity.getName() + " ");
                int length = span.length();
                if (ongoingIcon == null) {
                    ongoingIcon = ContextCompat.getDrawable(context, R.mipmap.ic_ongoing);
                }
                assert ongoingIcon != null;
                ongoingIcon.setBounds(5, 0, ongoingIcon.getIntrinsicWidth(), ongoingIcon.getIntrinsicHeight());
                if (imageSpan == null) {
                    imageSpan = new CenteredImageSpan(ongoingIcon);
                }
                span.setSpan(imageSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((OfferViewHolder) holder).name.setText(span);
            } else {
                ((OfferViewHolder) holder).name.setText(entity.getName());
            }
            ((OfferViewHolder) holder).content.setText(entity.getConversionFlow());
            ((OfferViewHolder) holder).point.setText(entity.getPayout());

            OfferWallUtils.loadImage(holder.itemView.getContext(), entity.getIcon(), ((OfferViewHolder) holder).logo);

            if (!TextUtils.isEmpty(AppConfig.getInstance().coinIconUrl)) {
                OfferWallUtils.loadImage(holder.itemView.getContext(), AppConfig.getInstance().coinIconUrl, ((OfferViewHolder) holder).coinIcon);
            } else {
                ((OfferViewHolder) holder).coinIcon.setImageResource(R.mipmap.ic_coin);
            }
            if (!TextUtils.isEmpty(AppConfig.getInstance().pointTextColor)) {
                ((OfferViewHolder) holder).point.setTextColor(Color.parseColor(AppConfig.getInstance().pointTextColor));
            } else {
                ((OfferViewHolder) holder).point.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
            if (!TextUtils.isEmpty(AppConfig.getInstance().coinBgColor)) {
                ((OfferViewHolder) holder).coinBg.setBackgroundColor(Color.parseColor(AppConfig.getInstance().coinBgColor));
            } else {
                ((OfferViewHolder) holder).coinBg.setBackgroundColor(Color.parseColor("#5D5FEF"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerClickListener != null) {
                        // Report the clicked offer to the anti-cheating endpoint, then open its detail page
                        YoumiAdsListFragment.TaskClickHandler handler = (YoumiAdsListFragment.TaskClickHandler) offerClickListener;
                        AdsListPresenter presenter = handler.fragment.presenter;
                        long offerId = entity.getId();
                        BasePresenter basePresenter = (AdsListPresenterImpl) presenter;
                        basePresenter.checkViewAttached();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("oid", String.valueOf(offerId));
                        HashMap<String, String> queryParams = SdkUtils.encodeParams(params);
                        StringBuilder builder = new StringBuilder(SdkUtils.baseUrl + "v1/zz?");
                        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                            builder.append(entry.getKey());
                            builder.append("=");
                            builder.append(entry.getValue());
                            builder.append("&");
                        }
                        String url = builder.substring(0, builder.length() - 1);
                        if (basePresenter.isViewAttached()) {
                            ((AdsListView) basePresenter.attachedView).loadAntiCheating(url);
                        }
                        YoumiTaskDetailActivity.launch(handler.fragment.requireActivity(), entity.getId(), 2);
                    }
                }
            });
            ((OfferViewHolder) holder).topMargin.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public TaskAdapter(Context context, List<TaskEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (tasks != null) {
            itemCount = hasFooter ? tasks.size() + 1 : tasks.size();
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
            return new OfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youmi_offer, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false));
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class OfferViewHolder extends RecyclerView.ViewHolder {

        public final ImageView logo;
        public final TextView name;
        public final TextView content;
        public final TextView point;
        public final ImageView coinIcon;
        public final ShapeableImageView coinBg;
        public final View topMargin;

        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_offer_logo);
            name = itemView.findViewById(R.id.tv_offer_name);
            content = itemView.findViewById(R.id.tv_offer_content);
            point = itemView.findViewById(R.id.tv_offer_coin);
            coinIcon = itemView.findViewById(R.id.iv_coin_logo);
            coinBg = itemView.findViewById(R.id.iv_coin_bg);
            topMargin = itemView.findViewById(R.id.view_top_margin);
        }
    }

    public interface OfferClickListener {
    }
}
