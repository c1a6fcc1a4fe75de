/*
 * Main-thread step that sends the mini-program prepared by a ShareImageTask through its manager's
 * API, routing the reply to ShareRespHandler.
 */
package com.rentenia.android.klwxwork;

public class SendMessageTask implements Runnable {

    public final ShareImageTask imageTask;

    @Override
    public void run() {
        WxWorkShareManager.getApi(imageTask.manager).sendMessage(imageTask.program, new ShareRespHandler(this));
    }

    public SendMessageTask(ShareImageTask imageTask) {
        this.imageTask = imageTask;
    }
}
