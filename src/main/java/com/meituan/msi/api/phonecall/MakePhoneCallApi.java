/*
 * Handles the makePhoneCall API by opening the system dialer with a number already filled in. When
 * the request sets _mt.dealSpecialTel, the input is split on "/". One number is formatted and
 * dialed directly, and several are offered in a chooser dialog. Formatting puts ",," between a
 * main number and its extension. Every path ends in exactly one onSuccess or onError on the
 * MsiContext.
 */
package com.meituan.msi.api.phonecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MakePhoneCallApi implements IMsiApi {
    /**
     * isSpecialNumber checks for these leading digits; formatPhoneNumber splits such numbers after
     * the tenth digit.
     */
    public static String prefix800 = "800";
    public static String prefix400 = "400";

    public static boolean isSpecialNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        // Separators are stripped before counting, so "400-123-45678" becomes "40012345678": 11
        // digits starting with 400, so it returns true.
        num = num.replace("-", "").replace(",", "");

        if (num.length() > 10 && (num.startsWith(prefix400) || num.startsWith(prefix800))) {
            return true;
        }
        return false;
    }

    public static boolean isFixedLineWithExtension(String phoneNumber) {
        // An optional area code of 0 plus two or three digits and a dash, then a 7 to 8 digit
        // number, a dash and a 1 to 6 digit extension, e.g. "010-12345678-99".
        Pattern p = Pattern.compile("^(0\\d{2,3}\\-)?\\d{7,8}-\\d{1,6}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static boolean isMobileWithExtension(String phoneNumber) {
        // Matches 11 to 20 digits, a single dash, and a 1 to 10 digit extension, e.g.
        // "13800000000-123".
        Pattern p = Pattern.compile("^\\d{11,20}-\\d{1,10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public final void showNumberChooser(final String[] numbers, final MsiContext msiContext, final Context context) {
        // Dismissing the dialog also fires this listener. A selection or a cancel-button press
        // marks the result as reported, so no second result follows.
        final boolean[] reported = new boolean[1];
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (reported[0]) {
                    return;
                }
                reported[0] = true;
                msiContext.onError(400, "user cancel with click outset", ApiErrors.fromCode(20005));
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setItems(numbers, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        // Set before dismiss() so the dismiss listener sees the result already
                        // reported and stays silent.
                        reported[0] = true;
                        String number = formatPhoneNumber(numbers[index]);
                        dialNumber(number, msiContext, context);
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setOnDismissListener(dismissListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after a button click; the flag keeps that
                        // dismiss from sending a second error.
                        reported[0] = true;
                        msiContext.onError(400, "user click cancel button", ApiErrors.fromCode(20004));
                    }
                })
                .create()
                .show();
    }

    public final String formatPhoneNumber(String phoneNumber) {
        // The mobile pattern is tried first. "13800000000-123" becomes "13800000000,,123". Input
        // that matches no rule is returned unchanged.
        if (isMobileWithExtension(phoneNumber)) {
            phoneNumber = phoneNumber.replace("-", ",,");
        } else if (isFixedLineWithExtension(phoneNumber)) {
            // Splitting "010-12345678-99" gives three parts, so the area-code dash is kept, giving
            // "010-12345678,,99". "12345678-99" gives two parts and becomes "12345678,,99".
            String[] items = phoneNumber.split("-");
            switch (items.length) {
                case 2:
                    phoneNumber = items[0] + ",," + items[1];
                    break;
                case 3:
                    phoneNumber = items[0] + "-" + items[1] + ",," + items[2];
                    break;
            }
        } else if (isSpecialNumber(phoneNumber)) {
            phoneNumber = phoneNumber.replace("-", "").replace(",", "");
            // "4001234567890" becomes "4001234567,,890".
            if (phoneNumber.length() > 10) {
                phoneNumber = phoneNumber.substring(0, 10) + ",," + phoneNumber.substring(10);
            }
        }
        return phoneNumber;
    }

    public final String[] splitPhoneNumbers(String phoneNumbers) {
        LinkedList<String> res = new LinkedList<>();
        // Empty pieces are dropped, so "a//b/" gives ["a", "b"], and "/" alone gives an empty
        // array.
        String[] nums = phoneNumbers.split("/");
        for (String num : nums) {
            if (!TextUtils.isEmpty(num)) {
                res.add(num);
            }
        }
        return res.toArray(new String[]{});
    }

    public final void dialNumber(String number, MsiContext msiContext, Context context) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + number));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Returning here stops a success from also being sent after the error.
            msiContext.onError(500, "startActivity exception " + e.getMessage(), ApiErrors.fromCode(20002));
            return;
        }
        msiContext.onSuccess("");
    }

    /**
     * onUiThread is needed because showNumberChooser builds and shows a dialog.
     */
    @MsiApiMethod(name = "makePhoneCall", request = PhoneCallParam.class, onUiThread = true)
    public void makePhoneCall(PhoneCallParam phoneCallParam, final MsiContext msiContext) {
        final Activity activity = msiContext.getActivity();
        if (activity == null) {
            msiContext.onError(500, "context is null", ApiErrors.fromCode(58999));
            return;
        }
        if (phoneCallParam._mt != null && phoneCallParam._mt.dealSpecialTel) {
            //如果有多个号码，弹框选择
            final String[] phoneNumbers = splitPhoneNumbers(phoneCallParam.phoneNumber);
            if (phoneNumbers.length == 0) {
                // No usable piece was left after splitting, so the raw input is dialed without
                // formatting.
                dialNumber(phoneCallParam.phoneNumber, msiContext, activity);
            } else if (phoneNumbers.length == 1) {
                String number = formatPhoneNumber(phoneNumbers[0]);
                dialNumber(number, msiContext, activity);
            } else {
                showNumberChooser(phoneNumbers, msiContext, activity);
            }
            return;
        }
        // Without dealSpecialTel the number is dialed exactly as given, with no splitting or
        // extension formatting.
        dialNumber(phoneCallParam.phoneNumber, msiContext, activity);
    }
}
