package com.alrebex.reward

/**
 * 按 unitId 缓存 RewardVideoAdImpl
 */
internal object RewardControllerRegistry {
    private val controllers = HashMap<String, RewardVideoAdImpl>()

    fun putController(unitId: String, controller: RewardVideoAdImpl) {
        controllers[unitId] = controller
    }

    fun removeController(unitId: String?) {
        controllers.remove(unitId)
    }

    fun getController(unitId: String?): RewardVideoAdImpl? {
        return controllers[unitId]
    }
}
