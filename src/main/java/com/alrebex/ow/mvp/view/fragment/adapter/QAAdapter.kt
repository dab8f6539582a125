/*
 * Lists QuestionAnswer entries whose expanded or collapsed state is kept on each entry, so
 * rebinding a recycled row restores it from collapseStatus. Tapping a row toggles that state and,
 * on expand, logs a click event and then an impression event. Both are tagged with the config's
 * unitId2 and resourceId2, the row position and the category given at construction. setData
 * replaces the whole list and redraws every row.
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.open.R
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.QuestionAnswer
import com.alrebex.ow.track.EventTracker

class QAAdapter(private val mContext: Context, private val mOWConfig: OWConfig, private val mCategory:String) : RecyclerView.Adapter<QAAdapter.QAItemViewHolder>() {
    /**
     * Null until setData is called, which makes the list show no rows.
     */
    private var mQAList: List<QuestionAnswer>? = null
    override fun getItemCount(): Int {
        return mQAList?.size ?: 0
    }

    fun setData(pQAList: List<QuestionAnswer>) {
        mQAList = pQAList
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: QAItemViewHolder, position: Int) {
        val qa = mQAList?.get(position)
        // Returns without binding anything if no list has been set.
        qa ?: return

        holder.mQuestionTextView.text = qa.question
        holder.mAnswerTextView.text = qa.answer
        // The icon and answer visibility are both set on every bind, so a reused row never keeps
        // the look of the entry it showed before.
        val isExpanded = qa.collapseStatus
        holder.mCollapseIcon.setImageResource(if (isExpanded) R.drawable.roulax_icon_expanded else R.drawable.roulax_icon_collapsed)
        holder.mAnswerTextView.visibility = if (isExpanded) View.VISIBLE else View.GONE
        holder.mRootView.setOnClickListener {
            // A true result from the toggle is handled as the expanded state; a false one
            // collapses the row and logs no event.
            if (qa.toggleCollapseStatus()) {
                EventTracker.logEventWithParams(
                    "ow_sp_answer_click",
                    mOWConfig.unitId2,
                    mOWConfig.resourceId2,
                    mapOf(
                        Pair("position", position),
                        Pair("category", mCategory)
                    )
                )
                holder.mCollapseIcon.setImageResource(R.drawable.roulax_icon_expanded)
                EventTracker.logEventWithParams(
                    "ow_sp_answer_impression",
                    mOWConfig.unitId2,
                    mOWConfig.resourceId2,
                    mapOf(
                        Pair("position", position),
                        Pair("category", mCategory)
                    )
                )
                holder.mAnswerTextView.visibility = View.VISIBLE
            } else {
                holder.mCollapseIcon.setImageResource(R.drawable.roulax_icon_collapsed)
                holder.mAnswerTextView.visibility = View.GONE
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QAItemViewHolder {
        // Inflates with the context given to the constructor rather than the parent's.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.roulax_layout_qa_item, parent, false)

        return QAItemViewHolder(rootView)
    }


    class QAItemViewHolder(val mRootView: View): RecyclerView.ViewHolder(mRootView) {
        val mQuestionTextView: TextView = mRootView.findViewById(R.id.tv_item_ques)
        val mAnswerTextView: TextView = mRootView.findViewById(R.id.tv_item_ans)
        val mCollapseIcon: ImageView = mRootView.findViewById(R.id.iv_item_collapse)


    }
}
