package com.alrebex.playercommon.business

import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 播放数据统计
 */
class VideoPlayStats {

    /** 播放百分比埋点，list是已经排好序的 */
    private var playPercentages = mutableListOf<VideoProgress>()
    /** 视频关闭上报 */
    private val videoCloseUrls = mutableListOf<String>()
    /** 视频加载上报 */
    private val videoLoadedUrls = mutableListOf<String>()

    override fun toString(): String {
        return "playPercent: $playPercentages, videoLoaded: $videoLoadedUrls, videoClose: $videoCloseUrls"
    }

    fun reportVideoClose() {
        for (url in videoCloseUrls) {
            UrlTracker.track(url)
        }
    }

    fun reportVideoLoaded() {
        for (url in videoLoadedUrls) {
            UrlTracker.track(url)
        }
    }

    fun reportPlayPercent(progress: Int) {
        var playPercentage: VideoProgress? = null
        // 取第一个已达到的埋点
        for (percentage in playPercentages) {
            if (progress >= percentage.rate) {
                playPercentage = percentage
                break
            }
        }
        if (playPercentage != null) {
            if (playPercentages.remove(playPercentage)) {
                UrlTracker.track(playPercentage.url)
            }
        }
    }

    private class RateComparator : Comparator<VideoProgress> {
        override fun compare(o1: VideoProgress, o2: VideoProgress) = compareValues(o1.rate, o2.rate)
    }

    private data class VideoProgress(val rate: Int, val url: String)

    companion object {

        fun fromJson(json: String): VideoPlayStats {
            val videoPlayStats  = VideoPlayStats()
            try {
                val jsonObj = JSONObject(json)

                // video close urls
                val closeArray: JSONArray? = jsonObj.optJSONArray("video_close")
                if (closeArray != null) {
                    for (i in 0 until closeArray.length()) {
                        videoPlayStats.videoCloseUrls.add(closeArray.getString(i))
                    }
                }

                // video loaded urls
                val loadedArray: JSONArray? = jsonObj.optJSONArray("video_loaded")
                if (loadedArray != null) {
                    for (i in 0 until loadedArray.length()) {
                        videoPlayStats.videoLoadedUrls.add(loadedArray.getString(i))
                    }
                }

                // play percentage urls
                val percentageArray: JSONArray? = jsonObj.optJSONArray("play_percentage")
                if (percentageArray != null) {
                    for (i in 0 until percentageArray.length()) {
                        val progressObject = percentageArray.optJSONObject(i)
                        val rate = progressObject.optInt("rate")
                        val url = progressObject.optString("url")
                        videoPlayStats.playPercentages.add(VideoProgress(rate, url))
                        if (videoPlayStats.playPercentages.size > 1) {
                            // 按 rate 升序
                            videoPlayStats.playPercentages.sortWith(RateComparator())
                        }
                    }
                }
            } catch (e: JSONException) {
            }

            return videoPlayStats
        }
    }
}
