/*
 * Contract that receives the Throwable that describes a failure.
 */
package com.sankuai.waimai.machpro.bridge;

public interface ErrorCallback {
    void onError(Throwable e);
}
