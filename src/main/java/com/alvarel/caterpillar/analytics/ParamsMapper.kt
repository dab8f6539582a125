package com.alvarel.caterpillar.analytics

import android.os.Bundle

class ParamsMapper: EventParamsBuilder {

    object Factory {
        fun create(): ParamsMapper {
            return ParamsMapper()
        }
    }

    override fun buildEventParams(
        userProps: Bundle,
        eventProps: Bundle, defaultParams: Bundle
    ): LinkedHashMap<String, Any?> {
        val map = linkedMapOf<String, Any?>()

        if (!defaultParams.isEmpty) {
            map["dp"] = defaultParams.bundleToMap()
        }

        if (!userProps.isEmpty) {
            map["up"] = userProps.bundleToMap()
        }

        map["ep"] = eventProps.bundleToMap()
        return map
    }

}
