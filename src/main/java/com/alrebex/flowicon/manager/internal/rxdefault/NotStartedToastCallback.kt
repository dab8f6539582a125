package com.alrebex.flowicon.manager.internal.rxdefault

import android.widget.Toast
import com.alrebex.SdkContextHolder
import com.alrebex.out.flowicon.interfaces.OnFlowIdelCallback
import com.alrebex.rcommonlib.tools.ThreadHelper

internal class NotStartedToastCallback : OnFlowIdelCallback {
    override fun idelHandler() {
        ThreadHelper.post{
            showNotStartedToast()
        }
    }

    companion object {
        private fun showNotStartedToast() {
            Toast.makeText(
                SdkContextHolder.appEnv().context(),
                "The event has not started yet, please wait",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
