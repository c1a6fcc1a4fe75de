/*
 * Handles an open-location request by launching a VIEW intent limited to the host app's own
 * package, then reporting success as soon as the launch call returns. A feature switch picks the
 * target. One target is a map-channel deep link built from the raw parameters. The other checks
 * the coordinate range first, then wraps the page path from buildPoiAddressUrl inside a link built
 * from the configured scheme and module. No state is kept between calls.
 */
package com.meituan.msi.api.location;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.location.IMsiOpenLocation;
import com.meituan.msi.addapter.location.OpenLocationParam;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.FeatureSwitch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpenLocationApi implements IMsiOpenLocation{
    static {
        PaladinFacade.recordId(2919273461176633995L);
    }

    @MsiApiDefaultImpl
    @Override
    public void msiOpenLocation(OpenLocationParam param, ApiContext2 apiContext) {
        //feature开关: 关闭时跳转地图频道页, 打开时跳转小程序地址页
        if (!FeatureSwitch.isEnabled("1238200_90369541_openLocationdefaultimpl")) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Latitude and longitude are passed with String.valueOf, so 31.2 becomes "31.2". The
            // scale is sent as zoomlevel, and coordtype is always "0".
            Uri.Builder builder = Uri.parse("imeituan://www.meituan.com/mapchannel/poi/detail").buildUpon().appendQueryParameter("mapsource", "platformminiprogram").appendQueryParameter("latitude", String.valueOf(param.latitude)).appendQueryParameter("longitude", String.valueOf(param.longitude)).appendQueryParameter("coordtype", "0").appendQueryParameter("zoomlevel", String.valueOf(param.scale));
            // An empty or null name or address is left out of the link rather than sent as an
            // empty value.
            if (!TextUtils.isEmpty(param.name)) {
                builder.appendQueryParameter("name", param.name);
            }

            if (!TextUtils.isEmpty(param.address)) {
                builder.appendQueryParameter("address", param.address);
            }

            intent.setData(builder.build());
            intent.setPackage(MsiEnvironment.getContext().getPackageName());
            apiContext.startActivityForResult(intent, -1);
            // Success is reported right after the launch request, without waiting for any result
            // from the opened page.
            apiContext.onSuccess(null);
            return;
        }
        // The bounds are inclusive: latitude 90 and longitude -180 pass, while latitude 90.5 is
        // rejected with code 29999. Only this branch runs the check.
        if (param.latitude > 90 || param.latitude < -90 || param.longitude > 180 || param.longitude < -180) {
            apiContext.onError("latitude or longitude is out of range", ApiErrors.fromCode(29999));
            return;
        }

        String scheme = MsiEnvironment.getConfig().getScheme();
        String jsSceneName = MsiEnvironment.getConfig().getModule();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String gotoHome = scheme + "://" + (TextUtils.isEmpty(jsSceneName) ? "" : jsSceneName + "/") + "msc";
        String targetPath = buildPoiAddressUrl(param);

        // targetPath is a whole relative URI with its own query, so it travels as one query value
        // and is encoded again by the builder.
        intent.setData(Uri.parse(gotoHome).buildUpon()
                .appendQueryParameter("appId", "0367899fd0f44e7e")
                .appendQueryParameter("targetPath", targetPath).build());

        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        apiContext.startActivityForResult(intent, -1);
        apiContext.onSuccess(null);
    }

    /**
     * Builds a relative path plus query string for the POI address page. Each value is first
     * passed through URLEncoder and then through appendQueryParameter, so it is encoded twice: a
     * name "a b" becomes "a+b" and then "a%2Bb".
     */
    public final String buildPoiAddressUrl(OpenLocationParam param) {

        try {
            Uri.Builder builder = new Uri.Builder().path("/pages/poi-address");
            builder.appendQueryParameter("latitude", URLEncoder.encode(String.valueOf(param.latitude), "UTF-8"))
                    .appendQueryParameter("longitude", URLEncoder.encode(String.valueOf(param.longitude), "UTF-8"))
                    .appendQueryParameter("scale", URLEncoder.encode(String.valueOf(param.scale), "UTF-8"));

            if (!TextUtils.isEmpty(param.name)) {
                builder.appendQueryParameter("name", URLEncoder.encode(param.name, "UTF-8"));
            }
            if (!TextUtils.isEmpty(param.address)) {
                builder.appendQueryParameter("address", URLEncoder.encode(param.address, "UTF-8"));
            }
            if (!TextUtils.isEmpty(param.poiId)) {
                builder.appendQueryParameter("poiId", URLEncoder.encode(param.poiId, "UTF-8"));
            }
            return builder.build().toString();
        } catch (UnsupportedEncodingException e) {
            MsiLog.log("buildTargetPath exception : " + e.getMessage());
        }
        // If encoding fails, the bare page path is returned with no coordinates or other values.
        return new Uri.Builder().path("/pages/poi-address").build().toString();
    }
}
