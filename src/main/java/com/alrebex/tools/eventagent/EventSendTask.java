/*
 * Sends one event: it wraps the datapoint from buildEventObject in a one-element array, builds the
 * common request parameters, copies the first extras map onto them as top-level parameters, and
 * posts with an EventSendListener. Any exception while building or posting sends the event to
 * EventAgent's disk buffer.
 */
package com.alrebex.tools.eventagent;

import com.alrebex.Const;
import com.alrebex.http.HttpClient;
import com.alrebex.tools.AdRequestParams;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class EventSendTask implements Runnable {
    final String eventName;
    final JSONObject eventObject;
    /**
     * Holds the varargs from postEvent; only the first map is ever read, and any further maps are
     * ignored.
     */
    final Map[] extras;

    EventSendTask(String name, JSONObject data, Map[] extra) {
        this.eventName = name;
        this.eventObject = data;
        this.extras = extra;
    }

    @Override
    public void run() {
        try {
            // 构建单个事件数据点 JSON（包含 key/value/timestamp）
            JSONObject datapointObj = EventAgent.buildEventObject(eventName, eventObject);
            // 将数据点包装到 JSON 数组中
            JSONArray jsonArray = new JSONArray();
            // The same array format as a file upload, here with one element.
            jsonArray.put(datapointObj);
            // 构造公共请求参数
            Map<String, Object> paramMap = AdRequestParams.INSTANCE.buildMessageParams(jsonArray.toString());
            // 补充扩展参数：将 extras 的键值对平铺到请求参数中
            if (null != extras && extras.length > 0) {
                // Example: extras of [{unit_id=u1}] adds unit_id=u1 to the request, while an empty
                // array or a null first map adds nothing.
                Map eventExtras = extras[0];
                if (null != eventExtras && eventExtras.size() > 0) {
                    Set<String> extraKeys = eventExtras.keySet();
                    for (String key : extraKeys) {
                        // An extras key with the same name as a built parameter replaces that
                        // parameter's value.
                        paramMap.put(key, eventExtras.get(key));
                    }
                }
            }
            HttpClient.post("https://sdk-stat.example/sdk_analytics", paramMap, new EventSendListener(this));
        } catch(Exception e) {
            // The event is buffered whether building or posting failed, so it can be sent later.
            if (Const.Config.debug) {
                e.printStackTrace();
            }
            // 发送过程中出现异常时，将该事件写入临时文件，等待后续轮转与补发
            EventAgent.writeEventIfReady(eventName, eventObject);
        }
    }
}
