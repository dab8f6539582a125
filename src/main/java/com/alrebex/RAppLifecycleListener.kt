package com.alrebex

interface RAppLifecycleListener {

      fun onForeground()
      fun onBackground()

}
