package com.alvarel.caterpillar.analytics

class Launcher(
    private val owner: AnalyticsManager,
) {
    suspend fun start() {
        owner.initialize()
    }
}
