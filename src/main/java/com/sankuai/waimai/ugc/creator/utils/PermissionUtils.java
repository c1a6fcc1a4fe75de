/*
 * Checks a list of runtime permissions one after another through the privacy permission guard and
 * reports the combined outcome; it can also open this app's page in system settings.
 * requestPermissions links the names into a PermissionChain, and each link asks the guard
 * asynchronously. PermissionResultHandler and PermissionRetryHandler receive the answer and call
 * dispatch, which records it in a shared result map and only then starts the next link. After the
 * last link, onComplete sorts the recorded codes into granted, denied and failed lists and picks
 * one PermissionsCallback method.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8834735990159912763L);
    }

    /**
     * Empty input reports onGranted with an empty list straight away. Otherwise the callback fires
     * from onComplete after the last permission has answered, and only if the activity is still
     * valid.
     */
    public static void requestPermissions(final Activity activity, final String businessId, final String[] permissionArray, final PermissionsCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, businessId, permissionArray, callback}, null, changeQuickRedirect, 7355399)) {
            PatchProxy.accessDispatch(new Object[]{activity, businessId, permissionArray, callback}, null, changeQuickRedirect, 7355399);
            return;
        }
        if (permissionArray.length == 0) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>());
            }
            return;
        }
        // Builds a singly linked list in array order, so ["A","B","C"] becomes A, then B, then C,
        // and A is checked first.
        PermissionChain permissionChain = new PermissionChain(permissionArray[0]);
        if (permissionArray.length > 1) {
            PermissionChain next = permissionChain;
            for (int i = 1; i < permissionArray.length; i++) {
                next.next = new PermissionChain(permissionArray[i]);
                next = next.next;
            }
        }
        // Every link writes here through the same check callback. Entries are keyed by permission
        // name, so a name repeated in the array keeps only its last code and appears once in the
        // lists. HashMap iteration order also means the lists need not follow the input order.
        final Map<String, Integer> results = new HashMap<>();
        permissionChain.checkPermission(activity, businessId, new PermissionCheckCallback() {
            @Override
            public void onPermissionResult(String permission, int result) {
                results.put(permission, result);
            }

            @Override
            public void onComplete() {
                List<String> grantedPermissions = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();
                List<String> failedPermissions = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : results.entrySet()) {
                    String permission = entry.getKey();
                    int result = entry.getValue();

                    // Codes above zero count as granted, the codes listed below as denied, and
                    // every other code as failed.
                    if (result > 0) {
                        grantedPermissions.add(permission);
                    } else if (result == -6 || result == -7 || result == -10 || result == -15
                            || result == 0 || result == -4 || result == -9 || result == -3) {

                        deniedPermissions.add(permission);
                    } else {
                        failedPermissions.add(permission);
                    }
                }

                if (callback != null && ActivityUtils.isContextValid(activity)) {
                    // Failed takes precedence: with any failed permission only onFailed runs, and
                    // granted and denied are not reported. For example, {A:1, B:-3} gives granted
                    // [A] and denied [B], so onPartiallyGranted runs; {A:1, B:-2} gives failed
                    // [B], so onFailed runs alone.
                    if (failedPermissions.size() > 0) {
                        callback.onFailed(failedPermissions);
                    }
                    else if (deniedPermissions.size() == 0 && grantedPermissions.size() > 0) {
                        callback.onGranted(grantedPermissions);
                    } else if (deniedPermissions.size() > 0 && grantedPermissions.size() == 0) {
                        callback.onDenied(deniedPermissions);
                    } else if (deniedPermissions.size() > 0 && grantedPermissions.size() > 0) {
                        callback.onPartiallyGranted(grantedPermissions, deniedPermissions);
                    }
                }
            }
        });
    }

    /**
     * Opens this app's detail page in system settings. It falls back to the list of all
     * applications when that page cannot be resolved or fails to start, and it can also finish the
     * calling Activity.
     */
    public static void openAppSettings(Context context, boolean removeActivity) {
        if (PatchProxy.isSupport(new Object[]{context, removeActivity ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, 12060777)) {
            PatchProxy.accessDispatch(new Object[]{context, removeActivity ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, 12060777);
            return;
        }
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Resolving first avoids starting an intent that no installed activity can handle.
        if(context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Intent fallbackIntent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
                fallbackIntent. addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context.getPackageManager().resolveActivity(fallbackIntent, PackageManager.MATCH_DEFAULT_ONLY) != null){
                    context.startActivity(fallbackIntent);
                }
            }
        } else {
            Intent fallbackIntent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            fallbackIntent. addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(fallbackIntent, PackageManager.MATCH_DEFAULT_ONLY) != null){
                context.startActivity(fallbackIntent);
            }
        }
        // The Activity is finished whether or not any settings screen was opened.
        if (context instanceof Activity && removeActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 权限请求回调接口
     */
    public interface PermissionsCallback {
        void onGranted(List<String> grantedPermissions);
        void onDenied(List<String> deniedPermissions);
        void onPartiallyGranted(List<String> grantedPermissions, List<String> deniedPermissions);
        void onFailed(List<String> failedPermissions);
    }

    /**
     * 权限检查回调接口
     */
    public interface PermissionCheckCallback {
        /**
         * dispatchResult calls onPermissionResult with each link's code, then calls onComplete
         * when that link has no next.
         */
        void onPermissionResult(String permission, int result);
        void onComplete();
    }

    /**
     * 权限处理链类
     */
    public static class PermissionChain {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String permission;
        /**
         * Null marks the last link; requestPermissions sets it while building the chain.
         */
        public PermissionChain next;

        public PermissionChain(String permission) {
            if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, 16459476)) {
                PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, 16459476);
                return;
            }
            this.permission = permission;
        }

        /**
         * Starts the asynchronous check for this link only. The PermissionResultHandler created
         * here carries the chain position forward, so the answer can continue with next.
         */
        public void checkPermission(final Activity activity, final String businessId,
                                    final PermissionCheckCallback callback) {
            if (PatchProxy.isSupport(new Object[]{activity, businessId, callback}, this, changeQuickRedirect, 6884271)) {
                PatchProxy.accessDispatch(new Object[]{activity, businessId, callback}, this, changeQuickRedirect, 6884271);
                return;
            }
            try {
                Privacy.createPermissionGuard().checkPermissionAsync(activity, permission, businessId, new PermissionResultHandler(this, activity, businessId, callback));

            } catch (Exception e) {
                // errors from the permission guard are ignored
            }
        }

        /**
         * Records this link's code first, then either starts the next link's check or signals
         * completion. Results therefore arrive in chain order, and onComplete follows the last
         * one.
         */
        public final void dispatchResult(final Activity activity, final int result, final String businessId,
                                   final PermissionCheckCallback callback) {
            if (PatchProxy.isSupport(new Object[]{activity, result, businessId, callback}, this, changeQuickRedirect, 16212224)) {
                PatchProxy.accessDispatch(new Object[]{activity, result, businessId, callback}, this, changeQuickRedirect, 16212224);
                return;
            }
            callback.onPermissionResult(permission, result);
            if (next != null) {
                next.checkPermission(activity, businessId, callback);
            } else {
                callback.onComplete();
            }
        }

        /**
         * Static entry point that the two result handlers use to hand a code to a given link.
         */
        public static void dispatch(PermissionChain chain, Activity activity, int result, String businessId,
                                    PermissionCheckCallback callback) {
            chain.dispatchResult(activity, result, businessId, callback);
        }

        /**
         * Lets PermissionResultHandler read which permission to request for a link.
         */
        public static String getPermission(PermissionChain chain) {
            return chain.permission;
        }
    }
}
