package com.meituan.android.talmetia;

public interface InitListener {
    /**
     * 模块初始化完成后的回调
     * @param bridge
     * @param id
     */
    void onInitialized(ServiceBridge bridge, String id);
}
