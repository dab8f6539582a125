package com.alrebex.ow.core.manager

object AreaCodeManager {

    var areaCode = ""

}
