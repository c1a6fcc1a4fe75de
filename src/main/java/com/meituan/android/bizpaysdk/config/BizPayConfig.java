/*
 * Process-wide switches and name tables for payment reporting, all set in the static initializer:
 * event and step reporting on, interception off. The flags are public and not final, so any code
 * may change them at runtime. The arrays are final only as references, so their elements can still
 * be overwritten.
 */
package com.meituan.android.bizpaysdk.config;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public final class BizPayConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] notifyEvents;
    public static boolean eventReportEnabled;
    public static boolean stepReportEnabled;
    public static boolean interceptEnabled;
    /** Whether cashier requests go over the Shark long link; off here, so they use plain HTTP. */
    public static boolean sharkEnabled;
    public static final String[] stepNames;

    static {
        PaladinFacade.recordId(3383382080185402770L);
        notifyEvents = new String[]{"mt_biz_pay_event_notify"};
        eventReportEnabled = true;
        stepReportEnabled = true;
        interceptEnabled = false;
        sharkEnabled = false;
        // Ten step names, running from the parameter check through the cashier request, page and
        // resource loads, and pay-type switching to the result.
        stepNames = new String[]{"step_pay_check_param", "step_pay_request_cashier", "step_pay_main_frame_load", "step_pay_resource_load", "step_pay_api_fail", "step_pay_fmp_loaded", "step_pay_switch_pay_type", "step_pay_goto_pay", "step_pay_goto_jump_page", "step_pay_result"};
    }

}
