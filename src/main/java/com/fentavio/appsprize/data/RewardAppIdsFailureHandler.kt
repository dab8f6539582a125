package com.fentavio.appsprize.data

import com.fentavio.appsprize.util.Logger

class RewardAppIdsFailureHandler(
    private val onFailure: (List<String>?) -> Unit
) : (String) -> Unit {

    override fun invoke(error: String) {
        Logger.error("retrieve reward app ids failed: $error")
        onFailure(null)
    }
}
