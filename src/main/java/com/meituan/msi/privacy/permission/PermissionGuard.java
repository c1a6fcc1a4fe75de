/*
 * Maps MSI permission names to Android runtime permissions, checks them, and asks the user for the
 * missing ones. requestPermissions answers at once when nothing is missing or there is no
 * activity. Otherwise it adds a headless RequestFragment on the main thread, which shows the
 * system dialog and, once answered, runs a callback that reports one result per requested name.
 * Those results are always re-read from the system rather than taken from the dialog's grant
 * array.
 */
package com.meituan.msi.privacy.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Checks and requests the MSI-named permissions ("Camera", "Locate.once", ...) through Android runtime permissions. */
public class PermissionGuard {

    /** Outcome of a request: token, the MSI permissions asked, a grant result per permission, and a message. */
    public interface PermissionCallback {
        /**
         * permissions are the MSI names exactly as passed in, and grantResults lines up with them
         * index by index.
         */
        void onResult(String token, String[] permissions, int[] grantResults, String message);
    }

    /** Android permissions behind an MSI permission name; an Android name stands for itself. */
    public static String[] toAndroidPermissions(String permission) {
        // A null name maps to no Android permission.
        if (permission == null) {
            return new String[0];
        }
        switch (permission) {
            case "Camera":
                return new String[]{Manifest.permission.CAMERA};
            case "Microphone":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case "Locate.once":
            case "Locate.continuous":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            case "Storage.read":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case "Storage.write":
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "Calendar":
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case "Calendar.read":
                return new String[]{Manifest.permission.READ_CALENDAR};
            case "Calendar.write":
                return new String[]{Manifest.permission.WRITE_CALENDAR};
            case "Contacts":
                return new String[]{Manifest.permission.READ_CONTACTS};
            case "Phone":
                return new String[]{Manifest.permission.CALL_PHONE};
            case "Motion":
                // ACTIVITY_RECOGNITION is a runtime permission only from API 29; below that,
                // "Motion" maps to nothing.
                return Build.VERSION.SDK_INT >= 29 ? new String[]{"android.permission.ACTIVITY_RECOGNITION"} : new String[0];
            default:
                // Android names pass through unchanged, for example "android.permission.CAMERA".
                // Unknown names map to an empty array, which isGranted treats as granted because
                // there is nothing to check.
                return permission.startsWith("android.permission.") ? new String[]{permission} : new String[0];
        }
    }

    public static boolean isGranted(Context context, String permission, String token) {
        // Without a context nothing can be checked, so the permission counts as not granted.
        if (context == null) {
            return false;
        }
        // Every mapped permission must be granted: "Calendar" needs both READ_CALENDAR and
        // WRITE_CALENDAR.
        for (String p : toAndroidPermissions(permission)) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only for a non-null array whose entries are all PERMISSION_GRANTED. An empty
     * array counts as all granted here, unlike PermissionResults.toResultCode.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps, in input order, the MSI names whose Android permissions are not all granted.
     */
    public static String[] getUngrantedPermissions(String[] permissions, String token) {
        // The check uses the environment context; if that is null, isGranted returns false and
        // every name comes back as ungranted.
        Context context = com.meituan.msi.MsiEnvironment.getContext();
        List<String> ungranted = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(context, p, token)) {
                ungranted.add(p);
            }
        }
        return ungranted.toArray(new String[0]);
    }

    /** Asks the user for the permissions not yet granted and reports per MSI permission. */
    public void requestPermissions(final Activity activity, final String[] permissions, final String token,
                                   final PermissionCallback callback) {
        final String[] ungranted = getUngrantedPermissions(permissions, token);
        // When there is nothing to ask, or no activity to ask from, the callback runs
        // synchronously on the calling thread.
        if (ungranted.length == 0 || activity == null) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // With a null activity isGranted returns false, so every result is
                // PERMISSION_DENIED and the message is "activity is null".
                results[i] = isGranted(activity, permissions[i], token) ? PackageManager.PERMISSION_GRANTED
                        : PackageManager.PERMISSION_DENIED;
            }
            callback.onResult(token, permissions, results, activity == null ? "activity is null" : "granted");
            return;
        }
        // Holds the flattened Android names of the missing permissions. Duplicates stay:
        // "Locate.once" and "Locate.continuous" both add ACCESS_FINE_LOCATION.
        final List<String> android = new ArrayList<>();
        for (String p : ungranted) {
            android.addAll(Arrays.asList(toAndroidPermissions(p)));
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                RequestFragment fragment = new RequestFragment();
                fragment.onResult = new Runnable() {
                    @Override
                    public void run() {
                        // Runs once the dialog is answered, on the main thread. Each result comes
                        // from a fresh check, so a name the user just allowed reports
                        // PERMISSION_GRANTED.
                        int[] results = new int[permissions.length];
                        boolean all = true;
                        for (int i = 0; i < permissions.length; i++) {
                            boolean ok = isGranted(activity, permissions[i], token);
                            results[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                            all &= ok;
                        }
                        // The message is "user denied" when at least one name is still not granted
                        // after the dialog.
                        callback.onResult(token, permissions, results, all ? "granted" : "user denied");
                    }
                };
                fragment.permissions = android.toArray(new String[0]);
                FragmentManager fm = activity.getFragmentManager();
                // A tag made unique with nanoTime lets concurrent requests each add their own
                // fragment. commitAllowingStateLoss avoids the exception a plain commit throws
                // after the activity has saved its state.
                fm.beginTransaction().add(fragment, "msi_permission_" + System.nanoTime()).commitAllowingStateLoss();
            }
        };
        // Fragment transactions must run on the main thread, so a request made from a background
        // thread is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            request.run();
        } else {
            new Handler(Looper.getMainLooper()).post(request);
        }
    }

    /** Headless fragment that receives the permission dialog result, then removes itself. */
    public static class RequestFragment extends Fragment {
        /**
         * Android names to request; set to null once requested, so a later onStart does not ask
         * again.
         */
        String[] permissions;
        Runnable onResult;

        @Override
        public void onStart() {
            super.onStart();
            // Runtime requests exist only from API 23. Below that the fragment finishes straight
            // away, and the callback re-checks the permissions.
            if (permissions != null && Build.VERSION.SDK_INT >= 23) {
                // The request code is fixed at 1; onRequestPermissionsResult ignores both the code
                // and the returned arrays.
                requestPermissions(permissions, 1);
                permissions = null;
            } else if (permissions != null) {
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] p, int[] grantResults) {
            finish();
        }

        private void finish() {
            permissions = null;
            if (onResult != null) {
                // onResult is cleared before it runs, so the callback fires at most once even if
                // finish is reached twice.
                Runnable r = onResult;
                onResult = null;
                r.run();
            }
            // The fragment removes itself once done, so it does not linger in the activity.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
