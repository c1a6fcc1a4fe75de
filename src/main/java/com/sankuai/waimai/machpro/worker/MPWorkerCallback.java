/*
 * Declares one hook that receives a string message from a worker.
 */
package com.sankuai.waimai.machpro.worker;

/**
 * @Description Worker执行器的回调接口
 */
public interface MPWorkerCallback {

    void onMessage(String data);
}
