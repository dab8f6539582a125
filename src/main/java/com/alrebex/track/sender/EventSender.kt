/*
 * Posts one tracking event to the endpoint a subclass supplies through getUrl. When the server
 * answers "ok", it passes the event to onEventSent, which by default deletes it from
 * EventRepository. Code errors and failed requests are ignored, so the stored event stays in
 * place. Subclasses may also override getUserId and onEventSent.
 */
package com.alrebex.track.sender

import com.alrebex.RXSDK
import com.alrebex.http.HttpClient
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.tools.AdRequestParams
import com.alrebex.track.cache.repository.EventRepository
import com.alrebex.track.event.TrackEvent
import org.json.JSONArray
import org.json.JSONObject

internal abstract class EventSender {

    abstract fun getUrl(): String

    open fun getUserId(): String? = RXSDK.getRXUid()

    /**
     * posts the event as message=[{key, value}]; an "ok" answer means it was received
     */
    fun send(pEvent: TrackEvent, pUserId: String) {
        // Map plus lets custom params overwrite common params that share a key. The millisecond
        // timestamp becomes a seconds string, for example 1234567 becomes "1234".
        val value = JSONObject(pEvent.getCommonParams() + pEvent.getCustomParams())
            .put("user_id", pUserId)
            .put("timestamp", (pEvent.timeStamp / 1000).toString())
        val message = JSONArray().put(JSONObject().put("key", pEvent.eventName).put("value", value.toString()))
        // The URL is read once, so onEventSent receives the same URL that the request used.
        val url = getUrl()
        HttpClient.request(url, AdRequestParams.buildMessageParams(message.toString()), object : RCustomResponseListener<String>() {
            override fun onRequestSucceed(what: Int, response: Response<String>?) {
                // The comparison ignores case, and a null response or body never matches.
                if ("ok".equals(response?.get(), true)) onEventSent(pEvent, url)
            }

            override fun onCodeError(what: Int, response: Response<String>?) {}

            override fun onRequestFailed(what: Int, response: Response<String>?) {}
        })
    }

    /**
     * 默认实现会删除该事件
     */
    open fun onEventSent(pEvent: TrackEvent, pUrl: String) {
        EventRepository.deleteEvent(pEvent)
    }
}
