package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.meituan.android.mrn.router.BundleInfo2;

import java.util.Map;

/**
 * 预请求服务接口
 */
public interface PrefetchService {

    /**
     * 根据预请求模型发起预请求
     * @param prefetchModel 预请求模型
     */
    void startPrefetch(PrefetchModel prefetchModel);

    /**
     * 处理MRN路由
     * @param context Activity上下文
     * @param bundleInfo bundle信息
     * @param fromOpenUrl 是否从openUrl发起
     */
    void handleRoute(Context context, BundleInfo2 bundleInfo, boolean fromOpenUrl);

    /**
     * 上报预请求相关事件
     * @param eventName 事件名称
     * @param tags 事件标签
     * @param valueMap 事件值
     */
    void reportEvent(String eventName, Map tags, Map valueMap);

    /**
     * 取消预请求
     * @param url 预请求URL
     */
    void cancelPrefetch(String url);

    /**
     * 设置预请求开关
     * @param isEnable 是否启用
     */
    void setEnabled(boolean isEnable);

    /**
     * 保存键值
     * @param key 键
     * @param value 值
     */
    void putValue(String key, String value);

    /**
     * 清理预请求相关资源
     */
    void clear();

    /**
     * 初始化预请求服务
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 记录预请求日志
     * @param prefetchLog 预请求日志
     */
    void log(String prefetchLog);

    /** 统计：未找到匹配的预请求模型 */
    void onModelNotMatched();

    /** 统计：取数结果是否有效 */
    void onFetchResult(boolean valid);

    /** 统计：请求参数比较成功 */
    void onCompareSuccess(String schemaUrl);

    /** 统计：请求参数比较失败 */
    void onCompareFail(String schemaUrl, Map prefetchArgs, Map requestArgs);

    /** 统计：预请求模型上报 */
    void onModelReport(PrefetchModel model);
}
