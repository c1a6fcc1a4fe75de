/*
 * Implements the city picker API by launching a host page through a deep link and turning its
 * activity result into a city response or an error. pickCity validates the input and activity,
 * builds the link with buildUri, and hands a Launcher to the background executor; its
 * ResultCallback routes the outcome back to onActivityResult on the same ApiContext2.
 */
package com.meituan.msi.pickcity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msi.addapter.pickcity.IPickCity;
import com.meituan.msi.addapter.pickcity.PickCityParam;
import com.meituan.msi.addapter.pickcity.PickCityResponse;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.BackgroundExecutor;
import com.meituan.msi.util.IntentUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PickCityApi implements IPickCity {

    @MsiApiDefaultImpl
    @Override
    public void pickCity(@NonNull PickCityParam param, @NonNull ApiContext2 context) {
        // Type is checked first, so an invalid value reports code 20001 before the activity is
        // looked up.
        if (!param.isTypeValid()) {
            context.onError("type只能是0或者1或者2", ApiErrors.fromCode(20001));
            return;
        }

        Activity activity = context.getContainerContext().getActivity();
        // Without an activity there is no package manager or package name to resolve and launch
        // the intent with, so the call fails with business code 58999.
        if (activity == null) {
            context.onError("Activity已被销毁", ApiErrors.bizError(58999));
            return;
        }

        Uri uri = buildUri(param);
        MsiLog.info("pickCity uri:" + uri.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Restricting the intent to the host's own package keeps the link from resolving
        // elsewhere; if nothing there matches, code 20004 is reported instead of launching.
        intent.setPackage(activity.getPackageName());
        if (IntentUtils.canResolve(activity.getPackageManager(), intent)) {
            BackgroundExecutor.execute(new Launcher(this, context, intent));
        } else {
            context.onError("宿主尚未支持", ApiErrors.fromCode(20004));
        }
    }

    private static class Launcher implements Runnable {
        final PickCityApi api;
        final ApiContext2 context;
        final Intent intent;

        Launcher(PickCityApi api, ApiContext2 context, Intent intent) {
            this.api = api;
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            context.startActivityForResult(intent, new ResultCallback(this));
        }

        /**
         * Forwards a delivered result to onActivityResult, and a launch failure to onError with
         * code 20005 and the failure's code and message appended.
         */
        private static class ResultCallback implements ActivityResultCallback {
            final Launcher launcher;

            ResultCallback(Launcher launcher) {
                this.launcher = launcher;
            }

            @Override
            public void onActivityResult(int resultCode, Intent data) {
                launcher.api.onActivityResult(launcher.context, resultCode, data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                launcher.context.onError("未知异常:" + errCode + ", " + errMsg, ApiErrors.fromCode(20005));
            }
        }
    }

    /**
     * RESULT_OK with data is parsed from the extraData JSON string in the extras; RESULT_CANCELED
     * gives business code 10001; any other code, including RESULT_OK with null data, gives 20005.
     */
    public final void onActivityResult(ApiContext2 context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extra = data.getExtras();
            String extraData = null;
            JSONObject addressInfo = null;
            if (extra != null) {
                extraData = extra.getString("extraData");
                // Missing extras or an empty extraData leave addressInfo null, later reported as a
                // cancel with business code 10002, while malformed JSON reports 20001 and stops.
                if (!TextUtils.isEmpty(extraData)) {
                    try {
                        JSONObject json = new JSONObject(extraData);
                        addressInfo = json.optJSONObject("addressInfo");
                    } catch (JSONException e) {
                        context.onError("结果解析异常:" + e.getMessage(), ApiErrors.fromCode(20001));
                        return;
                    }
                }
            }
            if (addressInfo == null) {
                context.onError("用户已取消", ApiErrors.bizError(10002));
            } else {
                // optInt returns 0 when type is absent, so such a result falls into the
                // unsupported branch and reports business code 10003 with 0 in the message.
                int type = addressInfo.optInt("type");
                String cityId;
                String cityName;
                // Type 10 reads the cityId and cityName keys, type 11 reads areaId and areaName;
                // both fill the same response fields.
                if (type == 10) {
                    cityId = addressInfo.optString("cityId");
                    cityName = addressInfo.optString("cityName");
                } else if (type == 11) {
                    cityId = addressInfo.optString("areaId");
                    cityName = addressInfo.optString("areaName");
                } else {
                    String errMsg = String.format(Locale.getDefault(), "城市数据获取错误，addressInfo.type不合法，当前为：%d，只支持10、11", type);
                    context.onError(errMsg, ApiErrors.bizError(10003));
                    return;
                }
                if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
                    // The code shows which branch gave the empty value: 20006 for type 10, 20007
                    // for type 11.
                    int errCode = (type == 10) ? 20006 : 20007;
                    context.onError("cityId或cityName为空", ApiErrors.fromCode(errCode));
                } else {
                    PickCityResponse response = new PickCityResponse();
                    response.cityId = cityId;
                    response.cityName = cityName;
                    context.onSuccess(response);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            context.onError("用户已取消", ApiErrors.bizError(10001));
        } else {
            context.onError("未知异常", ApiErrors.fromCode(20005));
        }
    }

    /**
     * Builds the relative picker path and query first, then nests that whole string as the
     * targetPath parameter of the fixed host link. For example, type 1 gives isShowDomestic=false
     * and isShowOverseas=true, type 0 the reverse, and 2 or any other value shows both.
     */
    public final Uri buildUri(@NonNull PickCityParam param) {
        boolean isShowDomestic;
        boolean isShowOverseas;
        int type = param.type;
        switch (type) {
            case 0:
                isShowDomestic = true;
                isShowOverseas = false;
                break;
            case 1:
                isShowDomestic = false;
                isShowOverseas = true;
                break;
            default:
                isShowDomestic = true;
                isShowOverseas = true;
                break;
        }

        String needResult = String.valueOf(param.needResult);
        String showDistrict = String.valueOf(param.showDistrict);

        Uri.Builder builder = Uri.parse("").buildUpon();
        builder.appendEncodedPath("pages/city/index");
        builder.appendQueryParameter("isShowDomestic", String.valueOf(isShowDomestic));
        builder.appendQueryParameter("isShowOverseas", String.valueOf(isShowOverseas));
        builder.appendQueryParameter("shouldChangeEnv", needResult);
        builder.appendQueryParameter("isShowArea", showDistrict);
        builder.appendQueryParameter("newlocationstyle", "false");
        builder.appendQueryParameter("showLocateModule", "true");
        builder.appendQueryParameter("isShowHot", "true");
        builder.appendQueryParameter("showHistoryModule", "true");

        String target = builder.build().toString();

        builder = Uri.parse("hostapp://www.hostapp.example/msc?appId=YOUR_APP_ID").buildUpon();
        // appendQueryParameter percent-encodes target, so its own ?, & and = stay inside this
        // single parameter value.
        builder.appendQueryParameter("targetPath", target);
        return builder.build();
    }

}
