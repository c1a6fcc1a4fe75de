/*
 * No-op Runnable; subclasses supply the work by overriding run.
 */
package com.sankuai.waimai.machpro;

public class MachTaskRunnable implements Runnable {

    @Override
    public void run() {
    }

}
