/*
 * A reusable function object that, when invoked, dismisses the PhonePrizeSubmittedDialog it
 * receives.
 */
package com.alrebex.ow.mvp.view.fragment

import com.alrebex.ow.mvp.view.dialog.PhonePrizeSubmittedDialog

internal object DismissPrizeDialogAction : (PhonePrizeSubmittedDialog) -> Unit {

    override fun invoke(pDialog: PhonePrizeSubmittedDialog) {
        pDialog.dismiss()
    }

}
