/*
 * Wraps an AutoChangeTextController as a Runnable whose run passes it to the static
 * AutoChangeTextController.update, so that update can be posted or scheduled as a task.
 */
package com.meituan.android.recce.pay.view.autochangetext;

public final class AutoChangeTextRunnable implements Runnable {

    public final AutoChangeTextController controller;

    public AutoChangeTextRunnable(AutoChangeTextController controller) {
        this.controller = controller;
    }

    public static Runnable create(AutoChangeTextController controller) {
        return new AutoChangeTextRunnable(controller);
    }

    @Override
    public void run() {
        AutoChangeTextController.update(controller);
    }

}
