/*
 * Bridges four prefetch calls and a pre-request from mrn pages to the PrefetchManager singleton.
 * Each prefetch call serializes the request's config field to JSON text and reparses it into an
 * org.json JSONObject, the type PrefetchManager takes, and turns org.json results back into Gson
 * JsonObjects via JsonConverter. The async variants report through MsiContext callbacks. The Sync
 * variants build and return a JsonObject with errCode, errMsg and, when present, data. Calls tied
 * to a page derive uri, bundle, module and app names from the current Activity's intent data.
 */
package com.meituan.android.mrn.msi.api.prefetch;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MSIApiJsonUtils;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.prefetch.bean.DataPrefetchConfig;
import com.meituan.android.mrn.msi.api.prefetch.bean.PrefetchRequest;
import com.meituan.android.mrn.msi.api.utils.JsonConverter;
import com.meituan.android.mrn.prefetch.PrefetchCallback;
import com.meituan.android.mrn.prefetch.PrefetchManager;
import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IError;
import com.meituan.msi.bean.MsiContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchApi extends BaseMrnMsiApi {

    @MsiApiMethod(name = "dataPrefetch", request = DataPrefetchConfig.class, response = JsonObject.class, scope = "mrn")
    public void dataPrefetch(DataPrefetchConfig config, MsiContext context) {
        Activity activity = context.getActivity();
        String uriString = null;
        String bundleName = null;
        String moduleName = null;
        String appName = null;

        if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
            BundleInfo2 info = new BundleInfo2(activity.getIntent().getData());
            uriString = activity.getIntent().getData().toString();
            bundleName = info.getBundleName();
            // For bundle "foo" with entry "main", moduleName is "rn_foo_main".
            moduleName = "rn_" + bundleName + "_" + info.getEntryName();
            appName = info.getAppName();
        }

        try {
            JSONObject jsonConfig = new JSONObject(MSIApiJsonUtils.toJson(config.config));
            PrefetchManager.getInstance().prefetchByBridge(activity, jsonConfig, uriString, bundleName, moduleName, appName, new PrefetchCallback() {
                @Override
                public void onSuccess(@Nullable JSONObject jsonObject) {
                    try {
                        context.onSuccess(JsonConverter.toGsonObject(jsonObject));
                    } catch (Exception e) {
                        // A result that JsonConverter cannot convert is reported with code -1,
                        // level -1 and IError code 2, under the message "response json format
                        // error".
                        context.onError(-1, "response json format error", new IError() {
                            @Override
                            public int getLevel() {
                                return -1;
                            }

                            @Override
                            public int getCode() {
                                return 2;
                            }
                        });
                    }
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    // errCode arrives as a numeric string. It is parsed for both the reported code
                    // and the IError level, while getCode stays fixed at 2.
                    context.onError(Integer.parseInt(errCode), errMsg, new IError() {
                        @Override
                        public int getLevel() {
                            return Integer.parseInt(errCode);
                        }

                        @Override
                        public int getCode() {
                            return 2;
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // A config that cannot be parsed as a JSON object is rethrown unchecked rather than
            // reported through context.
            throw new RuntimeException(e);
        }
    }

    @MsiApiMethod(name = "dataPrefetchSync", request = DataPrefetchConfig.class, response = JsonObject.class, scope = "mrn")
    public JsonObject dataPrefetchSync(DataPrefetchConfig config, MsiContext context) {
        Activity activity = context.getActivity();
        String uriString = null;
        String bundleName = null;
        String moduleName = null;
        String appName = null;
        if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
            BundleInfo2 info = new BundleInfo2(activity.getIntent().getData());
            uriString = activity.getIntent().getData().toString();
            bundleName = info.getBundleName();
            moduleName = "rn_" + bundleName + "_" + info.getEntryName();
            appName = info.getAppName();
        } else {
            // The error is sent and the method returns without running prefetch.
            context.onError(-1, "no currentActivity", new IError() {
                @Override
                public int getLevel() {
                    return -1;
                }

                @Override
                public int getCode() {
                    return 2;
                }
            });
            return null;
        }
        JSONObject jsonConfig;
        try {
            jsonConfig = new JSONObject(MSIApiJsonUtils.toJson(config.config));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // moduleName and appName are passed in the same order as in dataPrefetch.
        PrefetchManager.getInstance().prefetchByBridge(activity, jsonConfig, uriString, bundleName, moduleName, appName, null);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errCode", 200);
        jsonObject.addProperty("errMsg", "dataPrefetchSync:ok");
        return jsonObject;
    }


    @MsiApiMethod(name = "getBackgroundFetchData", request = DataPrefetchConfig.class, response = JsonObject.class, scope = "mrn")
    public void getBackgroundFetchData(DataPrefetchConfig config, MsiContext context) {
        try {
            JSONObject jsonConfig = new JSONObject(MSIApiJsonUtils.toJson(config.config));
            PrefetchManager.getInstance().fetchDataDelayed(jsonConfig, config.timeout, new PrefetchCallback() {
                @Override
                public void onSuccess(@Nullable JSONObject jsonObject) {
                    try {
                        context.onSuccess(JsonConverter.toGsonObject(jsonObject));
                    } catch (Exception e) {
                        context.onError(-1, "response json format error", new IError() {
                            @Override
                            public int getLevel() {
                                return -1;
                            }

                            @Override
                            public int getCode() {
                                return 2;
                            }
                        });
                    }
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    context.onError(Integer.parseInt(errCode), errMsg, new IError() {
                        @Override
                        public int getLevel() {
                            return Integer.parseInt(errCode);
                        }

                        @Override
                        public int getCode() {
                            return 2;
                        }
                    });
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @MsiApiMethod(name = "getBackgroundFetchDataSync", request = DataPrefetchConfig.class, response = JsonObject.class, scope = "mrn")
    public JsonObject getBackgroundFetchDataSync(DataPrefetchConfig config, MsiContext context) {
        JSONObject jsonConfig;
        try {
            jsonConfig = new JSONObject(MSIApiJsonUtils.toJson(config.config));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        final int[] errCode = new int[1];
        final String[] errMsg = new String[1];
        final JsonObject[] data = new JsonObject[1];
        PrefetchManager.getInstance().fetchData(jsonConfig, new PrefetchCallback() {
            @Override
            public void onSuccess(@Nullable JSONObject jsonObject) {
                try {
                    data[0] = JsonConverter.toGsonObject(jsonObject);
                    // The 200 and ok message mirror the success shape of dataPrefetchSync.
                    errCode[0] = 200;
                    errMsg[0] = "getBackgroundFetchDataSync:ok";
                } catch (Exception e) {
                    errCode[0] = -1;
                    // On conversion failure data stays null, so the response omits the data key.
                    errMsg[0] = "response json format error";
                }
            }

            @Override
            public void onError(String errCode2, String errMsg2) {
                new IError() {
                    @Override
                    public int getLevel() {
                        return Integer.parseInt(errCode2);
                    }

                    @Override
                    public int getCode() {
                        return 2;
                    }
                };
                // The string code is parsed into the response, so "404" becomes errCode 404.
                errCode[0] = Integer.parseInt(errCode2);
                errMsg[0] = errMsg2;
            }
        });
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errCode", errCode[0]);
        jsonObject.addProperty("errMsg", errMsg[0]);
        // Data is added only after a successful conversion; error responses carry just errCode and
        // errMsg.
        if (data[0] != null) {
            jsonObject.add("data", data[0]);
        }
        return jsonObject;
    }

    @MsiApiMethod(name = "preRequest", request = PrefetchRequest.class, scope = "mrn")
    public void preLoadByBundleName(PrefetchRequest prefetchRequest, MsiContext context) {
        Activity activity = context.getActivity();
        PrefetchManager.prefetchByUriString(activity, prefetchRequest.urlString, true);
        context.onSuccess(null);
    }
}
