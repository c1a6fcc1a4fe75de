package com.meituan.msi.api.preload;

/**
 * 按容器实现的预加载biz的接口
 * 实现类与preload的容器类型绑定
 */
public interface IContainerPreloadBizProvider {

    /**
     * 执行预加载
     *
     * @param param    预加载参数
     * @param callback 结果回调
     */
    void preload(PreloadBizParam param, PreloadBizCallback callback);

}
