/*
 * Resolves privacy permission ids such as "Camera" or "Locate.once" to Android permission names,
 * checks all of them against the current process, and runs the runtime request when some are
 * missing. checkPermission and androidPermissions are the core that the other paths reuse.
 * requestPermission moves onto the main thread, may show an explanation dialog registered for the
 * id's permission group, and then adds a RequestFragment that asks the system. Every request
 * outcome passes through deliver, which records it in PrivacyMonitor before telling the listener.
 */
package com.meituan.android.privacy.interfaces.def;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.impl.PrivacyCenter;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitor;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.sankuai.common.utils.permissionner.PermissionGuide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Maps privacy permission ids to Android permissions, checks them and asks the user through a headless fragment. */
public class PrivacyPermissionGuard implements IPermissionGuard {
    /**
     * Filled once by the static block and only read afterwards. Ids absent here, other than
     * Bluetooth ids and raw Android names, map to no permissions at all.
     */
    private static final Map<String, String[]> PERMISSIONS = new HashMap<>();

    static {
        PERMISSIONS.put("Camera", new String[]{Manifest.permission.CAMERA});
        PERMISSIONS.put("Microphone", new String[]{Manifest.permission.RECORD_AUDIO});
        // The two location ids share one pair, so either needs both fine and coarse location
        // granted.
        PERMISSIONS.put("Locate.once", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        PERMISSIONS.put("Locate.continuous", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        PERMISSIONS.put("Storage.read", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        PERMISSIONS.put("Storage.write", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        PERMISSIONS.put("Storage", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        PERMISSIONS.put("Calendar.read", new String[]{Manifest.permission.READ_CALENDAR});
        PERMISSIONS.put("Calendar.write", new String[]{Manifest.permission.WRITE_CALENDAR});
        PERMISSIONS.put("Contacts.read", new String[]{Manifest.permission.READ_CONTACTS});
        PERMISSIONS.put("Contacts.write", new String[]{Manifest.permission.WRITE_CONTACTS});
        PERMISSIONS.put("Phone.read", new String[]{Manifest.permission.READ_PHONE_STATE});
        PERMISSIONS.put("Phone.call", new String[]{Manifest.permission.CALL_PHONE});
        PERMISSIONS.put("Sms.read", new String[]{Manifest.permission.READ_SMS});
    }

    /** The Android permission group of a privacy id ("android.permission-group.CAMERA" ...), or null. */
    public static String permissionGroup(String permissionId) {
        // Only the part before the first dot decides the group. "Storage.read" and "Storage" both
        // give the storage group, and "Locate.continuous" gives the location group. An unknown
        // head such as "Phone" gives null.
        if (permissionId == null) {
            return null;
        }
        String head = permissionId.contains(".") ? permissionId.substring(0, permissionId.indexOf('.')) : permissionId;
        switch (head) {
            case "Camera":
                return "android.permission-group.CAMERA";
            case "Microphone":
                return "android.permission-group.MICROPHONE";
            case "Locate":
                return "android.permission-group.LOCATION";
            case "Storage":
                return "android.permission-group.STORAGE";
            case "Calendar":
                return "android.permission-group.CALENDAR";
            case "Contacts":
                return "android.permission-group.CONTACTS";
            case "Activity":
                return "android.permission-group.ACTIVITY";
            default:
                return null;
        }
    }

    /** Android permissions behind a privacy id; an "android.permission.*" id stands for itself; empty when nothing guards it. */
    public static String[] androidPermissions(String permissionId) {
        if (permissionId == null) {
            return new String[0];
        }
        // A raw Android permission name passes through unchanged, so callers can check permissions
        // this map does not list.
        if (permissionId.startsWith("android.permission.")) {
            return new String[]{permissionId};
        }
        // Matched case-insensitively by prefix, so "Bluetooth" and "bluetooth.scan" both land
        // here. API 31 and up get the scan/connect pair; older versions get the classic pair.
        if (permissionId.toLowerCase(java.util.Locale.US).startsWith("bluetooth")) {
            if (Build.VERSION.SDK_INT >= 31) {
                return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
            }
            return new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        }
        // Unknown ids yield an empty array, never null, so loops over the result need no null
        // check.
        String[] p = PERMISSIONS.get(permissionId);
        return p == null ? new String[0] : p;
    }

    @Override
    public int checkPermission(Context context, String permissionId, String token) {
        // Falls back to the application held by PrivacyCenter, so callers may pass a null context.
        if (context == null) {
            context = PrivacyCenter.getApplication();
        }
        if (context == null) {
            return NO_CONTEXT;
        }
        // Every mapped permission must be granted. An empty mapping skips the loop and so counts
        // as granted.
        for (String p : androidPermissions(permissionId)) {
            if (context.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return DENIED;
            }
        }
        // The CHECK_ONLY token changes only which granted code comes back; denial is reported the
        // same way.
        return CHECK_ONLY.equals(token) ? CHECK_ONLY_GRANTED : GRANTED;
    }

    @Override
    public void checkPermissionAsync(Context context, final String permissionId, String token, final PermissionResultListener listener) {
        // The check runs on the calling thread, and only the listener call moves to the main
        // thread. It is posted even from the main thread, so the answer always arrives later.
        // These results do not go through deliver and are not recorded.
        final int result = checkPermission(context, permissionId, token);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(permissionId, result);
            }
        });
    }

    @Override
    public void requestPermission(final Activity activity, final String permissionId, String token, final PermissionResultListener listener) {
        // Early answers still go through deliver, so they are recorded even without a listener.
        if (activity == null) {
            deliver(listener, permissionId, NO_CONTEXT);
            return;
        }
        if (checkPermission(activity, permissionId, token) == GRANTED) {
            deliver(listener, permissionId, GRANTED);
            return;
        }
        // Only permissions not yet held are asked for. For example, "Storage" with read already
        // granted asks for write alone.
        final List<String> missing = new ArrayList<>();
        for (String p : androidPermissions(permissionId)) {
            if (activity.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // Before API 23 permissions are not requested at run time, and a finishing activity cannot
        // host the fragment, so both cases deny right away.
        if (Build.VERSION.SDK_INT < 23 || activity.isFinishing()) {
            deliver(listener, permissionId, DENIED);
            return;
        }
        // Built now but run later: either directly when no explanation applies, or after the user
        // accepts the explanation.
        final Runnable request = new Runnable() {
            @Override
            public void run() {
                // Fields are set on the fragment before it is added, and its onCreate asks the
                // system. Allowing state loss keeps the commit from throwing after the activity
                // has saved its state.
                RequestFragment fragment = new RequestFragment();
                fragment.permissionId = permissionId;
                fragment.permissions = missing.toArray(new String[0]);
                fragment.listener = listener;
                FragmentManager fm = activity.getFragmentManager();
                fm.beginTransaction().add(fragment, "privacy_permission_" + permissionId).commitAllowingStateLoss();
            }
        };
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                // Explanations are keyed by permission group, so ids sharing a group, like
                // "Storage.read" and "Storage.write", share one explanation.
                PermissionGuide.Explanation explanation = PermissionGuide.get(permissionGroup(permissionId));
                // Without an explanation, or with one that has no body, the system prompt is shown
                // directly.
                if (explanation == null || explanation.bodyRes == null) {
                    request.run();
                    return;
                }
                // An explanation registered for the group is shown first; declining it denies.
                android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(activity)
                        .setMessage(explanation.bodyRes)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (d, w) -> request.run())
                        .setNegativeButton(android.R.string.cancel, (d, w) -> deliver(listener, permissionId, DENIED));
                // Title and icon are optional. The dialog is not cancelable, so it ends only
                // through its two buttons.
                if (explanation.titleRes != null) {
                    b.setTitle(explanation.titleRes);
                }
                if (explanation.iconRes != null) {
                    b.setIcon(explanation.iconRes);
                }
                b.show();
            }
        };
        // Dialogs and fragment transactions must run on the main thread, so a call from another
        // thread is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(ask);
        }
    }

    private static void deliver(PermissionResultListener listener, String permissionId, int result) {
        // Records before notifying, so the monitor sees every request result even when the
        // listener is null or throws.
        PrivacyMonitor.record("request", permissionId, null, result);
        if (listener != null) {
            listener.onResult(permissionId, result);
        }
    }

    /** Asks for the Android permissions once it is attached and reports the combined result. */
    public static class RequestFragment extends Fragment {
        /**
         * Set by requestPermission right after construction. Nothing saves them, so a fragment
         * recreated by the framework has them unset.
         */
        String permissionId;
        String[] permissions;
        PermissionResultListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no permissions there is nothing to ask, so the fragment removes itself without
            // ever reporting a result.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The answer arrives in onRequestPermissionsResult below, which ignores the request
            // code.
            requestPermissions(permissions, 0x5052);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // A null or empty result array, as when the request is interrupted, counts as denied.
            // Otherwise a single refused permission denies the whole id; for example, [GRANTED,
            // DENIED] gives DENIED.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
            }
            deliver(listener, permissionId, granted ? GRANTED : DENIED);
            // The fragment removes itself once it has answered. getFragmentManager is null after
            // the fragment is detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
