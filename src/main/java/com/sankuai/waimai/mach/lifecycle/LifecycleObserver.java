package com.sankuai.waimai.mach.lifecycle;

/**
 * 需要生命周期的类可以实现该接口
 */
public interface LifecycleObserver {
}
