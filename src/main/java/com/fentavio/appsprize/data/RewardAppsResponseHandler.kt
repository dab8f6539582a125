package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardAppsResponse

class RewardAppsResponseHandler(
    private val repository: PrizeRepository,
    private val onResponse: (List<String>?) -> Unit
) : (RewardAppsResponse) -> Unit {

    override fun invoke(response: RewardAppsResponse) {
        repository.cache.store(response)
        onResponse(response.appIds)
    }
}
