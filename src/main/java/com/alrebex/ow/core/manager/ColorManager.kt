package com.alrebex.ow.core.manager

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.alrebex.rcommonlib.utils.RXLogUtil
import org.json.JSONObject

object ColorManager {
    private val colors: MutableList<Int> = mutableListOf()

    fun loadColors(data: String) {
        RXLogUtil.d("set color $data")
        try {
            if (data.isEmpty()) {
                return
            }
            colors.clear()
            val jsonObject = JSONObject(data)
            val color1 = jsonObject.optString("module1")
            val color2 = jsonObject.optString("module2")
            colors.add(Color.parseColor(color1))
            colors.add(Color.parseColor(color2))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun applyColor(bg: Drawable?, index: Int) {
        val color = getColor(index) ?: return
        try {
            if (bg is GradientDrawable) {
                bg.setColor(color)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getColor(index: Int): Int? {
        return colors.getOrNull(index)
    }
}
