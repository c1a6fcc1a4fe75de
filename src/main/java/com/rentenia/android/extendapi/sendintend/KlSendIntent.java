/*
 * Builds an Android Intent from caller-supplied action, data, package, component and extras, then
 * starts an activity with it from the context's activity. sendIntent validates its inputs and
 * assembles the intent. It refuses the intent when nothing resolves or when it would reach a
 * non-exported activity of this app; only then are extras added and launchActivity called. Each
 * failing stage reports its own code, from 1001 to 1004.
 */
package com.rentenia.android.extendapi.sendintend;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.extension.kl.sendintent.ISendintent;
import com.meituan.msi.api.extension.kl.sendintent.SendIntentParam;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class KlSendIntent extends ISendintent {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8504252177532311296L);
    }

    @Override
    public void sendIntent(ApiContext context, SendIntentParam param, ApiCallback2<EmptyResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{context, param, callback}, this, changeQuickRedirect, 15919710)) {
            PatchProxy.accessDispatch(new Object[]{context, param, callback}, this, changeQuickRedirect, 15919710);
            return;
        }

        if (param == null) {
            callback.onFail(1001, "param can not null");
            return;
        }

        if (context == null || context.getActivity() == null) {
            callback.onFail(1002, "activity不能为空");
            return;
        }

        try {
            Intent intent = new Intent();
            // action
            String action = !TextUtils.isEmpty(param.action) ? param.action : Intent.ACTION_VIEW;
            intent.setAction(action);

            // data
            if (!TextUtils.isEmpty(param.data)) {
                intent.setData(Uri.parse(param.data));
            }

            // package
            if (!TextUtils.isEmpty(param.packageName)) {
                intent.setPackage(param.packageName);
            }

            // componet Name
            if (param.component != null && !TextUtils.isEmpty(param.component.className) && !TextUtils.isEmpty(param.component.packageName)) {
                intent.setComponent(new ComponentName(param.component.packageName, param.component.className));
            }

            // check Can Launch
            if (intent.resolveActivity(context.getActivity().getPackageManager()) == null
                    || resolvesToNonExportedActivity(context.getActivity(), intent)) {
                callback.onFail(1003, "Could not launch Intent with this params");
                return;
            }

            // extra
            if (param.extras != null && param.extras instanceof Map && ((Map) param.extras).size() > 0) {
                addExtras(intent, (Map<String, Object>) param.extras);
            }

            launchActivity(context.getActivity(), intent);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } catch (Throwable e) {
            KLLogger.getInstance().error(e, "msi sendIntent error");
            // Any failure while building or starting the intent, such as an exception from
            // startActivity, is logged and returned as code 1004 with the exception message.
            callback.onFail(1004, "exception：" + e.getMessage());
        }

    }


    public final void launchActivity(Activity activity, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, intent}, this, changeQuickRedirect, 11444335)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, this, changeQuickRedirect, 11444335);
            return;
        }
        // 如果跨应用跳转，要加FLAG_ACTIVITY_NEW_TASK
        String currentPkg = activity.getPackageName();
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        // If the intent does not resolve, targetPkg becomes empty, which never equals the current
        // package, so the new-task flag is added.
        String targetPkg = componentName != null ? componentName.getPackageName() : "";
        if (!TextUtils.equals(currentPkg, targetPkg)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Returns true when any activity matching the intent is in this app's own package and is not
     * exported. Matches from other packages and null entries are passed over.
     */
    private boolean resolvesToNonExportedActivity(Activity activity, Intent intent) {
        PackageManager pm = activity.getPackageManager();
        String currentPkg = activity.getPackageName();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                ActivityInfo ai = info != null ? info.activityInfo : null;
                if (ai != null && TextUtils.equals(currentPkg, ai.packageName) && !ai.exported) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void addExtras(Intent intent, Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{intent, extras}, this, changeQuickRedirect, 1242508)) {
            PatchProxy.accessDispatch(new Object[]{intent, extras}, this, changeQuickRedirect, 1242508);
            return;
        }
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            if(entry != null){
                // Every value is sent as a string through String.valueOf, so 3 becomes "3", true
                // becomes "true" and a null value becomes "null". The receiver never gets typed
                // extras.
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
