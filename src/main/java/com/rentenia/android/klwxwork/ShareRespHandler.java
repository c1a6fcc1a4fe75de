/*
 * Receives the reply to a mini-program send and reports it to the listener stored on the
 * originating ShareImageTask, under that task's tag.
 */
package com.rentenia.android.klwxwork;

import com.rentenia.android.logger.KLLogger;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWSimpleRespMessage;

public class ShareRespHandler implements IWWAPIEventHandler {

    public final SendMessageTask sendTask;

    @Override
    public void handleResp(BaseMessage baseMessage) {
        // Replies of other message types are ignored, so the listener hears nothing for them;
        // errCode 0 means success, and any other code is passed on with its message.
        if (baseMessage instanceof WWSimpleRespMessage) {
            final WWSimpleRespMessage resp = (WWSimpleRespMessage) baseMessage;
            if (resp.errCode == 0) {
                this.sendTask.imageTask.listener.onSuccess(this.sendTask.imageTask.tag);
            } else {
                this.sendTask.imageTask.listener.onError(this.sendTask.imageTask.tag, resp.errCode, resp.errMsg);
            }
            KLLogger.getInstance().debug(WxWorkShareManager.getTag(sendTask.imageTask.manager) + "发小程序," + resp.errCode + "," + resp.errMsg);
        }
    }

    public ShareRespHandler(SendMessageTask sendTask) {
        this.sendTask = sendTask;
    }

}
