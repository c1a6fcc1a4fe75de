/*
 * Lets a caller pick a place by starting an in-app page and then reading the chosen place from the
 * activity result. chooseLocation checks the parameters and builds a view Intent from the
 * configured scheme and module. It adds a target path carrying the optional starting coordinates
 * and starts the Intent with request code 97. onActivityResult then maps cancel, OK and any other
 * result code to an error or a ChooseLocationResponse. The result may come as a JSON string extra,
 * optionally wrapped in resultContent, or as separate extras.
 */
package com.meituan.msi.api.location;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.location.ChooseLocationParam;
import com.meituan.msi.addapter.location.ChooseLocationResponse;
import com.meituan.msi.addapter.location.IChooseLocation;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ActivityResultApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.GsonUtils2;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLocationApi implements IChooseLocation, ActivityResultApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Object lock;

    static {
        PaladinFacade.recordId(-3497818250520993402L);
    }

    public ChooseLocationApi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ChooseLocationApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11388621)) {
            PatchProxy.accessDispatch(args, this, redirect, 11388621);
            return;
        }
        lock = new Object();
    }

    @Override
    @MsiApiDefaultImpl
    public void chooseLocation(@NonNull final ChooseLocationParam params, @NonNull final ApiContext2 api) {
        Object[] args = {params, api};
        ChangeQuickRedirect redirect = ChooseLocationApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15599607)) {
            PatchProxy.accessDispatch(args, this, redirect, 15599607);
            return;
        }
        // Parameters that fail isValid are rejected with code 29999 before any Intent is built.
        if (!params.isValid()) {
            api.onError("latitude or longitude is out of range", ApiErrors.fromCode(29999));
            return;
        }

        String scheme = MsiEnvironment.getConfig().getScheme();
        String module = MsiEnvironment.getConfig().getModule();

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        String uriString = scheme + "://" + (TextUtils.isEmpty(module) ? "" : module + "/") + "msc";
        String targetPath = buildTargetPath(params);
        // appendQueryParameter encodes targetPath, so its own "?" and "&" travel as one parameter
        // value.
        intent.setData(Uri.parse(uriString)
                .buildUpon()
                .appendQueryParameter("appId", "YOUR_APP_ID")
                .appendQueryParameter("targetPath", targetPath)
                .build()

        );
        // Limiting the Intent to this app's package means only an activity inside the app can
        // resolve it.
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        api.startActivityForResult(intent, 97);

    }

    /**
     * Coordinates are added only when both are present; latitude 39.9 and longitude 116.4 give
     * "/index?latitude=39.9&longitude=116.4", and if either is null the result is "/index".
     */
    public final String buildTargetPath(final ChooseLocationParam params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = ChooseLocationApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1773698)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1773698);
        }
        try {
            Uri.Builder builder = new Uri.Builder()
                    .path("/index");
            if (params.latitude != null && params.longitude != null) {
                builder = builder
                        .appendQueryParameter("latitude", URLEncoder.encode(String.valueOf(params.latitude), "UTF-8"))
                        .appendQueryParameter("longitude", URLEncoder.encode(String.valueOf(params.longitude), "UTF-8"));
            }
            return builder.build().toString();
        } catch (UnsupportedEncodingException e) {
            MsiLog.log("buildTargetPath exception : " + e.getMessage());
        }
        return new Uri.Builder()
                .path("/index")
                .build()
                .toString();
    }


    @Override
    public void onActivityResult(int resultCode, Intent data, MsiContext msiContext) {
        Object[] args = {new Integer(resultCode), data, msiContext};
        ChangeQuickRedirect redirect = ChooseLocationApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14028145)) {
            PatchProxy.accessDispatch(args, this, redirect, 14028145);
            return;
        }
        // 0 is Activity.RESULT_CANCELED; a cancel is reported as code 101 "cancel" rather than as
        // success.
        if (resultCode == 0) {
            msiContext.onError(101, "cancel", ApiErrors.fromCode(10001));
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            ChooseLocationResponse response = new ChooseLocationResponse();
            // With no result Intent the call still succeeds, returning a response with default
            // field values.
            if (data == null) {
                MsiLog.log("chooseLocation result is null");
                msiContext.onSuccess(response);
                return;
            }
            String resultData = data.getStringExtra("resultData");
            // A non-empty resultData JSON string takes priority, and the separate extras are then
            // ignored.
            if (!TextUtils.isEmpty(resultData)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    // If resultContent is present but is not an object, optJSONObject returns
                    // null, so the fields keep their defaults and the call still succeeds.
                    if (jsonObject.has("resultContent")) {
                        jsonObject = jsonObject.optJSONObject("resultContent");
                    }
                    if (jsonObject != null) {
                        // A missing coordinate becomes 0 rather than an error.
                        response.latitude = jsonObject.optDouble("latitude", 0d);
                        response.longitude = jsonObject.optDouble("longitude", 0d);
                        response.name = jsonObject.optString("name");
                        // When no address is given, the name is reused as the address.
                        if (jsonObject.has("address")) {
                            response.address = jsonObject.optString("address");
                        } else {
                            response.address = response.name;
                        }
                    }
                } catch (JSONException e) {
                    MsiLog.log("chooseLocation: " + e);
                    // Malformed JSON fails the call with code 57991 instead of returning partial
                    // data.
                    msiContext.onError(e.toString(), ApiErrors.fromCode(57991));
                    return;
                }
            } else {
                // Without resultData, each field comes from its own extra, with 0 for missing
                // coordinates and null for missing strings.
                response.latitude = data.getDoubleExtra("latitude", 0d);
                response.longitude = data.getDoubleExtra("longitude", 0d);
                response.name = data.getStringExtra("name");
                response.address = data.getStringExtra("address");
            }
            msiContext.onSuccess(response);
            return;
        }

        // Any result code other than cancel or OK, such as a custom code set by the picker, ends
        // with error 500 and code 20001.
        msiContext.onError(500, "resultCode is not ok", ApiErrors.fromCode(20001));
    }
}
