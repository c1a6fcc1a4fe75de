/*
 * Looks up identity values for the running app by reflecting into account and id classes that may
 * be absent: a logged-in user's token and id, a dpid, a uuid and an ep credential. getPassportUser
 * chooses between getDpUser and getMtPassportUser using ReflectionUtils.isDianpingApp. Missing
 * classes or methods show up as null results from ReflectionUtils, so these methods return a
 * credential with null fields, null or an empty string. Exceptions that still escape, such as a
 * failed String cast, are reported through RiskReporter with the env and logged.
 * RiskRequestHelper.buildHeaders uses getUuid and getDpid.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.UserCredential;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.meituan.android.risk.mtretrofit.strategy.UuidStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserIdentity {
    /**
     * Patch dispatcher read by each method of this class before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1921617908582939027L);
    }

    public static UserCredential getPassportUser(Context context, int env) {
        Object[] params = {context, new Integer(env)};
        ChangeQuickRedirect changeQuickRedirect = UserIdentity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 13447893)) {
            return (UserCredential) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 13447893);
        }
        // A null context falls back to getAppContext, and null is returned if that fails; env is
        // passed on only for failure reports.
        if (context == null) {
            context = ReflectionUtils.getAppContext();
            if (context == null) {
                return null;
            }
        }
        if (ReflectionUtils.isDianpingApp(context)) {
            return getDpUser(context, env);
        } else {
            return getMtPassportUser(context, env);
        }
    }

    /**
     * @return 点评app --> 大众点评passport
     */
    public static UserCredential getDpUser(Context context, int env) {
        Object[] params = {context, new Integer(env)};
        ChangeQuickRedirect changeQuickRedirect = UserIdentity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7863395)) {
            return (UserCredential) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7863395);
        }
        // A null context returns null here, with no getAppContext fallback.
        if (context == null) {
            return null;
        }
        UserCredential userCredential = null;
        try {
            // The account service is obtained through a public static getInstance(Context); if
            // that class is not present the result is null and so is the returned credential.
            Object accountService = ReflectionUtils.invokeStaticMethodWithParam("com.dianping.accountservice.impl" +
                            ".DefaultAccountService",
                    "getInstance", new Class[]{Context.class}, new Object[]{context});
            if (accountService != null) {
                // The credential is created before the token and id are read, so it is returned
                // even when both come back null.
                userCredential = new UserCredential();
                // A non-String return throws ClassCastException, which is caught, reported and
                // still returns the credential with null fields.
                String token = (String) ReflectionUtils.invokeObjectMethod("token", accountService, new Class[]{},
                        new Object[]{});
                String userId = (String) ReflectionUtils.invokeObjectMethod("userIdentifier", accountService, new
                        Class[]{}, new Object[]{});
                userCredential.token = token;
                userCredential.userId = userId;
            }
        } catch (Exception e) {
            RiskReporter.report("risk_dp_account_fail", env, 0L, 100);
            RiskLogger.log("getDPPassportUser", e.getMessage(), true);
        }
        return userCredential;
    }

    /**
     * 获取dpid
     * 先从 MApiServiceConfig 的 provider 取，取不到再去 DpIdManager 取
     *
     * @return dpid
     */
    public static String getDpid(Context context, int env) {
        Object[] params = {context, new Integer(env)};
        ChangeQuickRedirect changeQuickRedirect = UserIdentity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 14489331)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 14489331);
        }
        // Other apps get an empty string; a null context is resolved inside isDianpingApp.
        if (!ReflectionUtils.isDianpingApp(context)) {
            return "";
        }
        String dpid = "";
        try {
            Object provider = ReflectionUtils.invokeStaticMethod("com.dianping.dataservice.mapi.MApiServiceConfig",
                    "getProvider");
            if (provider != null) {
                dpid = (String) ReflectionUtils.invokeObjectMethod("dpid", provider, new Class[]{}, new Object[]{});
            }
            // The DpIdManager fallback runs only when the provider gave a null or empty dpid; the
            // result can still be null when the fallback also returns null.
            if (TextUtils.isEmpty(dpid)) {
                Object dpIdManager = ReflectionUtils.invokeStaticMethod("com.dianping.app.DpIdManager",
                        "getInstance");
                if (dpIdManager != null) {
                    dpid = (String) ReflectionUtils.invokeObjectMethod("getDpid", dpIdManager, new Class[]{}, new
                            Object[]{});
                }
            }
        } catch (Exception e) {
            RiskReporter.report("risk_dpid_fail", env, 0L, 100);
            RiskLogger.log("reflect invokeDpidMethod", "exception = " + e.getMessage(), true);
        }
        return dpid;
    }

    /**
     * 获取uuid
     * 先调用 getStoredUuid，为空时再调用 generateUuid
     *
     * @return uuid
     */
    public static String getUuid(Context context, int env) {
        Object[] params = {context, new Integer(env)};
        ChangeQuickRedirect changeQuickRedirect = UserIdentity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5659552)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5659552);
        }
        if (context == null) {
            context = ReflectionUtils.getAppContext();
            if (context == null) {
                return "";
            }
        }
        String uuid = "";
        // Start and end markers are logged around the lookup whether it succeeds or fails.
        RiskLogger.log("getUuid", "start", true);
        try {
            String storedUuid = UuidStrategy.getInstance().getStoredUuid(context, env);
            // A stored uuid for this env is preferred, and generateUuid runs only when none is
            // stored.
            uuid = TextUtils.isEmpty(storedUuid) ? UuidStrategy.getInstance().generateUuid(context) : storedUuid;
        } catch (Exception e) {
            RiskReporter.report("risk_uuid_fail", env, 0L, 100);
            RiskLogger.log("getUuid", "error " + e.getMessage(), true);
        } catch (Error e) {
            RiskReporter.report("risk_uuid_fail", env, 0L, 100);
            RiskLogger.log("getUuid", "error " + e.getMessage(), true);
        }
        RiskLogger.log("getUuid", "end", true);
        return uuid;
    }

    /**
     * @return 美团app --> 美团passport
     */
    public static UserCredential getMtPassportUser(Context context, int env) {
        Object[] params = {context, new Integer(env)};
        ChangeQuickRedirect changeQuickRedirect = UserIdentity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 705559)) {
            return (UserCredential) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 705559);
        }
        // A null context returns null here, with no getAppContext fallback.
        if (context == null) {
            return null;
        }
        UserCredential user = null;
        try {
            Object loginModule = ReflectionUtils.invokeStaticMethodWithParam("com.meituan.passport.UserCenter",
                    "getInstance", new Class[]{Context.class}, new Object[]{context});
            if (loginModule != null) {
                Object u = ReflectionUtils.invokeObjectMethod("getUser", loginModule, new Class[]{}, new Object[]{});
                // A credential is built only when getUser returns a user object; otherwise the
                // result is null.
                if (u != null) {
                    user = new UserCredential();
                    // Both values are read as fields declared on the user object's own class;
                    // String.valueOf turns a numeric id 42 into "42", but a missing id field into
                    // the string "null" rather than null.
                    String token = (String) ReflectionUtils.getObjectField("token", u);
                    Object userId = ReflectionUtils.getObjectField("id", u);
                    user.token = token;
                    user.userId = String.valueOf(userId);
                }
            }
        } catch (Exception e) {
            RiskReporter.report("risk_mt_account_fail", env, 0L, 100);
            RiskLogger.log("getMTPassportUser", e.getMessage(), true);
        }
        return user;
    }

    /**
     * @return ep passport
     */
    public static UserCredential getEpPassportUser(Context context, int env) {
        Object[] params = {context, new Integer(env)};
        ChangeQuickRedirect changeQuickRedirect = UserIdentity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 15755370)) {
            return (UserCredential) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 15755370);
        }
        // A null context only matters when getAppContext also fails; the context is not used after
        // this check.
        if (context == null) {
            if (ReflectionUtils.getAppContext() == null) {
                return null;
            }
        }
        UserCredential user = null;
        try {

            // Created before either lookup, so the result is non-null even when neither static
            // call finds anything; userId stays null when getAccount returns null.
            user = new UserCredential();
            String epToken = (String) ReflectionUtils.invokeStaticMethod("com.meituan.epassport.base" +
                            ".EPassportSdkManager",
                    "getToken");
            user.token = epToken;
            Object account = ReflectionUtils.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager",
                    "getAccount");
            if (account != null) {
                Object userId = ReflectionUtils.invokeObjectMethod("getBizAcctId", account, new Class[]{}, new
                        Object[]{});
                // A null getBizAcctId result becomes the string "null" here.
                user.userId = String.valueOf(userId);
            }
        } catch (Exception e) {
            // This report is first gated by shouldReport(100) and then sent with 1 as its last
            // argument, unlike the other reports in this class, which pass 100 directly.
            if (RiskReporter.shouldReport(100)) {
                RiskReporter.report("risk_ep_account_fail", env, 0L, 1);
            }
            RiskLogger.log("getDPPassportUser", e.getMessage(), true);
        }
        return user;
    }

}
