/*
 * Rewrites the data URI of activity-launch intents so that configured routes open in a standard
 * container. Every overridden launch hook and activity-creation hook passes the intent through
 * processIntent before delegating to the parent instrumentation. processIntent calls
 * redirectIntent, which strips the query and asks mapUri whether the route is mapped. On success,
 * redirectIntent replaces the data with the container URI carrying the mapped query. After a
 * rewrite a marker extra is set, so the next pass over the same intent skips rewriting and reports
 * it as redirected; newActivity relies on this to re-resolve the activity class.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNRouterConfig;
import com.meituan.android.mrn.config.horn.MRNRouterHornConfig;
import com.meituan.android.mrn.container.MRNContainerUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.utils.MRNUriUtils;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class MRNRouterInstrumentation extends MTInstrumentation {
    /**
     * Used by newActivity(ClassLoader, String, Intent), which receives no context of its own, to
     * reach the package manager and to pass to processIntent.
     */
    public Context appContext;
    /**
     * Created lazily on the first redirect attempt from an Activity while the activity route
     * handler switch is on; otherwise it stays null.
     */
    public ActivityRouteHandler helper = null;

    public MRNRouterInstrumentation(Context context) {
        this.appContext = context;
    }

    /**
     * Returns true only when the intent's data was replaced; on every false path the intent is
     * left unchanged.
     */
    public boolean redirectIntent(Context context, Intent intent) {
        Uri originalUri, targetUri;

        originalUri = intent.getData();
        // Opaque URIs such as "mailto:x" have no path to map, so they are never routed.
        if (originalUri == null || !originalUri.isHierarchical()) {
            return false;
        }
        if (MRNRouterHornConfig.INSTANCE.isActivityRouteHandlerEnabled() && context instanceof Activity) {
            if (this.helper == null) {
                this.helper = new ActivityRouteHandler();
            }
            // When the activity route handler claims the intent, the standard container mapping is
            // skipped.
            if (helper.handle((Activity) context, intent)) {
                return false;
            }
        }
        // Callers can opt out by putting false in this extra; a missing extra counts as true.
        if (!intent.getBooleanExtra("route_standard_container", true)) {
            return false;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(originalUri.getScheme());
        builder.authority(originalUri.getAuthority());
        builder.path(originalUri.getPath());
        // 用不带query的originalUri查找映射后的targetUri
        targetUri = this.mapUri(originalUri, builder.build());

        if (targetUri == null) {
            return false;
        }
        targetUri = MRNRouterConfig.getInstance().getContainerUri().buildUpon().encodedQuery(targetUri.getEncodedQuery()).build();
        intent.setData(targetUri);
        // Kept so the container can still read the URI the caller actually asked for.
        intent.putExtra("originalUri", originalUri.toString());
        FLog.i("MRNRouterInstrumentation", "Uri Mapping, srcUri: " + originalUri.toString() + ", targetUri: " + targetUri.toString());
        return true;
    }

    /**
     * Returns the URI to open, or null when mapping is off, the query-less key is not listed, or
     * the component's bundle fails its check; uri is the full original and targetUri is the
     * query-less key.
     */
    public final Uri mapUri(Uri uri, Uri targetUri) {
        if (!MRNRouterHornConfig.INSTANCE.isUriMappingEnabled()) {
            return null;
        }
        if (MRNRouterHornConfig.INSTANCE.shouldMapUri(targetUri.toString())) {
            // Returning the full original keeps its own query, which redirectIntent then moves
            // onto the container URI.
            if (MRNRouterHornConfig.INSTANCE.shouldUseOriginalUri()) {
                return uri;
            }
            targetUri = MRNUriUtils.convertUri(uri);
            if (targetUri != null) {
                String componentName = MRNContainerUtils.getComponentName(targetUri);
                String bundle = MRNContainerUtils.getBundleName(targetUri);
                MRNBundle mrnBundle = MRNBundleManager.sharedInstance().getBundle(bundle);
                // A component qualifies either through the regular list together with checkBundle,
                // or through the extra list together with checkExtraBundle.
                if ((MRNRouterHornConfig.INSTANCE.isComponentEnabled(componentName) && MRNContainerUtils.checkBundle(mrnBundle))
                        || (MRNRouterHornConfig.INSTANCE.isComponentExtraEnabled(componentName) && MRNContainerUtils.checkExtraBundle(mrnBundle))) {
                    return targetUri;
                }
            }
        }
        return null;
    }

    /**
     * Each launch hook runs processIntent and ignores its result before the parent call; the
     * overloads without options pass a null Bundle.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Activity activity, Intent intent, int i) {
        this.processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, activity, intent, i, null);
    }

    @Override
    public Activity newActivity(Class<?> aClass, Context context, IBinder iBinder, Application application, Intent intent, ActivityInfo activityInfo, CharSequence charSequence, Activity activity, String s, Object o) throws InstantiationException, IllegalAccessException {
        this.processIntent(context, intent);
        return super.newActivity(aClass, context, iBinder, application, intent, activityInfo, charSequence, activity, s, o);
    }

    /**
     * Returns true both when this call rewrote the intent and when the intent had already been
     * rewritten, so callers can tell a redirected launch from an untouched one; exceptions are
     * logged and yield false.
     */
    public boolean processIntent(Context context, Intent intent) {
        boolean isRedirectEvent = false;
        FLog.i("MRNRouterInstrumentation", "processIntent");
        if (intent == null) {
            return isRedirectEvent;
        }
        try {
            // The marker means an earlier hook already rewrote this intent, so redirectIntent is
            // skipped; removing the marker lets a later, separate pass run normally.
            if (intent.hasExtra("MRNIntentInstrumentation")) {
                intent.removeExtra("MRNIntentInstrumentation");
                // Inverting the still-false flag returns true.
                return !isRedirectEvent;
            }
            isRedirectEvent = this.redirectIntent(context, intent);
            if (isRedirectEvent) {
                // Marks the intent so that a later hook seeing the same intent does not rewrite it
                // a second time.
                intent.putExtra("MRNIntentInstrumentation", true);
            }
        } catch (Exception e) {
            FLog.i("MRNRouterInstrumentation", "failed to process Intent: " + e.getMessage());
        }
        return isRedirectEvent;
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Activity activity, Intent intent, int i, Bundle bundle) {
        this.processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, activity, intent, i, bundle);
    }

    @Override
    public Activity newActivity(ClassLoader classLoader, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // A true result, including the marked case, means the data may now point to another
        // activity. In that case the class name passed in is replaced by the intent's explicit
        // component or, failing that, by the activity the package manager resolves; if neither
        // gives a name, the given one is kept.
        if (this.processIntent(this.appContext, intent)) {
            if (intent.getComponent() != null) {
                className = intent.getComponent().getClassName();
            } else {
                PackageManager packageManager = this.appContext.getPackageManager();
                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null && info.activityInfo != null) {
                    className = info.activityInfo.name;
                }
            }
        }
        return super.newActivity(classLoader, className, intent);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Fragment fragment, Intent intent, int i) {
        this.processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, fragment, intent, i, null);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Fragment fragment, Intent intent, int i, Bundle bundle) {
        this.processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, fragment, intent, i, bundle);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Activity activity, Intent intent, int i, Bundle bundle, UserHandle userHandle) {
        this.processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, activity, intent, i, bundle, userHandle);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        this.processIntent(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
