/*
 * Handles the reply to a single-event send: a reply body other than "ok" (ignoring case), a failed
 * request or a code error each hand the event back to EventAgent for buffering on disk.
 */
package com.alrebex.tools.eventagent;

import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

class EventSendListener extends RCustomResponseListener<String> {
    final EventSendTask task;

    EventSendListener(EventSendTask task) {
        this.task = task;
    }

    @Override
    public void onRequestSucceed(int requestId, Response<String> response) {
        // A null body is not equal to "ok", so it is treated as a failure and the event is
        // buffered.
        String resp = response.get();
        if (!"ok".equalsIgnoreCase(resp)) {
            // 返回非 ok 视为失败，将事件写入日志文件以待后续补发
            EventAgent.writeEventIfReady(task.eventName, task.eventObject);
            return;
        }
        // 返回 ok，不做额外处理（事件已成功上报）
    }

    @Override
    public void onRequestFailed(int requestId, Response<String> response) {
        // 请求失败时，将事件写入日志临时文件以便补发
        EventAgent.writeEventIfReady(task.eventName, task.eventObject);
    }

    @Override
    public void onCodeError(int requestId, Response<String> response) {
        // 返回码错误时，同样写入日志文件以待补发
        EventAgent.writeEventIfReady(task.eventName, task.eventObject);
    }
}
