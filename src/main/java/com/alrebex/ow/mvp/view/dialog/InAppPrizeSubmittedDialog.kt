package com.alrebex.ow.mvp.view.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alrebex.open.R
import com.alrebex.ow.widget.BasePressBackDialog

class InAppPrizeSubmittedDialog(
    activity: FragmentActivity,
    private val onCheckPrizeClickListener: (Dialog: InAppPrizeSubmittedDialog) -> Unit,
    private val onCloseListener: () -> Unit
): BasePressBackDialog(activity) {


    init {
        View.inflate(activity, R.layout.roulax_wall_dialog_prize_submitted, this).also {
            it.setOnClickListener(::ignoreClick)

            it.findViewById<ImageView>(R.id.roulax_prize_submitted_close).also { closeIv ->
                closeIv.setOnClickListener(::onCloseClicked)
            }

            it.findViewById<TextView>(R.id.roulax_prize_check).also { btnCheck ->
                btnCheck.setOnClickListener(::onCheckPrizeClicked)
            }
        }




    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }


    private fun onCheckPrizeClicked(view: View) {
        onCheckPrizeClickListener.invoke(this)
    }

    override fun dismiss() {
        onCloseListener.invoke()
        super.dismiss()
    }

    // Consumes clicks on the background so they don't reach the views below
    private fun ignoreClick(view: View) {
    }

}
