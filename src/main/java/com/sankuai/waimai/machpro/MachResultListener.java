/*
 * Callback that receives a single result delivered as a string.
 */
package com.sankuai.waimai.machpro;

public interface MachResultListener {
    void onResult(String data);
}
