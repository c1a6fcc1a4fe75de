/*
 * Contract for a single no-argument completion notice.
 */
package com.sankuai.waimai.machpro.bridge;

public interface CompletionCallback {
    void onComplete();
}
