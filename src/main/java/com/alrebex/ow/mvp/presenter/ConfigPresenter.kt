package com.alrebex.ow.mvp.presenter

import com.alrebex.ow.entity.OWConfig

interface ConfigPresenter<VIEW: Any> : BasePresenter<VIEW> {
    fun initConfig(pOWConfig: OWConfig?, pUserId: String)
}
