package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预请求能力提供者接口
 * 定义预请求相关的核心能力
 */
public interface PrefetchProvider {

    /**
     * 获取用户ID
     * @return 用户ID
     */
    String getUserId();
    
    /**
     * 执行预请求
     * @param context 上下文
     * @param requestParam 请求参数
     * @param key 请求类型，mapi 或 request
     * @param callback 回调
     */
    void prefetch(Context context, JSONObject requestParam, String key, String subType, PrefetchCallback callback);

    /**
     * 获取支持的预加载类型列表
     * @return 预加载类型列表
     */
    List<String> getPrefetchTypes();

    /**
     * 根据Uri构建预请求key
     * @param uri 路由URI
     * @return 预请求key
     */
    String buildPrefetchKey(Uri uri);

    /**
     * 获取模块所对应的 hook 的 msi 信息，并预执行
     * @param activityRef Activity
     * @param uri 中台路由
     * @param result MRNApiHookNode
     * @return 所有 MRNApiHookNode 事先执行后的 Map 结果
     */
    Map<String, MRNApiHookResult> getMsiHandlers(WeakReference<Activity> activityRef, Uri uri, Map<String, MRNApiHookNode> result);

    /**
     * 获取 msi 预请求数据
     * @param activityRef Activity
     * @param msi msi
     * @param key key
     * @param data data
     * @param url bundle 名称
     * @return msi 预请求数据
     */
    Object invokeMsi(WeakReference<Activity> activityRef, String msi, String key, JSONObject data, String url);

    /**
     * 获取 msi 预请求数据
     * @param activityRef 弱引用
     * @param methodName msi 名称
     * @param key msi 对应 key
     * @param data msi 请求数据
     * @param uri mrn 路由
     * @return msi 预请求数据
     */
    Object invokeMsiWithUri(WeakReference<Activity> activityRef, String methodName, String key, JSONObject data, Uri uri);

    /**
     * 获取组件名称
     * @param uri 路由URI
     * @return 组件名称
     */
    String getComponentName(Uri uri);

    /**
     * 判断是否可以处理指定的uri
     * @param uri 路由URI
     * @return 是否可以处理
     */
    boolean canHandle(Uri uri);
}
