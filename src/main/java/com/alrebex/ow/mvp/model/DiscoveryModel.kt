package com.alrebex.ow.mvp.model

import android.content.Context
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.DiscoveryItem

interface DiscoveryModel {
    fun loadDiscoveryItems(context: Context,
                           owConfig:OWConfig,
                           userId: String,
                           offset: Int,
                           hasUsageStatsPermission : Boolean,
                           success:(List<DiscoveryItem>, List<DiscoveryItem>)->Unit,
                           error:(Int, List<DiscoveryItem>?)->Unit)

    fun openItem(discoveryItem: DiscoveryItem, owConfig: OWConfig)
}
