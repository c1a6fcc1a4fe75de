// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** Builds the engine's default User-Agent from the app package and the device. */
public final class n {
    private n() {
    }

    public static String a(Context context) {
        String pkg = context == null ? "" : context.getPackageName();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            version = info.versionName;
        } catch (Throwable ignored) {
        }
        return pkg + "/" + version + " (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") Cronet/90.0.4402.0";
    }
}
