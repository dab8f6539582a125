package com.alrebex.ow.bus

object EventKeys {

    const val bcRiKey = "bc_ri"

    const val dicErrNoDataKey = "dic_err_nodata"

    const val maRltKey = "ma_rlt"

    const val maRleKey = "ma_rle"

    const val maRletKey = "ma_rlet"

    const val cdFrlKey = "cd_frl"

    const val rarKey = "rar"

    const val prKey = "pr"
}
