package com.alrebex.ow.mvp.view.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PhonePrizeRecordAdapter(
    private val data: List<PhonePrizeRecord>
) : RecyclerView.Adapter<PhonePrizeRecordAdapter.PhonePrizeRecordViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PhonePrizeRecordViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = data[position]
        Glide.with(context).load(item.img).into(holder.itemIconImageView)
        holder.itemNameTextView.textSize = 0f
        holder.itemTimeTextView.text = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(Date(item.createTime * 1000L))
        holder.itemScoreTextView.text =
            ((if (item.status == 3) "+" else "-") + item.price)
        when (item.status) {
            1 -> {
                Glide.with(context).load(R.drawable.roulax_icon_myprize_record_submitted).into(holder.itemStatusImageView)
            }
            2 -> {
                Glide.with(context).load(R.drawable.roulax_icon_myprize_record_issued).into(holder.itemStatusImageView)
            }
            3 -> {
                Glide.with(context).load(R.drawable.roulax_icon_myprize_record_failed).into(holder.itemStatusImageView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhonePrizeRecordViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.roulax_wall_item_myprize_record, parent, false)
        return PhonePrizeRecordViewHolder(inflate)
    }

    class PhonePrizeRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemIconImageView: ImageView =
            itemView.findViewById(R.id.roulax_myprize_record_item_icon)
        val itemNameTextView: TextView = itemView.findViewById(R.id.roulax_myprize_record_item_title)
        val itemTimeTextView: TextView = itemView.findViewById(R.id.roulax_myprize_record_item_time)
        val itemScoreTextView: TextView = itemView.findViewById(R.id.roulax_myprize_record_item_value)
        val itemStatusImageView: ImageView = itemView.findViewById(R.id.roulax_myprize_record_item_status)

    }
}
