/*
 * Holds single-fusion settings parsed from a JSON string, which is first read from the
 * "singleFusion" entry of the "location_horn_config" preferences and can later be replaced through
 * the public parseManagerConfig, which also stores the new string through a caller-supplied
 * editor. getInstance lazily builds one shared object, whose constructor sets defaults and then
 * loads the cached JSON. The isOpenSingleFusion overloads decide from the state value and the
 * comma-separated bizkeys list whether a business tag is enabled. The delay getters use a tag's
 * position in that same list to pick the value at the same position in a parallel comma-separated
 * delay list. The tokens, delay strings and outdoor thresholds are static, so they are shared by
 * every instance, while the state and boolean flags belong to each object.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.MRNUtils;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 单融合相关参数配置文件
 */
public class SingleFusionConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static SingleFusionConfig instance;
    /**
     * 开启单融合服务
     */
    public final static String OPEN_SINGLE_FUSION_STATE = "open_single_fusion_state";
    /**
     * Read as a mode: 0 turns the feature off, 1 enables only tags listed in mTokens, and 2
     * enables every tag; any other value is treated as off.
     */
    public int openSingleFusionState;
    public final static int OPEN_SINGLE_FUSION_STATE_DEFAULT = 0;
    public final static String IS_OPEN_BABEL = "is_open_babel";
    public boolean isOpenBabel;
    public final static boolean IS_OPEN_BABEL_DEFAULT = true;
    /**
     * 保存相关配置
     */
    public String mStrJson;
    /**
     * 开启单融合业务
     */
    public final static String MANAGER_CONFIG = "singleFusion";
    /**
     * Comma-separated business keys, such as "a,b,c"; the delay lists are indexed by position in
     * this list.
     */
    public static String mTokens;
    public final static String MANAGER_KEY = "bizkeys";
    public final static String MANAGER_KEY_DEFAULT = "";
    /**
     * 存放各个业务对GEARS的延时上报时间，按照bizkeys的顺序设置
     */
    public static String mGearsDelayTime;
    public final static String GEARS_DELAY_TIME = "gears_delay_time";
    public final static long GEARS_DELAY_TIME_DEFAULT = 0;
    /**
     * 存放各个业务对NLP的延时降级时间，按照bizkeys的顺序设置
     */
    public static String mNlpDelayTime;
    public final static String NLP_DELAY_TIME = "nlp_delay_time";
    public final static long NLP_DELAY_TIME_DEFAULT = 0;
    /**
     * 存放各个业务对GPS的延时降级时间，按照bizkeys的顺序设置
     */
    public static String mGpsDelayTime;
    public final static String GPS_DELAY_TIME = "gps_delay_time";
    public final static long GPS_DELAY_TIME_DEFAULT = 0;
    /**
     * 存放OUTDOOR_SCORE_THR配置项
     */
    public static double mOutDoorScoreThr;
    public final static String OUT_DOOR_SCORE_THR = "out_door_score_thr";
    public final static double OUT_DOOR_SCORE_THR_DEFAULT = 0.3;
    /**
     * 存放OUTDOOR_WAIT_ACC配置项
     */
    public static double mOutDoorWaitAcc;
    public final static String OUT_DOOR_WAIT_ACC = "out_door_wait_acc";
    public final static double OUT_DOOR_WAIT_ACC_DEFAULT = 300;


    public boolean isOpenEmptyExecute ;
    public final static boolean IS_OPEN_EMPTY_EXECUTE_DEFAULT = false;
    public final static String IS_OPEN_EMPTY_EXECUTE = "is_open_empty_execute"; 

    static {
        // Sets the static outdoor thresholds to their defaults when the class loads, so the
        // getters return 0.3 and 300 until a config containing those keys is parsed.
        PaladinFacade.recordId(6808210367620916033L);
        mOutDoorScoreThr = OUT_DOOR_SCORE_THR_DEFAULT;
        mOutDoorWaitAcc = OUT_DOOR_WAIT_ACC_DEFAULT;
    }

    /**
     * 从本地缓存读取配置
     */
    public SingleFusionConfig(){
        // When PatchProxy reports support, the call is handed to PatchProxy.accessDispatch and the
        // body below is skipped; the other methods follow the same pattern.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12881565)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12881565);
            return;
        }
        // Instance flags are reset here, but static fields such as mTokens keep whatever an
        // earlier parse left in them.
        openSingleFusionState = OPEN_SINGLE_FUSION_STATE_DEFAULT;
        isOpenBabel = IS_OPEN_BABEL_DEFAULT;
        isOpenEmptyExecute = IS_OPEN_EMPTY_EXECUTE_DEFAULT;
        // If no preferences object comes back, the instance keeps only the defaults set above.
        SharedPreferences ssp = LocationStorage.getSharedPreferences("location_horn_config");
        if(ssp != null) {
            initManagerConfig(ssp);
        }
    }

    public static SingleFusionConfig getInstance(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12394776)){
            return (SingleFusionConfig)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12394776);
        }
        if (null == instance) {
            synchronized (SingleFusionConfig.class) {
                if (null == instance) {
                    instance = new SingleFusionConfig();
                }
            }
        }
        return instance;
    }

    private void initManagerConfig(SharedPreferences ssp){
        if(PatchProxy.isSupport(new Object[]{ssp}, this, changeQuickRedirect, 2246793)){
            PatchProxy.accessDispatch(new Object[]{ssp}, this, changeQuickRedirect, 2246793);
            return;
        }
        // mStrJson is set even when the stored value is empty, so it then reads "" rather than
        // null.
        String json = ssp.getString(MANAGER_CONFIG, "");
        mStrJson = json;
        if ("".equals(json)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        }catch (Throwable t){
            LocateLog.d("prevent shaking new json exception");
            LocateLog.reportException(getClass().getName(), t);
            return;
        }
        parseManagerConfig(jsonObject);
    }

    /**
     * 判断是否开启单融合业务
     * @param strTag 业务命名的tag
     * @return true：开启；false：不开启
     */
    public boolean isOpenSingleFusion(String strTag){
        if(PatchProxy.isSupport(new Object[]{strTag}, this, changeQuickRedirect, 11456383)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{strTag}, this, changeQuickRedirect, 11456383);
        }
        // For example, a state of 3 or -1 returns false here.
        if(openSingleFusionState != 1 && openSingleFusionState != 2) {
            return false;
        }
        if(openSingleFusionState == 1){
            if(TextUtils.isEmpty(mTokens)){
                return false;
            }
            // For example, mTokens "ab,abc" becomes ",ab,abc,". Tag "ab" then looks for ",ab," and
            // matches, while tag "b" looks for ",b," and does not.
            String strApp = "," + mTokens + ",";//注意字符串的拼接，包含两边都有","，防止出现"中""中心"串联在一起的情况
            String strTagRem = "," + strTag + ",";
            return strApp.contains(strTagRem);
        }else {
            // In state 2 this overload returns true for any tag, including null or empty. The Set
            // overload, by contrast, needs a non-empty set.
            return true;
        }
    }

    /**
     * 解析单融合horn配置
     */
    public void parseManagerConfig(JSONObject jsonObject, SharedPreferences.Editor editor){
        if(PatchProxy.isSupport(new Object[]{jsonObject,  editor}, this, changeQuickRedirect, 1229110)){
            PatchProxy.accessDispatch(new Object[]{jsonObject,  editor}, this, changeQuickRedirect, 1229110);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // The editor receives this full string even if parsing below throws, so the stored value
        // can hold keys that were not applied.
        mStrJson = jsonObject.toString();

        try {
            parseManagerConfig(jsonObject);
        }catch (Throwable t){
            LocateLog.reportException(getClass().getName(), t);
        }
        // This only writes into the editor; committing or applying it is left to the caller. The
        // editor must not be null.
        editor.putString(MANAGER_CONFIG, mStrJson);
    }

    private void parseManagerConfig(JSONObject jsonObject){
        if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 13356505)){
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 13356505);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Each key overwrites its field only when present. Keys that are absent keep their
        // previous values rather than falling back to defaults. For example, a config without
        // "bizkeys" leaves the earlier token list in force.
        if (jsonObject.has(OPEN_SINGLE_FUSION_STATE)) {
            // A value that is present but not numeric makes optInt return the default 0, which
            // turns the feature off.
            openSingleFusionState = jsonObject.optInt(OPEN_SINGLE_FUSION_STATE, OPEN_SINGLE_FUSION_STATE_DEFAULT);
        }
        if (jsonObject.has(MANAGER_KEY)) {
            mTokens = jsonObject.optString(MANAGER_KEY, MANAGER_KEY_DEFAULT);
        }

        if (jsonObject.has(GEARS_DELAY_TIME)) {
            mGearsDelayTime = jsonObject.optString(GEARS_DELAY_TIME, "");
        }
        if (jsonObject.has(NLP_DELAY_TIME)) {
            mNlpDelayTime = jsonObject.optString(NLP_DELAY_TIME, "");
        }
        if (jsonObject.has(GPS_DELAY_TIME)) {
            mGpsDelayTime = jsonObject.optString(GPS_DELAY_TIME, "");
        }
        if (jsonObject.has(IS_OPEN_BABEL)) {
            isOpenBabel = jsonObject.optBoolean(IS_OPEN_BABEL, IS_OPEN_BABEL_DEFAULT);
        }
        if (jsonObject.has(OUT_DOOR_SCORE_THR)) {
            mOutDoorScoreThr = jsonObject.optDouble(OUT_DOOR_SCORE_THR, OUT_DOOR_SCORE_THR_DEFAULT);
        }
        if (jsonObject.has(OUT_DOOR_WAIT_ACC)) {
            mOutDoorWaitAcc = jsonObject.optDouble(OUT_DOOR_WAIT_ACC, OUT_DOOR_WAIT_ACC_DEFAULT);
        }
        if (jsonObject.has(IS_OPEN_EMPTY_EXECUTE)) {
            isOpenEmptyExecute = jsonObject.optBoolean(IS_OPEN_EMPTY_EXECUTE, IS_OPEN_EMPTY_EXECUTE_DEFAULT);
        }

    }

    /**
     * 判断一个请求是否开启单融合业务
     */
    public boolean isOpenSingleFusion(Set<String> setTag){
        if(PatchProxy.isSupport(new Object[]{setTag}, this, changeQuickRedirect, 8955672)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{setTag}, this, changeQuickRedirect, 8955672);
        }
        // States other than 0, 1 and 2 fall through to the final false.
        if(openSingleFusionState == 0){
            return false;
        }else if (openSingleFusionState == 1){
            if(setTag == null || setTag.size() == 0){
                return false;
            }
            if(TextUtils.isEmpty(mTokens)){
                return false;
            }
            String strApp = "," + mTokens + ",";//注意字符串的拼接，包含两边都有","，防止出现"中""中心"串联在一起的情况
            try {
                // Iterates over a copy of the set, so the caller's set is not iterated directly.
                // Any exception is logged and reported, and the result is then false.
                Iterator<String> iterator = new CopyOnWriteArraySet<>(setTag).iterator();
                while (iterator.hasNext()) {
                    String strTagRem = "," + iterator.next() + ",";
                    if (strApp.contains(strTagRem)) {
                        return true;
                    }
                }
            }catch (Throwable t){
                LocateLog.d(t.getLocalizedMessage());
                LocateLog.reportException(getClass().getName(), t);
            }
        }else if(openSingleFusionState == 2){
            if(setTag != null && setTag.size() > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取存放GEARS的延时上报时间
     * @param bizkey 业务的标志BIZKEY
     * @return 延时上报时间
     */
    public long getGearsDelayTime(String bizkey){
        if(PatchProxy.isSupport(new Object[]{bizkey}, this, changeQuickRedirect, 3951281)){
            return (long) PatchProxy.accessDispatch(new Object[]{bizkey}, this, changeQuickRedirect, 3951281);
        }
        return getDelayTime(mGearsDelayTime, bizkey, GEARS_DELAY_TIME_DEFAULT);
    }

    /**
     * 获取存放GPS的延时降级时间
     * @param bizkey 业务的标志BIZKEY
     * @return 延时降级时间
     */
    public long getGpsDelayTime(String bizkey){
        if(PatchProxy.isSupport(new Object[]{bizkey}, this, changeQuickRedirect, 7828119)){
            return (long) PatchProxy.accessDispatch(new Object[]{bizkey}, this, changeQuickRedirect, 7828119);
        }
        return getDelayTime(mGpsDelayTime, bizkey, GPS_DELAY_TIME_DEFAULT);
    }

    /**
     * 获取存放NLP延时降级时间
     * @param bizkey 业务的标志BIZKEY
     * @return 延时降级时间
     */
    public long getNlpDelayTime(String bizkey){
        if(PatchProxy.isSupport(new Object[]{bizkey}, this, changeQuickRedirect, 12878776)){
            return (long) PatchProxy.accessDispatch(new Object[]{bizkey}, this, changeQuickRedirect, 12878776);
        }
        return getDelayTime(mNlpDelayTime, bizkey, NLP_DELAY_TIME_DEFAULT);
    }

    /**
     * Returns defaultValue when the tag, the token list or the delay list is empty. For example,
     * with mTokens "a,b,c", delays "100,200,300" and tag "b", the tag is found at index 1, so the
     * result is parsed from "200".
     */
    private long getDelayTime(String delayTimes, String tag, long defaultValue){
        if(PatchProxy.isSupport(new Object[]{delayTimes, tag, new Long(defaultValue)}, this, changeQuickRedirect, 77988)){
            return (long) PatchProxy.accessDispatch(new Object[]{delayTimes, tag, new Long(defaultValue)}, this, changeQuickRedirect, 77988);
        }
        long delayTime = defaultValue;
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(mTokens) || TextUtils.isEmpty(delayTimes)){
            return delayTime;
        }

        // String.split drops trailing empty strings, so "a,b," gives two tokens. A list made only
        // of commas, such as ",,", gives zero tokens.
        if(mTokens.contains(",")){
            String[] tokens = mTokens.split(",");
            if(tokens.length == 0){
                return delayTime;
            }
            int order = -1;
            for(int i=0; i<tokens.length; i++){
                if(tag.equals(tokens[i])){
                    order = i;
                    break;
                }
            }

            if(delayTimes.contains(",")){
                String[] tokensDelay = delayTimes.split(",");
                if(tokensDelay.length == 0){
                    return delayTime;
                }
                // The two lists must have the same length. For example, tokens "a,b,c" with delays
                // "100,200" yields the default for every tag.
                if(tokens.length != tokensDelay.length){
                    return delayTime;
                }
                // tag 不在 bizkeys 中时使用默认值
                if(order < 0){
                    return delayTime;
                }
                // The entry is parsed with MRNUtils.parseLong, with the current default passed as
                // the fallback argument.
                delayTime = MRNUtils.parseLong(tokensDelay[order],delayTime);
            }else{
                // With several tokens but a delay list holding a single value and no comma, the
                // default is returned.
                return delayTime;
            }
        }else{
            // When mTokens holds a single token, the whole delay string is parsed without
            // comparing it to the tag.
            return MRNUtils.parseLong(delayTimes,delayTime);
        }

        return delayTime;
    }
    
    /**
     *  获取outdoor的判定阈值
     */
        
    public double getOutdoorScoreThr(){
        return mOutDoorScoreThr;
    }

    /**
     * 获取OUTDOOR_WAIT_ACC配置项
     */
    public double getOutdoorWaitAcc(){
        return mOutDoorWaitAcc;
    }

    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    public boolean isOpenEmptyExecute(){
        return isOpenEmptyExecute;
    }

}
