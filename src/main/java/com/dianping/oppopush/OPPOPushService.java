/*
 * Receives data messages from the HeyTap push SDK and decides for each one whether it is expired,
 * a duplicate or new. New messages are dispatched either as pass-through or as regular messages
 * through PushMessageManager. processMessage parses the content, picks a result code and then
 * calls sendStatistics with the parsed JSON. sendStatistics condenses that JSON into a small
 * report object and hands it to StatisticsReporter.
 */
package com.dianping.oppopush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushMessageManager;
import com.dianping.base.push.pushservice.StatisticsLogBuilder;
import com.dianping.base.push.pushservice.StatisticsReporter;
import com.dianping.base.push.pushservice.util.PushMessageUtils;
import com.dianping.base.push.pushservice.util.TimeUtils;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OPPOPushService extends CompatibleDataMessageCallbackService {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-78197532594854309L);
    }

    /**
     * Copies groupid, pushmsgid and pushchannel into a new object, storing pushchannel under the
     * key type, then builds a statistics log line with resultCode and reports it. If jsonObj is
     * null because parsing failed, the optString call throws inside the try and is logged, so the
     * report is built from an empty object.
     */
    public final void sendStatistics(Context context, int resultCode, JSONObject jsonObj) {
        Object[] objectArr = {context, Integer.valueOf(resultCode), jsonObj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 13378496)) {
            PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 13378496);
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("groupid", jsonObj.optString("groupid", ""));
            message.put("pushmsgid", jsonObj.optString("pushmsgid", ""));
            // processMessage writes pushchannel = 8 before handling, so type is 8 for parsed
            // messages; the default covers objects that lack the key.
            message.put("type", jsonObj.optInt("pushchannel", 8));
        } catch (Exception e) {
            OppoPushLog.logException("sendStatisticsLog", e);
        }
        String log = StatisticsLogBuilder.build(context, resultCode, message);
        StatisticsReporter.getInstance(context).report(log);
    }

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        Object[] objectArr = {context, dataMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objectArr, this, changeQuickRedirect2, 13529279)) {
            PatchProxy.accessDispatch(objectArr, this, changeQuickRedirect2, 13529279);
            return;
        }
        // The superclass handling runs first, before the content is examined.
        super.processMessage(context, dataMessage);
        String content = dataMessage.getContent();
        OppoPushLog.log("onMessage called, getContent = " + content);
        // 100: not processed, 101: handled, 102: already received, 103: expired
        int resultCode = 100;
        // Stays null when the content is not valid JSON, and is still passed to sendStatistics in
        // that case.
        JSONObject json = null;
        try {
            json = new JSONObject(content);
            // getString throws when pushmsgid is missing, so the message is not handled and the
            // code stays 100.
            String pushMsgId = json.getString("pushmsgid");
            long expireTime = json.optLong("expired", 0);
            json.put("pushchannel", 8);
            // An absent or zero expired value means the message never expires; otherwise, for
            // example, expired = 1000 with a current time of 1500 gives 103. Expiry is checked
            // before duplication, so an expired message is neither looked up nor marked.
            if (expireTime != 0 && expireTime <= TimeUtils.getCurrentTime(context)) {
                resultCode = 103;
            } else if (PushMessageManager.getInstance(context).isDuplicate(pushMsgId)) {
                resultCode = 102;
            } else {
                // Only pass-through messages are marked received here; regular messages go to
                // handleMessage.
                if (json.optInt("passthrough", 0) == 1) {
                    PushMessageUtils.handlePassThrough(context, json);
                    PushMessageManager.getInstance(context).markReceived(pushMsgId);
                } else {
                    PushMessageManager.getInstance(context).handleMessage(json);
                }
                // Reached only if dispatch returns without throwing; an exception leaves the code
                // at 100.
                resultCode = 101;
            }
        } catch (Exception e) {
            OppoPushLog.log(e.toString());
        }

        sendStatistics(context, resultCode, json);
    }
}
