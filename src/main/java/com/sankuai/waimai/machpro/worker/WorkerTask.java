/*
 * Contract with one method that accepts a parameter string to post.
 */
package com.sankuai.waimai.machpro.worker;

public interface WorkerTask {
    void post(String params);
}
