package com.alrebex.ow.mvp.presenter

import android.content.Context

interface ListPresenter<VIEW : Any> : BasePresenter<VIEW> {

    fun onAttach(context: Context)

    fun onLoadMore()

    fun onItemSelected(index: Int)

    fun onRegister(context: Context)

    fun onRefreshList()

    fun onUnregister(context: Context)

    fun onForeground(context: Context)

    fun onEmpty()

    fun onError()
}
