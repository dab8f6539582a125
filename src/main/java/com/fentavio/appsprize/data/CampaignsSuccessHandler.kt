package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.AppCampaignsData

class CampaignsSuccessHandler(
    private val repository: PrizeRepository,
    private val onSuccess: (AppCampaignsData?) -> Unit
) : Function1<AppCampaignsData, Unit> {

    override fun invoke(appCampaignsData: AppCampaignsData) {
        repository.storeCampaigns(appCampaignsData)
        onSuccess(appCampaignsData)
    }
}
