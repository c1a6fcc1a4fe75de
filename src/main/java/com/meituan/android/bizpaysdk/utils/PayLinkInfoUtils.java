/*
 * Keeps an in-memory trail of payment steps for each session and answers questions about a
 * session's recent steps. Events from the payment flow are turned into named steps by recordEvent,
 * recordRecceEvent or markMainFrameError, and each goes through createStep into addStep. That
 * appends it to the session's list, oldest first. findStepValue walks a list from newest to oldest
 * to pull out one value chosen by a numeric mode, and removeSteps drops a session's trail. The one
 * shared map is a ConcurrentHashMap, and each list is a CopyOnWriteArrayList, so steps can be
 * added and read from different threads.
 */
package com.meituan.android.bizpaysdk.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.model.BizPayEventNotify;
import com.meituan.android.bizpaysdk.model.MTBizPayStepInfo;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.horn.HornConfigManager;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayLinkInfoUtils {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6141355152580734123L);
    }

    public static final LazyHolder<PayLinkInfoUtils> SINGLETON = new LazyHolder<PayLinkInfoUtils>() {
        @Override
        public PayLinkInfoUtils create() {
            return new PayLinkInfoUtils();
        }
    };

    /**
     * Maps a session key to its steps in the order they were added. The key is the step's session
     * id passed through String.format("%s"), so a null id is stored under "null".
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<MTBizPayStepInfo>> stepInfosBySession;

    public PayLinkInfoUtils() {
        stepInfosBySession = new ConcurrentHashMap<>();
    }

    /**
     * Returns the instance that SINGLETON's create() builds. The public constructor can still make
     * separate instances, and those have their own maps.
     */
    public static PayLinkInfoUtils getInstance() {
        return SINGLETON.get();
    }

    public void addStep(final MTBizPayStepInfo step) {
        if (null == step) {
            return;
        }

        // Formatting with "%s" gives a non-null key even when the session id is null.
        String key = String.format("%s", step.getSessionId());
        CopyOnWriteArrayList<MTBizPayStepInfo> stepInfos = stepInfosBySession.get(key);
        if (null == stepInfos) {
            stepInfos = new CopyOnWriteArrayList<>();
        }
        // The list is capped by trimming, not by a fixed size. When a 201st step is about to be
        // added, the 100 oldest are cleared first, so the list goes from 201 to 101 entries and
        // then to 102 after the add.
        if (stepInfos.size() > 200) {
            stepInfos.subList(0, 100).clear();
        }

        stepInfos.add(step);
        // The put is needed for a session's first step, because the new list exists only locally
        // until here.
        stepInfosBySession.put(key, stepInfos);
    }

    /**
     * Records a main-frame-load step for the session. With errorCode 0 the step gets only the
     * message, and with any other code it is also marked as a "bug" exception carrying that code.
     */
    public void markMainFrameError(final int errorCode, final String sessionId, final String errMessage) {

        MTBizPayStepInfo step = getInstance().createStep("step_pay_main_frame_load", sessionId);
        if (null == step) {
            return;
        }

        if (errorCode != 0) {
            step.setExceptionType("bug");
            step.setErrorCode(errorCode);
        }

        step.setErrMessage(errMessage);
    }

    /**
     * Removes the entries stored under either key, because a trail may be keyed by the short pay
     * URL or by the session id. Empty keys are skipped.
     */
    public void removeSteps(String sessionId, @NonNull String shortPayUrl) {
        if (!TextUtils.isEmpty(shortPayUrl)) {
            stepInfosBySession.remove(shortPayUrl);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            stepInfosBySession.remove(sessionId);
        }
    }

    public int getSessionCount() {
        return stepInfosBySession.size();
    }

    //按 stepMode 从最新的步骤向前查找对应的值
    public Object findStepValue(String sessionId, String shortLink, int stepMode, Object defaultVal) {
        Object result = defaultVal;
        StringBuilder builder = new StringBuilder();
        try {
            if (TextUtils.isEmpty(sessionId)) {
                return result;
            }
            // A session id of "unknown", in any case, means the real key is the short link.
            final String key = "unknown".equalsIgnoreCase(sessionId) ? shortLink : sessionId;

            CopyOnWriteArrayList<MTBizPayStepInfo> cashierStepInfos = stepInfosBySession.get(String.format("%s", key));
            if (cashierStepInfos == null || cashierStepInfos.size() <= 0) {
                return result;
            }
            MTBizPayStepInfo stepInfo;
            int reportErrorLogCount = 0;
            final int maxErrorLogCount = 20;
            // The loop runs newest first, so every mode that returns early gives the most recent
            // match. Mode 100 returns the newest step's name whatever it is.
            for (int i = cashierStepInfos.size() - 1; i >= 0; i--) {
                stepInfo = cashierStepInfos.get(i);
                switch (stepMode) {
                    case 102:
                        if (stepInfo != null && !TextUtils.isEmpty(stepInfo.getCashierPageVer()) && !"None".equalsIgnoreCase(stepInfo.getCashierPageVer())) {
                            return stepInfo.getCashierPageVer();
                        }
                        break;
                    case 104:
                        if (stepInfo != null && !TextUtils.isEmpty(stepInfo.getPayType()) && !"None".equalsIgnoreCase(stepInfo.getPayType())) {
                            return stepInfo.getPayType();
                        }
                        break;
                    case 101:
                        if (stepInfo.isFailed()) {
                            return stepInfo.getExceptionType();
                        }
                        break;
                    case 106:
                        if (stepInfo != null && "step_pay_api_fail".equalsIgnoreCase(stepInfo.getStepName())) {
                            return stepInfo;
                        }
                        break;
                    case 107:
                        if (stepInfo != null && stepInfo.isFailed() && "step_pay_request_cashier".equalsIgnoreCase(stepInfo.getStepName())) {
                            return stepInfo;
                        }
                        break;
                    case 100:
                        return stepInfo.getStepName();
                    case 105:
                        if (stepInfo.isFailed()) {
                            return String.format("%s_%s", stepInfo.getStepName(), stepInfo.getRawErrorCode());
                        }
                        break;
                    // Mode 103 is the only mode that does not return early. It collects
                    // "name_code," for up to 20 failed steps, newest first, and sends every failed
                    // step to logcat when the config allows, even past the first 20.
                    case 103:
                        if (stepInfo.isFailed()) {
                            if (reportErrorLogCount < maxErrorLogCount) {
                                builder.append(String.format("%s_%s,", stepInfo.getStepName(), stepInfo.getRawErrorCode()));
                                reportErrorLogCount++;
                            }
                            if (HornConfigManager.getInstance().isReportMoreLogcat()) {
                                PayLogHelper.logToCat(key, String.format("%s_%s", stepInfo.getRawErrorCode(), stepInfo.getStepName()) + "\u3010{0}\u3011, \u8ba2\u5355\u4fe1\u606f:", stepInfo.getErrMessage());
                            }
                        }
                        break;
                    case 108:
                        if (stepInfo != null && "step_pay_result".equalsIgnoreCase(stepInfo.getStepName())) {
                            return stepInfo.getPayResult();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            BizPayLogger.log("MTBizPayLinkInfoUtils findCashierPageVer:{0}", e);
        }
        // The builder is filled only by mode 103, so other modes fall back to defaultVal here. For
        // example, the entries "pay_2,load_1," become "pay_2,load_1".
        String defaultRsl = builder.toString();
        if (!TextUtils.isEmpty(defaultRsl)) {
            if (defaultRsl.endsWith(",")) {
                result = defaultRsl.substring(0, defaultRsl.length() - 1);
            } else {
                result = defaultRsl;
            }
        }
        return result;
    }

    /**
     * Builds a step for the given step name and short link, then stores it at once. A null result
     * throws NullPointerException, so callers get either a stored step or an exception.
     */
    public MTBizPayStepInfo createStep(@NonNull String step, String shortLink) {
        MTBizPayStepInfo stepInfo = null;
        BizPayLogger.log("MTBizPayLinkInfoUtils, createStep:{0},{1}", step, shortLink);
        stepInfo = MTBizPayStepInfo.initStep(step, shortLink);
        Objects.requireNonNull(stepInfo, "create step fail");
        addStep(stepInfo);
        return stepInfo;
    }

    /**
     * Maps each known event name to a step name. The event's session id is used as the short link,
     * and unknown events record nothing.
     */
    public void recordEvent(BizPayEventNotify eventNotify) {
        if (null == eventNotify) {
            BizPayLogger.log("MTBizPayLinkInfoUtils, createStep invalid param");
            return;
        }

        if (TextUtils.isEmpty(eventNotify.getEvent())) {
            BizPayLogger.log("MTBizPayLinkInfoUtils, createStep event invalid,toString={0}", eventNotify.toString());
            return;
        }

        MTBizPayStepInfo step = null;
        String shortPayUrl = eventNotify.getSessionId();
        switch (eventNotify.getEvent()) {
            case "SWITCH_PAY_TYPE":
                step = getInstance().createStep("step_pay_switch_pay_type", shortPayUrl);
                break;
            case "GOTO_PAY":
                step = getInstance().createStep("step_pay_goto_pay", shortPayUrl);
                break;
            case "PAY_RESULT":
                step = getInstance().createStep("step_pay_result", shortPayUrl);
                break;
            case "API_ERROR":
                step = getInstance().createStep("step_pay_api_fail", shortPayUrl);
                break;
            case "FMP_LOADED":
                step = getInstance().createStep("step_pay_fmp_loaded", shortPayUrl);
                break;
            default:
                break;
        }


        // The step is already in the session list, so filling it from the event here changes the
        // same object that later findStepValue calls read.
        if (null != step) {
            step.initWithNotifyEvent(eventNotify);
        }
    }

    /**
     * The same flow as recordEvent, but for "RECCE_" events. It adds step names for binding a
     * card, expanding the pay list and scrolling the pay list.
     */
    public void recordRecceEvent(BizPayEventNotify eventNotify) {
        if (null == eventNotify) {
            BizPayLogger.log("MTBizPayLinkInfoUtils, createRecceStep invalid param");
            return;
        }

        if (TextUtils.isEmpty(eventNotify.getEvent())) {
            BizPayLogger.log("MTBizPayLinkInfoUtils, createRecceStep event invalid,toString={0}", eventNotify.toString());
            return;
        }

        MTBizPayStepInfo step = null;
        String shortPayUrl = eventNotify.getSessionId();
        switch (eventNotify.getEvent()) {
            case "RECCE_SWITCH_PAY_TYPE":
                step = getInstance().createStep("step_pay_switch_pay_type", shortPayUrl);
                break;
            case "RECCE_GOTO_PAY":
                step = getInstance().createStep("step_pay_goto_pay", shortPayUrl);
                break;
            case "RECCE_PAY_RESULT":
                step = getInstance().createStep("step_pay_result", shortPayUrl);
                break;
            case "RECCE_API_ERROR":
                step = getInstance().createStep("step_pay_api_fail", shortPayUrl);
                break;
            case "RECCE_GOTO_BINDCARD":
                step = getInstance().createStep("step_pay_goto_bindcard", shortPayUrl);
                break;
            case "RECCE_EXPAND_PAYLIST":
                step = getInstance().createStep("step_pay_expand_paylist", shortPayUrl);
                break;
            case "RECCE_SCROLL_PAYLIST":
                step = getInstance().createStep("step_pay_scroll_paylist", shortPayUrl);
                break;
            default:
                break;
        }


        if (null != step) {
            step.initWithNotifyEvent(eventNotify);
        }
    }
}
