/*
 * Collects analytics events into a line-per-event cache file under the app's files directory and
 * uploads them in batches. Callers reach postEvent through logEvent, logUnitEvent or
 * toJsonAndSend, and postEvent hands the event to EventSendTask on the ThreadHelper executor.
 * appendEvent writes one JSON line and increments pendingCount, then checkAndFlush decides whether
 * to rotate the cache. Rotation renames the temp file to an *_unsend_* file under the write lock
 * and queues its upload; the file is deleted only when the server replies "ok". init must run
 * first to set the context and paths, and it re-sends leftover *_unsend_* files at most once every
 * five minutes.
 */
package com.alrebex.tools.eventagent;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.Const;
import com.alrebex.RXSDK;
import com.alrebex.http.HttpClient;
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.tools.ThreadHelper;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.tools.AdRequestParams;
import com.alrebex.tools.SpHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventAgent  {

    /**
     * Counts lines appended to the temp file since the last rotation; rotateLogFile resets it to
     * 0, and checkAndFlush compares it against MAX_SEND_COUNT.
     */
    private static AtomicInteger pendingCount = new AtomicInteger();
    private static final long MAX_SEND_COUNT = 20;            // 数量阈值：达到 20 条立即落盘发送
    private static final long SEND_INTERVAL_MS = 10 * 60 * 1000; // 时间阈值：10 分钟内未达数量阈值也会定时落盘发送
    private static final long INIT_SEND_INTERVAL_MS = 5 * 60 * 1000; // 每次初始化最多触发一次补发：距离上次补发≥5分钟才执行

    static Context appContext = null;
    static String appId = "";
    private static String TEMP_LOG_FILE_NAME = "temp_log_file";
    private static String CURR_LOG_FILE_NAME = "curr_log_file";
    private static String logDir = "";

    //读写锁
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private static Lock readLock = rwLock.readLock();

    private static Lock writeLock = rwLock.writeLock();

    /**
     * Set by init. tempLogPath is where new events are appended; currLogPath is only used as the
     * prefix of rotated names, e.g. ".../log/curr_log_file_unsend_<ms>".
     */
    static String tempLogPath = "";
    static String currLogPath = "";
    /**
     * Always points at tempLogPath after rotation. The File object does not create the file on
     * disk; the next FileWriter in append mode does.
     */
    static File logFile = null;   //本地日志缓存文件，用于缓存发送失败、需要补发的数据内容

    private static boolean isNewUser = false;               //标示app新用户首次上传逻辑
    private static final String USER_PREFS_NAME = "rx_user";  //标示用户是否为新用户
    private static final String NEW_USER_KEY = "newuser-1";

    static String KEY_LAST_SEND_TIME = "SPU_MAX_SEND_INTERNAL_LASTTIME";
    // 节流时间戳持久化 key（用于统计上次“初始化最多触发一次”的补发时间戳，ms）
    static String KEY_LAST_INIT_SEND_TIME = "SPU_MIN_SDKINIT_SEND_INTERVAL_LASTTIME";
    static String PREFS_NAME_EVENT = "REvent_SPU_NAME";

    static void triggerFlush() {
        // 写入后检查是否需要轮转并上传
        checkAndFlush();
    }

    /**
     * Captures the directory listing before rotating, so the file produced by this rotation is not
     * in the list; rotateLogFile already uploads that file itself. Example: last = 1,000,000 and
     * now = 1,300,000 gives a gap of 300,000 ms, which meets the threshold, so a re-send runs.
     */
    private static void flushUnsentIfDue() {
        Long nowMs = System.currentTimeMillis();
        // 比较“上次补发时间”与“当前时间”的间隔是否达到阈值（5 分钟）
        // - 若未达阈值：直接返回
        // - 若达到阈值：轮转当前缓存文件并更新“上次补发时间戳”，
        //   随后扫描缓存目录中的 *_unsend_* 文件并发送
        Long last = SpHelper.getLong(appContext, PREFS_NAME_EVENT, KEY_LAST_INIT_SEND_TIME, 0L);
        if ((nowMs - last) >= INIT_SEND_INTERVAL_MS) {
            final File[] pending = new File(logDir).listFiles();
            rotateLogFile();
            SpHelper.putLong(appContext, PREFS_NAME_EVENT, KEY_LAST_INIT_SEND_TIME, nowMs);
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // 逐个遍历：仅上传带 *_unsend_* 标记的文件
                    for (File f : pending) {
                        // Requires "_unsend_" after position 0. Rotated names start with
                        // "curr_log_file", so they match, while temp_log_file does not.
                        if (f.getName().indexOf("_unsend_") > 0) {
                            uploadLogFile(f);
                        }
                    }
                }
            });
        }
    }

    /**
     * The upload is only queued here. The executor thread blocks on the read lock until this
     * method releases the write lock, so it reads the renamed file completely.
     */
    private static void rotateLogFile() {
        String pulishPath = currLogPath + "_unsend_" + System.currentTimeMillis();
        writeLock.lock();
        try {
            // 轮转流程：将“临时文件”重命名为“带 *_unsend_* 后缀的输出文件”，
            // 并将 logFile 指向新的临时文件路径，重置计数后，启动一次上传任务。
            File curr = new File(pulishPath);
            logFile.renameTo(curr);
            logFile = new File(tempLogPath);
            if (pendingCount != null) {
                pendingCount.getAndSet(0);
            }
            // 立即上传当前（已完成轮转的）文件
            uploadLogFile(curr);
        } finally {
            writeLock.unlock();
        }

    }

    private static void checkAndFlush() {
        // 核心门控逻辑：
        // - 达到计数阈值 MAX_SEND_COUNT：立即轮转上传 + 更新时间戳
        // - 未达计数：若距离上次时间戳已达 SEND_INTERVAL_MS，则进行一次定时轮转上传
        Long now = System.currentTimeMillis();
        // 优先按数量阈值触发
        if (pendingCount != null && pendingCount.get() >= MAX_SEND_COUNT) {
            rotateLogFile();
            SpHelper.putLong(appContext, PREFS_NAME_EVENT, KEY_LAST_SEND_TIME, now);
            return;
        }
        // 否则按时间阈值触发，兼容首次写入（无记录时）
        Long last = SpHelper.getLong(appContext, PREFS_NAME_EVENT, KEY_LAST_SEND_TIME, 0L);
        if (last == 0L && pendingCount != null && pendingCount.get() >= MAX_SEND_COUNT) {
            rotateLogFile();
            SpHelper.putLong(appContext, PREFS_NAME_EVENT, KEY_LAST_SEND_TIME, now);
            return;
        }
        // Runs only after an append, so a quiet app with fewer than 20 events is flushed on its
        // next event once 10 minutes have passed, not on a timer.
        if ((now - last) >= SEND_INTERVAL_MS) {
            rotateLogFile();
            SpHelper.putLong(appContext, PREFS_NAME_EVENT, KEY_LAST_SEND_TIME, now);
        }
    }

    /**
     * 日志初始化方法
     * @param context
     * @param appId
     */
    public static void init(Context context, String appId) {
        // 初始化上下文与 appId，构建缓存目录，并准备缓存文件
        EventAgent.appId = appId;
        EventAgent.appContext = context;
        // Resolves to "<filesDir>/log/". The trailing separator matters because the file names are
        // concatenated directly onto it.
        logDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator;
        tempLogPath = logDir + TEMP_LOG_FILE_NAME;
        currLogPath = logDir + CURR_LOG_FILE_NAME;
        if (pendingCount == null) {
            pendingCount = new AtomicInteger(0);
        }
        if (logFile == null) {
            logFile = new File(tempLogPath);
            // 确保缓存目录存在，否则创建父目录
            if (!logFile.getParentFile().exists()) {
                logFile.getParentFile().mkdirs();
            }
            // 确保缓存文件存在，否则创建空文件
            if (!logFile.exists()) {
                try {
                    // 创建新文件
                    logFile.createNewFile();
                } catch (IOException e) {
                    if(Const.Config.debug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 初始化时检查是否需要补发（5分钟阈值），按需触发上传
        flushUnsentIfDue();
        // 新用户上报检查
        isNewUser = SharedPrefUtils.getInt(context, USER_PREFS_NAME, NEW_USER_KEY, 0) == 0;
        if (isNewUser) {
            SharedPrefUtils.putInt(context, USER_PREFS_NAME, NEW_USER_KEY, 1);
        }
    }

    /**
     * 事件上传外部供调用的主函数
     * @param eventName
     * @param jsonMap
     * @param advCust
     */
    public static void toJsonAndSend(String eventName, Map<String, Object> jsonMap, Map<String,Object>... advCust){
        // If a put throws, the keys added before it are kept, and the finally block still posts
        // the partially filled object.
        JSONObject jsonObject = new JSONObject();
        try {
            if(jsonMap != null && jsonMap.size()>0) {
                for(String key : jsonMap.keySet()) {
                    jsonObject.put(key, jsonMap.get(key));
                }
            }
        } catch (JSONException e) {
            if(Const.Config.debug) {
                e.printStackTrace();
            }
        } finally {
            postEvent(eventName, jsonObject, advCust);
        }
    }

    /**
     * 事件上传主函数
     * @param eventName
     * @param jsonObject
     */
    public static void postEvent(String eventName, JSONObject jsonObject, Map<String,Object>... advCust) {
        ThreadHelper.execute(new EventSendTask(eventName, jsonObject, advCust));

    }

    static void writeEventIfReady(String eventName, JSONObject jsonObject) {
        // 缓存初始化完成后，将“失败请求”事件写入日志缓存文件
        if(logFile != null) {
            appendEvent(eventName, jsonObject);
        }
    }

    /**
     * Mutates the caller's JSON by adding timestamp in seconds, e.g. 1,234,567 ms becomes "1234".
     * The value is stored as a JSON string, not a nested object, so each cached line holds {"key":
     * name, "value": "<escaped json>"}.
     */
    static JSONObject buildEventObject(String eventName, JSONObject jsonObject) {
        JSONObject datapointObj = new JSONObject();
        try {
            datapointObj.put("key", eventName);
            // 将原始事件 JSON 作为 value 写回并补充 timestamp（秒级）
            if (jsonObject != null) {
                jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
                JSONObject subObj = new JSONObject(jsonObject.toString());
                datapointObj.put("value", subObj.toString());
            }
        } catch (JSONException e) {
            if (Const.Config.debug) {
                e.printStackTrace();
            }
        }
        return datapointObj;
    }

    /**
     * The line is built before the write is queued, so its timestamp is the time of the call, not
     * the time of the write.
     */
    private static void appendEvent(final String eventName, final JSONObject jsonObject) {
        final JSONObject datapointObj = buildEventObject(eventName, jsonObject);
        // 缓存文件不存在时重新创建，失败则直接发送
        if (null == logFile) {
            try {
                logFile = new File(tempLogPath);
                logFile.createNewFile();
            } catch (IOException e) {
                if (Const.Config.debug) {
                    e.printStackTrace();
                }
                // Falls back to re-posting the original event when the cache file cannot be
                // created, instead of dropping it.
                postEvent(eventName, jsonObject);
                return;
            }
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                writeLock.lock();
                try {
                    // logFile is read when the task runs, not when it is queued. An event written
                    // after a rotation therefore goes to the fresh temp file.
                    FileWriter fo = new FileWriter(logFile, true);
                    fo.append(datapointObj.toString());
                    fo.append("\n");
                    fo.flush();
                    fo.close();
                    // Only incremented after a successful write and close, so failed writes do not
                    // push the count toward the flush threshold.
                    pendingCount.incrementAndGet();
                } catch (Exception e) {
                    if (Const.Config.debug) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError | StackOverflowError e){
                    System.gc();
                } catch (Error e){
                    if(Const.Config.debug) {
                        e.printStackTrace();
                    }
                } finally {
                	writeLock.unlock();
                }
                // 写入后的统一触发点：根据阈值决定是否落盘/上传
                triggerFlush();
            }
        });
    }

    /**
     * 上传输出目录下的文件数据
     * @param inputFile
     */
    private static void uploadLogFile(final File inputFile) {
        if(inputFile == null){
            return;
        }
        if (inputFile.isDirectory()) {
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                readLock.lock();
                FileInputStream fileInputStream = null;
                BufferedReader reader = null;
                try {
                    // 逐行读取待发布文件（每行为一个完整事件 JSON）
                    fileInputStream = new FileInputStream(inputFile);
                    reader = new BufferedReader(new InputStreamReader(fileInputStream));
                    String line;
                    JSONObject json;
                    JSONArray jsonArray = new JSONArray();
                    // Each line must be a complete JSON object. One malformed line raises
                    // JSONException, so nothing is posted and the file stays for a later re-send
                    // by flushUnsentIfDue. An empty file posts "[]".
                    while ((line = reader.readLine()) != null) {
                        json = new JSONObject(line);
                        jsonArray.put(json);
                    }
                    // 组织请求参数
                    Map<String, Object> paramMap = AdRequestParams.INSTANCE.buildMessageParams(jsonArray.toString());
                    // The read lock is released once the request is issued, not when the response
                    // arrives. The delete in the callback runs without any lock.
                    HttpClient.post("https://sdk-stat.example/sdk_analytics", paramMap, new RCustomResponseListener<String>() {

                        @Override
                        public void onCodeError(int code, Response<String> response) {
                            // code error do nothing
                        }

                        @Override
                        public void onRequestFailed(int code, Response<String> response) {
                            // failed do nothing
                        }

                        @Override
                        public void onRequestSucceed(int code, Response<String> response) {
                            // 服务器返回为“ok”表示该文件已成功发布，则标记删除（不再补发）
                            if ("ok".equalsIgnoreCase(response.get())) {
                                // Failed or non-"ok" responses leave the file in place. It keeps
                                // its _unsend_ name, so the next throttled init sends it again.
                                inputFile.delete();
                            }
                        }
                    });
                } catch(IOException | JSONException e){
                    if (Const.Config.debug) {
                        e.printStackTrace();
                    }
                } finally {
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        if (Const.Config.debug) {
                            e.printStackTrace();
                        }
                    }
                    readLock.unlock();
                }
            }
        });
    }


    /**
     * 日志上传公共函数，供编码者调用
     * @param eventName
     * @param props
     * @param advCust
     */
    public static void logEvent(String eventName, Map<String, Object> props, Map<String, Object>... advCust) {
        // A non-null props map is modified in place. The caller's map gains new_user and rxuid.
        if (null == props){
            props = new HashMap<String,Object>();
        }
        props.put("new_user", isNewUser ? 1 : 0);
        String pdid = RXSDK.INSTANCE.getRXUid();
        props.put("rxuid", pdid);
        toJsonAndSend(eventName, props, advCust);
    }

   /**
     * 广告位相关事件上报
     * @param adUnitId
     * @param requestId
     * @param reqTimes
     */
    public static void logUnitEvent(String eventName, String adUnitId, String tempId, String adOfferId, String requestId, int reqTimes, String reason) {
        // unit_id and req_times are always put. The other fields are added only when non-empty, so
        // null and "" are both skipped.
        Map<String, Object> props = new HashMap<String, Object>();

        props.put("unit_id", adUnitId);

        if (!TextUtils.isEmpty(adOfferId)) {
            props.put("offer_id", adOfferId);
        }
        if (!TextUtils.isEmpty(requestId)) {
            props.put("request_id", requestId);
        }
        if (!TextUtils.isEmpty(reason)) {
            props.put("reason", reason);
        }
        if (!TextUtils.isEmpty(tempId)) {
            props.put("tem_id", tempId);
        }
        props.put("req_times", reqTimes);
        logEvent(eventName, props);
    }

    public static void logUnitEventWithExtras(String eventName, String adUnitId, String tempId, String adOfferId, String requestId, int reqTimes, Map<String, Object> extras) {
        // extras is reused rather than copied, so the caller's map receives these keys.
        Map<String, Object> props = extras == null ? new HashMap<String, Object>() : extras;

        props.put("unit_id", adUnitId);

        if (!TextUtils.isEmpty(adOfferId)) {
            props.put("offer_id", adOfferId);
        }
        if (!TextUtils.isEmpty(requestId)) {
            props.put("request_id", requestId);
        }
        if (!TextUtils.isEmpty(tempId)) {
            props.put("tem_id", tempId);
        }
        props.put("req_times", reqTimes);
        // unit_id is passed again as a separate advCust map alongside the event properties.
        Map<String, Object> advChannel = new HashMap<>();
        advChannel.put("unit_id", adUnitId);
        logEvent(eventName, props, advChannel);
    }
}
