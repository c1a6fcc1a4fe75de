/*
 * Task that, when run, queues a send of one tag on the dispatcher's executor.
 */
package com.meituan.android.common.sniffer.bear;

public class BearSendTask extends BearDispatcher.BearTask {

    public final BearDispatcher dispatcher;
    public final String tag;

    public BearSendTask(BearDispatcher dispatcher, String tag) {
        this.dispatcher = dispatcher;
        this.tag = tag;
    }

    @Override
    public void run() {
        dispatcher.executor.execute(new SendRunnable(this));
    }

    private static class SendRunnable implements Runnable {

        private BearSendTask task;

        SendRunnable(BearSendTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Returning before the try means a disabled SDK leaves the tag in the batch; otherwise
            // removeTag runs in finally even if send throws.
            if (BearSniffer.getInstance().isSdkDisabled()) {
                return;
            }
            try {
                task.dispatcher.send(task.tag);
            } finally {
                task.dispatcher.batch.removeTag(task.tag);
            }
        }
    }
}
