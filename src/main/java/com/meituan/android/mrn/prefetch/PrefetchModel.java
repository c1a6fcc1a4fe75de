/*
 * Holds one prefetched request: how it was made, its JSON result and its timing data.
 * successCallback and setPrefetchResult stamp cacheStartTime, so getResult returns the result only
 * until cacheTime milliseconds pass. In UPDATE and FOREVER modes the model is also queued on a
 * shared single thread for PrefetchManager to save to disk. failCallback records the error
 * instead, and either outcome notifies and then drops the pending callback. The time getters turn
 * the recorded timestamps into statistics, most of them non-zero only in DEFAULT mode.
 */
package com.meituan.android.mrn.prefetch;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class PrefetchModel {

    /**
     * Upper bound in milliseconds for a plausible duration; durations at or above it, and
     * non-positive ones, are treated as zero.
     */
    public static final long DEFAULT_MAX_REQUEST_TIME = 10000L; // 取10秒以内的时间

    public JSONObject requestJson; // 接口请求body
    public Map<String, Object> requestMap;
    public String requestJsonStr; // 接口请求body json 字符串
    public String resultStr;
    public String requestType; // 接口请求类型
    public String bundleName; // 所属bundle
    public String bundleVersion;//接口执行bundle版本号
    public String schemaUrl; // 预取的scheme，也作为数据获取key
    public String fullUrl; // 接口请求URL
    public String originUrl; // 对应的originUrl
    public String accountId;
    public Map<String, Object> filterMap;//接口请求filter
    public boolean isMatch;//查询接口是否匹配callback
    public String component;//请求的组件id
    public String biz;
    public JSONObject VAR;//预加载分发业务所需数据
    public JSONObject hook;//预加载分发回调
    public String provide;
    public boolean hasFirstRequest;//页面预加载首刷请求
    public List<String> consumeList;
    public String speedMonitor;
    public long cacheTime; // 缓存多久
    public long prefetchTime; // 开始预请求时间
    public long receiveTime; // 首次注册时间
    public long requestStartTime; //预请求发起耗时 - 请求发起时间
    public long requestEndTime; //预请求发起耗时 - 请求结束时间
    public long cacheStartTime; // 本次开始缓存时间
    public String primeCacheTimeStr;//预加载缓存接口json字符串
    public Long baseTime;//预加载统计基准时间
    public boolean statisticsReady;//检测预加载统计是否就绪
    public boolean statisticsValid;
    public Map<String, Long> speedEventMap = new LinkedHashMap<>();
    public int availability;

    public PrefetchCacheMode cacheMode;

    public PrefetchStatus prefetchStatus;

    public JSONObject result;

    public PrefetchCallback callback;

    public ExecutorService mThreadExecutor;

    private static final ExecutorService SAVE_EXECUTOR = Jarvis.newSingleThreadExecutor("saveToCIPStorage");

    public JSONArray responseHandlerList;

    public String errorCode;

    public String extraMsg;

    public String condition;

    public PrefetchModel() {
        cacheStartTime = System.currentTimeMillis();
        // All models share one single-thread executor so disk saves run one at a time in order.
        mThreadExecutor = SAVE_EXECUTOR;
    }

    public void setPrefetchError(String errorCode, String extraMsg) {
        this.errorCode = errorCode;
        this.extraMsg = extraMsg;
        cacheStartTime = System.currentTimeMillis();
    }

    public void setPrefetchTimeStamp() {
        prefetchTime = System.currentTimeMillis();
    }

    public void setReceiveTime() {
        receiveTime = System.currentTimeMillis();
    }

    /**
     * Start 1000 and end 3500 give 2500; an end never recorded (0) gives a negative span and so 0,
     * as does any span of 10000 ms or more.
     */
    public long getRequestTime() {
        long requestTime = requestEndTime - requestStartTime;
        return requestTime >= DEFAULT_MAX_REQUEST_TIME || requestTime <= 0 ? 0 : requestTime;
    }

    /**
     * Outside DEFAULT mode this is 0; in DEFAULT mode, prefetch at 1000 and receive at 2000 give
     * 1000.
     */
    public long getAheadTime() {
        long aheadTime = receiveTime - prefetchTime;
        if (aheadTime >= DEFAULT_MAX_REQUEST_TIME || aheadTime <= 0) {
            aheadTime = 0L;
        }
        return cacheMode == PrefetchCacheMode.DEFAULT ? aheadTime : 0L;
    }

    /**
     * Request time beyond the ahead time: a request of 2500 with ahead 1000 gives 1500, and an
     * ahead time larger than the request gives 0.
     */
    public long getAwaitTime() {
        return cacheMode != PrefetchCacheMode.DEFAULT ? 0L : Math.max(getRequestTime() - getAheadTime(), 0L);
    }

    /**
     * Mirror of getAwaitTime: ahead 3000 with a request of 2500 leaves 500, so at most one of the
     * two is non-zero.
     */
    public long getRestTime() {
        return cacheMode == PrefetchCacheMode.DEFAULT ? Math.max(getAheadTime() - getRequestTime(), 0L) : 0L;
    }

    /**
     * Zero unless statisticsValid; in DEFAULT mode it is the smaller of ahead and request time
     * (1000 and 2500 give 1000), and in other modes it is the whole request time.
     */
    public long getReduceTime() {
        return statisticsValid ? (cacheMode == PrefetchCacheMode.DEFAULT ? Math.min(getAheadTime(), getRequestTime()) : getRequestTime()) : 0L;
    }

    public void setRequestStartTime() {
        requestStartTime = System.currentTimeMillis();
    }

    public void setRequestEndTime() {
        requestEndTime = System.currentTimeMillis();
    }

    public void successCallback(JSONObject res) {
        prefetchStatus = PrefetchStatus.SUCCESS;
        FLog.i("MRNPrefetch", "Model Success:" + fullUrl);
        PrefetchLog.logInfo("Model Success:" + fullUrl);
        setPrefetchResult(res);
        // Clearing the callback after use means a second success or failure on this model notifies
        // no one.
        if (callback != null) {
            callback.onSuccess(res);
            callback = null;
        }
    }

    public void failCallback(String errorCode, String extraMsg) {
        prefetchStatus = PrefetchStatus.FAIL;
        FLog.i("MRNPrefetch", "Model Fail:" + fullUrl);
        PrefetchLog.logInfo("Model Fail:" + fullUrl);
        // Recording the error also restarts cacheStartTime, while the previous result field is
        // left as it was.
        setPrefetchError(errorCode, extraMsg);
        if (callback != null) {
            callback.onError(errorCode, extraMsg);
            callback = null;
        }
    }

    public Object getResult() {
        if (result == null || !isDataNoExpired()) {
            return null;
        }
        return result;
    }

    public boolean isNoPreDependent() {
        if (consumeList == null || consumeList.size() == 0) {
            return true;
        }

        Map<String, PrefetchModel> prefetchModelMap = PrefetchModelCache.getInstance().getModels();
        List<String> provideList = new ArrayList<>();
        // Gathers the provide names of models with the same schemaUrl whose results are present
        // and unexpired; this model counts too if it meets those conditions.
        for (PrefetchModel model : prefetchModelMap.values()) {
            if (!TextUtils.isEmpty(model.provide) && schemaUrl.equals(model.schemaUrl) && model.getResult() != null) {
                // 同一个schemaUrl并且缓存数据没有过期
                provideList.add(model.provide);
            }
        }

        // True only when every consumed name is among those provided; repeated names in either
        // list make no difference to containsAll.
        if (provideList.containsAll(consumeList)) { //全部来自已消费数据
            return true;
        }

        return false;
    }

    public void setPrefetchResult(final JSONObject result) {
        this.result = result;
        cacheStartTime = System.currentTimeMillis();
        //cacheMode为update和forever时才需要持久化
        if (cacheMode == PrefetchCacheMode.UPDATE || cacheMode == PrefetchCacheMode.FOREVER) {
            // The save runs after this method returns and reads the model's fields at that later
            // time.
            mThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    PrefetchManager.getInstance().saveModelToDisk(PrefetchModel.this);
                }
            });
        }
    }


    public boolean isDataNoExpired() {
        // With a cacheTime of 0 or less the data counts as expired at once; with 60000 it stays
        // valid for a minute after cacheStartTime.
        return System.currentTimeMillis() - cacheStartTime < cacheTime;
    }
}
