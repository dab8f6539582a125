package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.AppCampaignsData

class InitFailureHandler(
    private val repository: PrizeRepository,
    private val onFailure: (AppCampaignsData?) -> Unit
) : Function1<String, Unit> {

    override fun invoke(error: String) {
        repository.log("init failed: $error")
        onFailure(null)
    }
}
