package com.alrebex.ow.mvp.presenter

interface BasePresenter<VIEW : Any>
