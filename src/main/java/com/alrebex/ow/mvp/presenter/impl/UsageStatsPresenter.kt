package com.alrebex.ow.mvp.presenter.impl

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.EventTracker
import com.alrebex.ow.mvp.model.impl.EventTrackerImpl
import com.alrebex.ow.mvp.presenter.ListPresenter
import com.alrebex.ow.mvp.presenter.impl.interceptor.ContextCheckInterceptor
import com.alrebex.ow.mvp.presenter.impl.interceptor.ModelCheckInterceptor
import com.alrebex.ow.mvp.presenter.impl.interceptor.RiskControlInterceptor
import com.alrebex.ow.mvp.view.OfferWallView
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.RealChain
import java.lang.ref.WeakReference

class UsageStatsPresenter(
    private val owConfig: OWConfig?,
    usageStatsPermissionView: OfferWallView?
) : ListPresenter<OfferWallView> {

    private val viewRef = WeakReference(usageStatsPermissionView)

    private val model: EventTracker = EventTrackerImpl(owConfig)

    private fun buildInterceptors(context: Context): List<Interceptor> {
        return mutableListOf<Interceptor>().apply {
            add(RiskControlInterceptor(owConfig).apply {
                updateHandler {
                    viewRef.get()?.apply {
                        showCheating()
                        jumpToOfferWall(false, 1)
                    }
                    model.trackHomePageImpression()
                }
            })
            add(ModelCheckInterceptor(context, model).apply {
                updateHandler {
                    viewRef.get()?.apply {
                        showTermesOfUsage()
                    }
                    model.trackProtocolImpression()
                }
            })
            add(ContextCheckInterceptor(context).apply {
                updateHandler {
                    viewRef.get()?.apply {
                        showUsageStatsPermission()
                    }
                    model.trackAuthImpression()
                }
            })
        }
    }

    /**
     * open usage access settings page to setting permissions
     */
    private fun openUsageAccessSettings(context: Context) {
        try {
            val uri: Uri = Uri.parse("package:${context.packageName}")
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.i("UsageStatsPermission", "Start usage access settings activity fail!")
            }
        }
    }

    private fun runRequest(context: Context, index: Int = 0) {
        RealChain(buildInterceptors(context), index) {
            viewRef.get()?.apply {
                jumpToOfferWall(true, 3)
            }
        }.proceed()
    }

    override fun onRegister(context: Context) {
        runRequest(context)
    }

    override fun onRefreshList() {
        viewRef.get()?.apply {
            model.trackProtocolRejectClick()
            closeTermesOfUsage()
            showSecConfirmTermesOfUsage()
            model.trackProtocolIntImpression()
        }
    }

    override fun onUnregister(context: Context) {
        model.trackAuthAcceptClick()
        openUsageAccessSettings(context)
    }

    override fun onForeground(context: Context) {
        viewRef.get()?.apply {
            closeSecConfirmTermesOfUsage()
        }
        model.trackProtocolIntNoClick()
        runRequest(context, 1)
    }

    override fun onEmpty() {
        viewRef.get()?.apply {
            model.trackAuthRejectClick()
            closeUsageStatsPermission()
            jumpToOfferWall(true, 2)
        }
    }

    override fun onLoadMore() {
        viewRef.get()?.close()
        model.trackProtocolIntYesClick()
    }

    override fun onItemSelected(index: Int) {
        model.trackIconClick(index)
    }

    override fun onError() {
        model.trackRiskPopupClick()
        viewRef.get()?.apply {
            closeCheating()
        }
    }

    override fun onAttach(context: Context) {
        model.trackProtocolAcceptClick()
        model.saveTermsAccepted(context, true)
        viewRef.get()?.apply {
            closeTermesOfUsage()
        }
        runRequest(context, 2)
    }
}
