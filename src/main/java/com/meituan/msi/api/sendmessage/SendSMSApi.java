/*
 * Implements the sendSms API, and its deprecated sendSMS alias, by opening the device's SMS
 * composer rather than sending directly. It turns a comma-separated phoneNumber into a
 * semicolon-separated smsto: URI, attaches content as the message body and starts an ACTION_SENDTO
 * activity from the caller's activity. join does the separator conversion. Success is reported
 * once startActivity returns; a missing activity is reported as an error.
 */
package com.meituan.msi.api.sendmessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3399304805649990149L);
    }

    /**
     * Returns a string containing the tokens joined by the delimiter.
     * The first token is always appended; later empty tokens are skipped.
     *
     * @param delimiter charSequence.
     * @param tokens    the strings to be joined.
     */
    public final String join(@NonNull CharSequence delimiter, String[] tokens) {
        if (PatchProxy.isSupport(new Object[]{delimiter, tokens}, this, changeQuickRedirect, 10312518)) {
            return (String) PatchProxy.accessDispatch(new Object[]{delimiter, tokens}, this, changeQuickRedirect, 10312518);
        }


        if (tokens == null || tokens.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The first token is kept even when empty. For "123,,456" the split gives ["123", "",
        // "456"] and the result is "123;456", while an input of "" gives [""] and returns "".
        builder.append(tokens[0]);
        for (int i = 1; i < tokens.length; i++) {
            if (!TextUtils.isEmpty(tokens[i])) {
                builder.append(delimiter).append(tokens[i]);
            }
        }
        return builder.toString();
    }

    @MsiApiMethod(name = "sendSms", request = SendSMSParams.class, onUiThread = true)
    public void sendSms(SendSMSParams params, MsiContext context) {

        if (PatchProxy.isSupport(new Object[]{params, context}, this, changeQuickRedirect, 13501868)) {
            PatchProxy.accessDispatch(new Object[]{params, context}, this, changeQuickRedirect, 13501868);
            return;
        }
        Context activity = context.getActivity();

        // Without an activity there is nothing to start the composer from, so the call fails early
        // and no intent is built.
        if (activity == null) {
            context.onError("activity is null", ApiErrors.fromCode(58999));
            return;
        }

        // toPhone holds the message content, not a number; null or empty becomes "".
        String toPhone = TextUtils.isEmpty(params.content) ? "" : params.content;
        String numbers = TextUtils.isEmpty(params.phoneNumber) ? "" : params.phoneNumber;
        // String.split drops trailing empty strings and join skips empty middle ones, so
        // "123,456," becomes "123;456".
        String phoneString = join(";", numbers.split(","));
        Uri uri = Uri.parse("smsto:" + (TextUtils.isEmpty(phoneString) ? "" : phoneString));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // sms_body is attached only when there is content, leaving the composer's body empty
        // otherwise.
        if (!TextUtils.isEmpty(toPhone)) {
            intent.putExtra("sms_body", toPhone);
        }
        // Starting an activity from a Context that is not an Activity requires NEW_TASK, and the
        // variable is typed only as Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        context.onSuccess("");

    }

    @MsiApiMethod(name = "sendSMS", request = SendSMSParams.class, onUiThread = true)
    @Deprecated
    public void sendSMS(SendSMSParams params, MsiContext context) {

        if (PatchProxy.isSupport(new Object[]{params, context}, this, changeQuickRedirect, 14624592)) {
            PatchProxy.accessDispatch(new Object[]{params, context}, this, changeQuickRedirect, 14624592);
            return;
        }
        // Deprecated alias with the same request type; it forwards unchanged, so both names behave
        // identically.
        sendSms(params, context);

    }
}
