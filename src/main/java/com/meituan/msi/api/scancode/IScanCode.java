/*
 * Default scanCode implementation that opens the host app's own scanner page through a deep link
 * and turns the page's result into a ScanCodeApiResponse. mtScan hands off to startScanCode, which
 * builds a VIEW intent limited to this app's package and checks that some activity resolves it.
 * startScan then adds the scan types and starts the page with request code 109. The answer comes
 * back later in onActivityResult. The context field is captured once in the constructor and
 * supplies the package name and the package manager.
 */
package com.meituan.msi.api.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiCallbackImpl;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ActivityResultApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class IScanCode implements IMsiScanCode, ActivityResultApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The application context from MsiEnvironment; it is set only in the constructor and read
     * whenever an intent is built.
     */
    public Context context;

    static {
        PaladinFacade.recordId(-8010148125432613935L);
    }

    public IScanCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14260637)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14260637);
            return;
        }
        this.context = MsiEnvironment.getContext();
    }

    /**
     * Needs a non-null intent; it is sent through the MsiContext, not returned.
     */
    public final void startScan(String[] scanTypeArray, Intent intent, MsiContext context) {
        Object[] args = {scanTypeArray, intent, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7585883)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7585883);
            return;
        }
        ArrayList<String> scanType = new ArrayList<>();
        if (scanTypeArray != null) {
            Collections.addAll(scanType, scanTypeArray);
        }
        // A null or empty array falls back to both types; for example null gives the list barCode,
        // qrCode.
        if (scanType.isEmpty()) {
            scanType.add("barCode");
            scanType.add("qrCode");
        }
        intent.putExtra("scanTypeEnable", true);
        intent.putExtra("scanType", scanType);
        // Limiting the intent to this package keeps another app's scanner from handling the
        // request.
        intent.setPackage(this.context.getPackageName());
        // Request code 109 marks this launch; the outcome reaches onActivityResult below.
        context.startActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int resultCode, Intent data, MsiContext context) {
        Object[] args = {resultCode, data, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2190348)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2190348);
            return;
        }
        // Any result other than RESULT_OK, including a user cancel, is reported as code 101 with
        // error 10001 before the data is looked at.
        if (resultCode != Activity.RESULT_OK) {
            context.onError(101, "scan code is cancel", ApiErrors.fromCode(10001));
            return;
        }
        if (data == null) {
            context.onError("scan code fail", ApiErrors.fromCode(20003));
            return;
        }
        ScanCodeApiResponse response = new ScanCodeApiResponse();
        // The text and format come from the extras result_url and barcode_format; a missing extra
        // leaves the field null.
        response.result = data.getStringExtra("result_url");
        response.scanType = data.getStringExtra("barcode_format");
        // 字符集固定返回 unicode
        response.charSet = "unicode";
        context.onSuccess(response);
    }

    public void startScanCode(MsiContext context, final ScanCodeApiParam param, ApiCallback2<ScanCodeApiResponse> callback) {
        Object[] args = {context, param, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6058786)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6058786);
            return;
        }
        Intent photoFlagIntent = new Intent(Intent.ACTION_VIEW);
        photoFlagIntent.setPackage(this.context.getPackageName());
        // albumScanEnable 1 lets the scanner also read from the photo album; with onlyFromCamera
        // the URI carries albumScanEnable=0.
        int albumScanEnable = 1;
        if (param.onlyFromCamera) {
            albumScanEnable = 0;
        }
        // Locale.ENGLISH keeps the formatted number in ASCII digits whatever the device locale is.
        photoFlagIntent.setData(Uri.parse(String.format(Locale.ENGLISH, "imeituan://www.meituan.com/scanQRCodeForResult?openAR=0&albumScanEnable=%d&needResult=1", albumScanEnable)));
        PackageManager packMan = this.context.getPackageManager();

        if (packMan == null) {
            context.onError(500, "packageManager is null", ApiErrors.fromCode(20004));
            return;
        }
        // The activity is resolved in advance so that a missing scanner page gives error 20005
        // instead of a failed launch.
        ResolveInfo resInfo = packMan.resolveActivity(photoFlagIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo != null && resInfo.activityInfo != null) {
            startScan(param.scanType, photoFlagIntent, context);
        } else {
            context.onError(500, "no mtScanCode", ApiErrors.fromCode(20005));
        }
    }

    @MsiApiDefaultImpl
    @Override
    public void mtScan(ScanCodeApiParam scanParams, ApiContext2 apiContext) {
        Object[] args = {scanParams, apiContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12309323)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12309323);
            return;
        }
        // apiContext is cast to MsiContext, so any other ApiContext2 implementation would throw
        // ClassCastException here.
        startScanCode((MsiContext) apiContext, scanParams, new ApiCallbackImpl<ScanCodeApiResponse>(apiContext));
    }
}
