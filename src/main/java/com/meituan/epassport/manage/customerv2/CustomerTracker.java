/*
 * Sends analytics events for the find-account flow through StatUtil. Each event carries the
 * customer type and customer ID that FindAccountViewModelHelper returns for the given activity.
 * Each track method builds a fresh parameter map on every call and nests these values under the
 * key custom. The page, cid and label strings are passed through unchanged.
 */
package com.meituan.epassport.manage.customerv2;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CustomerTracker {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2084927461746544193L);
    }

    public static HashMap<String, Object> buildCommonParams(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 7011184)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 7011184);
        }
        // The result has the form {custom: {customer_type, customer_ID}}, holding the values the
        // helper returns for this activity.
        HashMap<String, Object> params = new HashMap<>();

        HashMap<String, Object> customParams = new HashMap<>();
        customParams.put("customer_type", FindAccountViewModelHelper.getCheckType(activity));
        customParams.put("customer_ID", FindAccountViewModelHelper.getCustomerId(activity));
        params.put("custom", customParams);

        return params;
    }

    public static HashMap<String, Object> buildResultParams(FragmentActivity activity, int result) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(result)}, null, changeQuickRedirect, 9012245)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{activity, new Integer(result)}, null, changeQuickRedirect, 9012245);
        }
        HashMap<String, Object> params = new HashMap<>();

        HashMap<String, Object> customParams = new HashMap<>();
        customParams.put("customer_type", FindAccountViewModelHelper.getCheckType(activity));
        customParams.put("customer_ID", FindAccountViewModelHelper.getCustomerId(activity));

        // Adds the outcome beside the common fields; for example, result 1 gives {custom:
        // {customer_type, customer_ID, result: 1}}.
        customParams.put("result", result);
        params.put("custom", customParams);

        return params;
    }

    public static void trackClick(FragmentActivity activity, String page, String cid, String lab) {
        if (PatchProxy.isSupport(new Object[]{activity, page, cid, lab}, null, changeQuickRedirect, 12945002)) {
            PatchProxy.accessDispatch(new Object[]{activity, page, cid, lab}, null, changeQuickRedirect, 12945002);
            return;
        }
        // Sends a click event with the common fields only; trackClickWithResult also carries an
        // outcome.
        StatUtil.trackClickWithMap(page, cid, lab, buildCommonParams(activity));
    }

    public static void trackClickWithResult(FragmentActivity activity, String page, String cid, String lab, int result) {
        if (PatchProxy.isSupport(new Object[]{activity, page, cid, lab, new Integer(result)}, null, changeQuickRedirect, 1489706)) {
            PatchProxy.accessDispatch(new Object[]{activity, page, cid, lab, new Integer(result)}, null, changeQuickRedirect, 1489706);
            return;
        }
        StatUtil.trackClickWithMap(page, cid, lab, buildResultParams(activity, result));
    }

    public static void trackView(FragmentActivity activity, String page, String cid, String lab) {
        if (PatchProxy.isSupport(new Object[]{activity, page, cid, lab}, null, changeQuickRedirect, 6460844)) {
            PatchProxy.accessDispatch(new Object[]{activity, page, cid, lab}, null, changeQuickRedirect, 6460844);
            return;
        }
        // Sends the same parameters as trackClick, but as a view event.
        StatUtil.trackViewWithMap(page, cid, lab, buildCommonParams(activity));
    }

    public static void trackEvent(FragmentActivity activity, String page, String cid) {
        if (PatchProxy.isSupport(new Object[]{activity, page, cid}, null, changeQuickRedirect, 11941907)) {
            PatchProxy.accessDispatch(new Object[]{activity, page, cid}, null, changeQuickRedirect, 11941907);
            return;
        }
        // Reports a page start with the common fields. This event takes no label, so lab is not a
        // parameter here.
        StatUtil.trackPageStartWithMap(page, cid, buildCommonParams(activity));
    }

}
