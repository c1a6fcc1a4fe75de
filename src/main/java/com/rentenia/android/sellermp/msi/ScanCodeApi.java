/*
 * Starts a barcode or QR scan through an activity in this app that answers a deep-link intent, and
 * turns the returned intent into a scan response. startScanCode builds the intent and asks the
 * package manager whether anything in this package resolves it. If something does, it hands the
 * intent to launchScan, which adds the allowed scan types and starts it for a result. The outcome
 * arrives in onActivityResult and is reported through the MsiContext, whereas failures before
 * launch go to the callback. Every package lookup uses appContext, taken from the MSI environment
 * when the object is constructed.
 */
package com.rentenia.android.sellermp.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.scancode.IScanCode;
import com.meituan.msi.api.scancode.ScanCodeApiParam;
import com.meituan.msi.api.scancode.ScanCodeApiResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ScanCodeApi extends IScanCode {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2432839686862225191L);
    }

    /**
     * Assigned only on the constructor's normal path; when construction is redirected by a patch
     * it is left null.
     */
    public Context appContext;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ScanCodeApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3939777)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3939777);
        } else {
            appContext = com.meituan.msi.MsiEnvironment.getContext();
        }
    }

    private void launchScan(String[] scanType, Intent intent, MsiContext context) {
        Object[] objArr = {scanType, intent, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1736642)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1736642);
            return;
        }

        // Copies the caller's types into a list, and a null array leaves it empty. For example
        // {"qrCode"} yields ["qrCode"], while null or {} falls through to the default pair below.
        ArrayList<String> scanTypes = new ArrayList<>();
        if (scanType != null) {
            Collections.addAll(scanTypes, scanType);
        }

        // 默认支持 barCode 和 qrCode
        if (scanTypes.isEmpty()) {
            scanTypes.add("barCode");
            scanTypes.add("qrCode");
        }

        // The list is sent as the "scanType" extra of the same intent that startScanCode resolved.
        intent.putExtra("scanType", scanTypes);
        intent.setPackage(appContext.getPackageName());
        context.startActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data, MsiContext context) {
        Object[] objArr = {Integer.valueOf(requestCode), data, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10689306)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10689306);
            return;
        }
        if (Activity.RESULT_OK == requestCode) {
            if (data != null) {
                // The scanned text is read from the "result_url" extra and its format from
                // "barcode_format"; charSet is fixed here, not read from the result.
                String result = data.getStringExtra("result_url");
                String scanType = data.getStringExtra("barcode_format");
                ScanCodeApiResponse response = new ScanCodeApiResponse();
                response.result = result;
                response.scanType = scanType;
                response.charSet = "unicode";
                context.onSuccess(response);
            } else {
                context.onError("scan code fail");
            }
        } else {
            // Reported to the context as error 101 with a cancel message.
            context.onError(101, "scan code is cancel");
        }
    }

    @Override
    public void startScanCode(MsiContext context, ScanCodeApiParam param, ApiCallback2<ScanCodeApiResponse> callback) {
        Object[] objArr = {context, param, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6447796)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6447796);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(appContext.getPackageName());

        // albumScanEnable is 0 when param.onlyFromCamera is true and 1 otherwise. Locale.ENGLISH
        // keeps the %d digit ASCII whatever the device locale.
        intent.setData(Uri.parse(String.format(Locale.ENGLISH,
                "imeituan://www.meituan.com/scanQRCodeForResult?openAR=0&albumScanEnable=%d&needResult=1",
                param.onlyFromCamera ? 0 : 1)));

        PackageManager pm = appContext.getPackageManager();
        if (pm == null) {
            callback.onFail(500, "packageManager is null");
            return;
        }
        // With the package restriction and MATCH_DEFAULT_ONLY, only an activity in this app that
        // has the default category counts. If none resolves, the request fails through the
        // callback before any activity is started.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            launchScan(param.scanType, intent, context);
        } else {
            callback.onFail(500, "no mtScanCode");
        }
    }
}
