/*
 * Assembles the parameters for opening a cashier page. The constructor records the config id,
 * fills most fields from the config delegate (with built-in defaults) and from interceptor params
 * looked up by that config id, then sets the trade number, pay token, fixed result URLs and
 * creation time. toParamMap turns a subset of these fields into the string map sent with the
 * request, and toString serializes every field with Gson. configId must be assigned before
 * loadFromDelegate runs, because the interceptor lookup reads it.
 */
package com.meituan.android.bizpaysdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.utils.BizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;

import java.util.HashMap;
import java.util.Map;

public class CashierRequestParams {
    public String environment;
    public String tradeNo;
    public String payToken;
    public String nbPlatform;
    public String nbSource;
    public String nbColor;
    public String redirectUrl;
    public String successUrl;
    public long   createTime;
    public String configId;
    public String bizToken;
    public String loginType;
    public String clientId;
    public String nbShowNav;
    public String nbApp;
    public String nbUuid;
    public String callerTag;
    public String nbOpenType;
    public String nbCustomParams;//扩展参数
    public String webSite;
    public String nbAppVersion;
    public String bizName;
    public String bizVersion;
    //标识来源
    public String paySdkSource;

    /**
     * A NullPointerException anywhere in the body is caught and printed. Fields assigned after the
     * failing step then keep their defaults; for example, if loadFromDelegate throws, tradeNo,
     * payToken, both URLs and createTime stay null or 0.
     */
    public CashierRequestParams(String configId, String tradeNo, String payToken, String callerTag, MTBizPayConfigDelegate configDelegate) {
        try {
            this.configId = configId;
            loadFromDelegate(configDelegate);
            this.tradeNo = tradeNo;
            this.payToken = payToken;
            // Both result URLs are fixed here and never taken from the delegate. toParamMap sends
            // them as redr_url and pay_success_url.
            redirectUrl = "http://bizpay.example/__payresult.failure__";
            successUrl = "http://bizpay.example/__payresult.success__";
            this.callerTag = callerTag;
            createTime = System.currentTimeMillis();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用方未指定的参数，使用SDK内部默认值
     */
    public void loadFromDelegate(MTBizPayConfigDelegate configDelegate) {
        // With a null delegate, every field this method sets stays null, and toParamMap then puts
        // null values into its map.
        if (configDelegate != null) {
            // orDefault replaces both null and empty delegate values. For example, an empty
            // environment becomes "prod".
            environment = orDefault(configDelegate.getEnvironment(), "prod");
            nbPlatform = orDefault(configDelegate.getNBPlatform(), "touch");
            nbSource = orDefault(configDelegate.getNBSource(), "i_biz_cashier");
            nbColor = orDefault(configDelegate.getNBColor(), "FF3B0A");
            nbAppVersion = orDefault(configDelegate.getNBAppVersion(), "");

            // The delegate never supplies bizToken; only the interceptor params below can replace
            // this empty value.
            bizToken = "";
            loginType = orDefault(configDelegate.getLoginType(), "1");
            clientId = orDefault(configDelegate.getClientId(), "");
            nbApp = orDefault(configDelegate.getNBApp(), "kuailv");
            nbUuid = orDefault(configDelegate.getNBUUID(), "");
            nbCustomParams = orDefault(configDelegate.getNBCustomParams(), "");
            nbShowNav = orDefault(configDelegate.getNBShowNav(), "0");


            webSite = orDefault(configDelegate.getWebSite(), "");
            nbOpenType = orDefault(configDelegate.getNBOpenType(), "");

            // Interceptor params keyed by configId override bizToken, loginType, clientId and
            // nbShowNav. Each call passes the value already set as safeGet's last argument.
            HashMap<String, Object> lxParams = BizPayInterceptorManager.INSTANCE.getConfigParams(configId);

            if (lxParams != null) {
                bizToken = (String) BizPayCommonUtils.safeGet(lxParams, "biz_token", bizToken);
                loginType = (String) BizPayCommonUtils.safeGet(lxParams, "login_type", loginType);
                clientId = (String) BizPayCommonUtils.safeGet(lxParams, "client_id", clientId);
                nbShowNav = (String) BizPayCommonUtils.safeGet(lxParams, "nb_show_nav", nbShowNav);
                // paySdkSource, bizName and bizVersion are assigned only inside this branch. If
                // there are no interceptor params for this configId, they remain null.
                paySdkSource = (String) BizPayCommonUtils.safeGet(lxParams, "pay_cashier_sdk_source", "99");
                bizName = (String) BizPayCommonUtils.safeGet(lxParams, "biz_name", "None");
                bizVersion = (String) BizPayCommonUtils.safeGet(lxParams, "biz_version", "None");

            }
        }
    }

    /**
     * Only 15 fields are sent. clientId, nbUuid, webSite, configId, callerTag, createTime,
     * paySdkSource, bizName and bizVersion are left out of the map.
     */
    public Map<String, String> toParamMap() {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("env", getEnvironment());
        paramsMap.put("tradeno", getTradeNo());
        paramsMap.put("pay_token", getPayToken());
        paramsMap.put("pay_success_url", successUrl);
        paramsMap.put("redr_url", redirectUrl);
        paramsMap.put("nb_platform", nbPlatform);
        paramsMap.put("nb_source", nbSource);

        paramsMap.put("biz_token", bizToken);
        paramsMap.put("login_type", loginType);
        paramsMap.put("nb_app", nbApp);

        paramsMap.put("nb_show_nav", nbShowNav);
        paramsMap.put("nb_color", nbColor);
        paramsMap.put("nb_custparam", nbCustomParams);
        paramsMap.put("nb_open_type", nbOpenType);
        paramsMap.put("nb_appversion", nbAppVersion);
        return paramsMap;

    }

    /**
     * Gson includes every instance field. If serialization throws, the error is logged and an
     * empty string is returned, so logging never breaks the caller.
     */
    @Override
    public String toString() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception exception) {
            BizPayLogger.logError("CashierRequestParams, toString exception:{0}", exception);
            return "";
        }
    }

    public String getBizToken() {
        return bizToken;
    }


    public String getLoginType() {
        return loginType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getNbShowNav() {
        return nbShowNav;
    }

    public String getNbApp() {
        return nbApp;
    }

    public String getNbSource() {
        return nbSource;
    }

    public String getNbPlatform() {
        return nbPlatform;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getNbAppVersion() {
        return nbAppVersion;
    }

    public String getPaySdkSource() {
        return paySdkSource;
    }

    /**
     * Treats null and "" alike: orDefault(null, "touch") and orDefault("", "touch") both return
     * "touch", while orDefault("pc", "touch") returns "pc".
     */
    public final String orDefault(String value, String defaultStr) {
        if (TextUtils.isEmpty(value)) {
            return defaultStr;
        }
        return value;
    }
}
