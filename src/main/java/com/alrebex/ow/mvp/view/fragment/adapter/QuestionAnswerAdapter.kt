/*
 * Lists a fixed set of QuestionAnswer entries given at construction, with no method to replace
 * them. Each view holder keeps its own collapse flag, starting at true. A tap on the question area
 * flips that flag through changeHasCollapse and shows or hides the answer container with a
 * matching icon. The flag belongs to the holder, not the entry, so binding does not set it.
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
import com.alrebex.ow.mvp.model.entity.QuestionAnswer

class QuestionAnswerAdapter(private val mContext: Context, private val mQAList: List<QuestionAnswer>) : RecyclerView.Adapter<QuestionAnswerAdapter.QAItemViewHolder>() {
    override fun getItemCount(): Int {
        return mQAList.size
    }

    override fun onBindViewHolder(holder: QAItemViewHolder, position: Int) {
        val qa: QuestionAnswer? = mQAList[position]
        // Every view is looked up as nullable, so one missing from the layout is skipped by the
        // safe calls.
        holder.mQuestionTextView?.text = qa?.question
        holder.mAnswerTextView?.text = qa?.answer
        holder.mQuestionContainer?.setOnClickListener {
            // Negating the previous state gives the new one: on the first tap changeHasCollapse
            // returns true, hasCollapse becomes false, and the answer is shown with the expanded
            // icon.
            val hasCollapse = !holder.changeHasCollapse()
            holder.mAnswerContainer?.visibility = if (hasCollapse) View.GONE else View.VISIBLE
            if (hasCollapse) {
                holder.mCollapseButton?.setImageResource(R.drawable.roulax_icon_collapsed)
            } else {
                holder.mCollapseButton?.setImageResource(R.drawable.roulax_icon_expanded)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QAItemViewHolder {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.roulax_wall_item_qa, parent, false)

        return QAItemViewHolder(rootView)
    }


    class QAItemViewHolder(rootView: View): RecyclerView.ViewHolder(rootView) {
        /**
         * True means collapsed, and each new holder starts collapsed.
         */
        private var mHasCollapsed: Boolean = true
        val mQuestionTextView: TextView? = rootView.findViewById(R.id.roulax_item_question_tv)
        val mAnswerTextView: TextView? = rootView.findViewById(R.id.roulax_item_answer_tv)
        val mCollapseButton: ImageView? = rootView.findViewById(R.id.roulax_item_question_button)
        val mAnswerContainer: ViewGroup? = rootView.findViewById(R.id.roulax_item_answer_container)
        val mQuestionContainer: ViewGroup? = rootView.findViewById(R.id.roulax_item_question_container)

        // Flips the collapse state and returns the state it had before
        fun changeHasCollapse(): Boolean {
            val hasCollapsed = mHasCollapsed
            mHasCollapsed = !hasCollapsed
            return hasCollapsed
        }
    }
}
