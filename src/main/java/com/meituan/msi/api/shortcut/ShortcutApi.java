/*
 * Exposes adding, pin-adding, querying, updating and deleting launcher shortcuts and widgets as
 * MSI API methods that run on the UI thread. Each entry point validates its params, builds a
 * launch Intent and calls doShortcutOperation. That method checks platform support, then either
 * builds the ShortcutInfoCompat at once or first loads and resizes the icon with Picasso.
 * executeOperation dispatches to ShortcutHelper by operation type. The result goes back through
 * the MsiContext callbacks, which happens asynchronously whenever an icon has to be loaded.
 */
package com.meituan.msi.api.shortcut;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiException;
import com.sankuai.common.utils.shortcut.ShortcutHelper;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutWidgetProvider;
import com.sankuai.common.utils.shortcut.StatusResult;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.BitmapTarget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Annotated for API 26 and up. checkShortcutSupport repeats this check at runtime and fails with
 * code 10006 below that level.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ShortcutApi implements IMsiApi {

    /**
     * A source-retained IntDef: it lets lint restrict the int operation parameters to these four
     * constants but has no effect at runtime.
     */
    @IntDef({OperationType.ADD_SHORTCUT, OperationType.UPDATE_SHORTCUT, OperationType.QUERY_SHORTCUT,
            OperationType.DELETE_SHORTCUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
        int ADD_SHORTCUT = 1;
        int UPDATE_SHORTCUT = 17;
        int QUERY_SHORTCUT = 16;
        int DELETE_SHORTCUT = 256;
    }

    @MsiApiMethod(name = "addPinShortcut", onUiThread = true, request = PinShortcutParams.class)
    public void addPinShortcut(final PinShortcutParams params, MsiContext msiContext) throws MsiException {
        // Checks support as shortcut type 2 with the ADD operation, and doShortcutOperation checks
        // again with the same values. validateParams is not run, so an empty picUrl sends the
        // request down the path that skips the icon load.
        checkShortcutSupport(2, 1);
        ShortcutParams shortcutParams = new ShortcutParams();
        shortcutParams.id = params.key;
        shortcutParams.label = params.name;
        shortcutParams.shortcutType = 2;
        shortcutParams.icon = params.picUrl;
        // params.action selects the branch in buildIntent; for example, "scope.mscAppId" targets
        // the MSC container with protocol as the appId. The dialog flag comes from the caller,
        // whereas addShortcut always passes true.
        Intent targetIntent = buildIntent(params.action, params.customSchemeActivity, params.protocol);
        doShortcutOperation(OperationType.ADD_SHORTCUT, shortcutParams, msiContext, params.useCustomDialog, targetIntent);
    }


    @MsiApiMethod(name = "addShortcut", onUiThread = true, request = ShortcutParams.class)
    public void addShortcut(final ShortcutParams params, MsiContext msiContext) throws MsiException {
        // Throws before any Intent is built, so invalid params end in an MsiException rather than
        // an error callback.
        validateParams(params, OperationType.ADD_SHORTCUT);

        //构造Intent
        Intent targetIntent = buildTargetIntent(params.target, params.shortcutType);
        doShortcutOperation(OperationType.ADD_SHORTCUT, params, msiContext, true, targetIntent);
    }


    /**
     * Types 1 and 2 need label and target for every operation, plus icon for add and update. Type
     * 3 needs widgetProviderId and label. For example, type 2 with an empty icon passes for query
     * but fails for update. Every failure uses codes 2 and 29999.
     */
    public final void validateParams(ShortcutParams params, @OperationType int operationType) throws MsiException {
        // label、target 必填
        if ((params.shortcutType == 2 || params.shortcutType == 1) && (TextUtils.isEmpty(params.label) || TextUtils.isEmpty(params.target))) {
            throw new MsiException("label、target must not null when add shortCut on shortcutType:" + params.shortcutType, 2, 29999);
        }

        // 添加或更新时 icon 必填
        if ((operationType == OperationType.ADD_SHORTCUT || operationType == OperationType.UPDATE_SHORTCUT) && ((params.shortcutType == 2 || params.shortcutType == 1) && TextUtils.isEmpty(
                params.icon))) {
            throw new MsiException("icon must not null when add shortCut on shortcutType:" + params.shortcutType, 2,
                    29999);
        }

        // 设置 AppWidget 时，widgetProviderId、label必填
        if (params.shortcutType == 3 && (TextUtils.isEmpty(params.widgetProviderId) || TextUtils.isEmpty(params.label))) {
            throw new MsiException("widgetProviderId or label must not null on shortcutType :" + params.shortcutType, 2,
                    29999);
        }
    }


    public void doShortcutOperation(@OperationType int operationType, @NonNull final ShortcutParams params, @NonNull final MsiContext msiContext, final boolean useCustomDialog,
            @Nullable final Intent targetIntent) throws MsiException {
        checkShortcutSupport(params.shortcutType, operationType);
        // The icon is loaded only for a non-widget type with a non-empty icon on add, update or
        // any other unlisted operation code. Widget types, missing icons, query and delete build
        // the info synchronously and finish within this call.
        if (params.shortcutType == 3 || TextUtils.isEmpty(params.icon) || operationType == OperationType.QUERY_SHORTCUT
                || operationType == OperationType.DELETE_SHORTCUT) {
            ShortcutInfoCompat shortcutInfoCompat = buildCompatInfo(targetIntent, params).build();
            executeOperation(operationType, shortcutInfoCompat, msiContext, useCustomDialog, params.shortcutType);
        } else {
            //需要规范图标尺寸
            final ActivityManager activityManager =
                    (ActivityManager) MsiEnvironment.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The launcher's large icon size in pixels. Picasso scales the image to a square of
            // that size, so a value of 192 yields a 192×192 bitmap.
            int iconSize = activityManager.getLauncherLargeIconSize();

            final ShortcutInfoCompat.Builder builder = buildCompatInfo(targetIntent, params);
            // The operation runs from this target's callback, so doShortcutOperation returns
            // before the shortcut is added or updated.
            Picasso.with(MsiEnvironment.getContext()).load(params.icon).resize(iconSize, iconSize).into(new BitmapTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    int packageIconId = MsiEnvironment.getContext().getApplicationInfo().icon;
                    // A null bitmap falls back to the application icon. Only when there is neither
                    // a bitmap nor an app icon (resource id 0) does this report 21002.
                    if (packageIconId == 0 && bitmap == null) {
                        msiContext.onError(500, "Get desktop widget icon failed", ApiErrors.apiError(21002));
                        return;
                    }
                    if (bitmap != null) {
                        builder.setIcon(Icon.createWithBitmap(bitmap));
                    } else {
                        builder.setIcon(Icon.createWithResource(MsiEnvironment.getContext(), packageIconId));
                    }
                    executeOperation(operationType, builder.build(), msiContext, useCustomDialog, params.shortcutType);

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed download ends the request with code 20003 and does not fall back to
                    // the app icon, unlike the null-bitmap case above.
                    msiContext.onError(500, "Failed to load image", ApiErrors.fromCode(20003));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }


    public final void executeOperation(@OperationType int operationType, @NonNull ShortcutInfoCompat appWidgetInfo, @NonNull MsiContext msiContext, boolean useCustomDialog, int shortcutType) {
        Context context = MsiEnvironment.getContext();
        // The default label shares the QUERY case, so any unknown operation code is treated as an
        // existence query and answered with a QueryShortcutResponse.
        switch (operationType) {
            case OperationType.ADD_SHORTCUT:
                addToDesktop(appWidgetInfo, msiContext, useCustomDialog, shortcutType);
                break;
            case OperationType.UPDATE_SHORTCUT:
                handleResult(ShortcutHelper.updateShortcut(context, appWidgetInfo, shortcutType), msiContext);
                break;
            case OperationType.QUERY_SHORTCUT:
            default:
                boolean isExist = ShortcutHelper.isShortcutExist(context, appWidgetInfo, shortcutType);
                msiContext.onSuccess(new QueryShortcutResponse(isExist));
                break;
            case OperationType.DELETE_SHORTCUT:
                handleResult(ShortcutHelper.deleteShortcut(context, appWidgetInfo, shortcutType), msiContext);
                break;
        }
    }


    @MsiApiMethod(name = "queryShortcut", onUiThread = true, request = ShortcutParams.class, response = QueryShortcutResponse.class)
    public void queryShortcut(final ShortcutParams params, MsiContext msiContext) throws MsiException {
        validateParams(params, OperationType.QUERY_SHORTCUT);

        //构造Intent
        Intent targetIntent = buildTargetIntent(params.target, params.shortcutType);
        doShortcutOperation(OperationType.QUERY_SHORTCUT, params, msiContext, true, targetIntent);
    }

    @MsiApiMethod(name = "updateShortcut", onUiThread = true, request = ShortcutParams.class)
    public void updateShortcut(final ShortcutParams params, MsiContext msiContext) throws MsiException {
        validateParams(params, OperationType.UPDATE_SHORTCUT);

        //构造Intent
        Intent targetIntent = buildTargetIntent(params.target, params.shortcutType);
        doShortcutOperation(OperationType.UPDATE_SHORTCUT, params, msiContext, true, targetIntent);
    }

    @MsiApiMethod(name = "deleteShortcut", onUiThread = true, request = ShortcutParams.class)
    public void deleteShortcut(ShortcutParams params, MsiContext msiContext) throws MsiException {
        // Skips validateParams and passes a null Intent, so the built info for deletion carries no
        // launch intent.
        doShortcutOperation(OperationType.DELETE_SHORTCUT, params, msiContext, true, null);
    }


    @NonNull
    public final Intent buildIntent(@Nullable String shortcutType, @Nullable String customScheme, @NonNull String protocol) {
        Context context = MsiEnvironment.getContext();
        Intent baseIntent =
                new Intent().setAction(Intent.ACTION_VIEW).setPackage(context.getPackageName());
        if (TextUtils.equals(shortcutType, "scope.mmpAppId")) {
            String defaultActivity = "com.meituan.mmp.lib.RouterCenterActivity";
            customScheme = TextUtils.isEmpty(customScheme) ? defaultActivity : customScheme;
            // ComponentName(context, class) resolves the class inside this app's package. A
            // non-empty customScheme is an activity class name that replaces the default one.
            baseIntent.setComponent(new ComponentName(context, customScheme)).putExtra("appId", protocol)
                    .putExtra("scene", 1023);
            return baseIntent;
        } else if (TextUtils.equals(shortcutType, "scope.mscAppId")) {
            String defaultActivity = "com.meituan.msc.modules.container.MSCActivity";
            customScheme = TextUtils.isEmpty(customScheme) ? defaultActivity : customScheme;
            baseIntent.setComponent(new ComponentName(context, customScheme)).putExtra("appId", protocol)
                    .putExtra("scene", 1023);
            return baseIntent;
        } else if (!TextUtils.isEmpty(customScheme)) {
            //自定义 Activity
            baseIntent.setComponent(new ComponentName(context.getPackageName(), customScheme));
            // A custom activity receives the URI both as data and as the redirectUrl extra.
            baseIntent.setData(Uri.parse(protocol));
            baseIntent.putExtra("redirectUrl", protocol);
        } else {
            //非自定义
            baseIntent.setData(Uri.parse(protocol));
            if (TextUtils.equals(shortcutType, "scope.scheme")) {
                baseIntent.putExtra("redirectUrl", protocol);
            }
        }
        return baseIntent;
    }

    public final void addToDesktop(@NonNull ShortcutInfoCompat shortCut, @NonNull MsiContext msiContext,
            boolean useCustomDialog, int shortcutType) {
        Context context = MsiEnvironment.getContext();

        //当前是否已经添加过该快捷方式,添加过不再重复新增
        if (ShortcutHelper.isShortcutExist(context, shortCut, shortcutType)) {
            msiContext.onError(500, "The shortcut already exists", ApiErrors.apiError(10005));
            return;
        }
        //未使用自定义弹窗时，弹出引导设置提示
        if (!useCustomDialog && msiContext.getActivity() != null) {
            new MessageDialog.Builder2().setContext(msiContext.getActivity())
                    .setTitle("已尝试添加到桌面")
                    .setMessage("若添加失败，请前往系统设置，为当前应用打开\"创建桌面快捷方式\"权限")
                    .setRightText("知道了").setListener(new MessageDialog.DialogClickListener() {
                @Override
                public void onLeftClick(MessageDialog dialog) {

                }

                @Override
                public void onRightClick(MessageDialog dialog) {
                    dialog.dismiss();
                }
            }).build().show();
        }
        handleResult(ShortcutHelper.addShortcut(context, shortCut, shortcutType), msiContext);
    }

    @NonNull
    public final ShortcutInfoCompat.Builder buildCompatInfo(@Nullable Intent mergedIntent, @NonNull ShortcutParams params) {
        Context context = MsiEnvironment.getContext();

        // Providers are looked up by widgetProviderId and only the first one is used. When none is
        // found, the widget class and RemoteViews are null.
        List<ShortcutWidgetProvider> widgetProviders =
                ServiceLoaderManager.loadServices(ShortcutWidgetProvider.class, params.widgetProviderId);

        ShortcutWidgetProvider widgetProvider = widgetProviders.isEmpty() ? null : widgetProviders.get(0);
        Class widgetProviderClass = widgetProvider == null ? null : widgetProvider.getWidgetProviderClass();
        RemoteViews widgetViews =
                widgetProvider == null ? null : widgetProvider.createRemoteViews(context, params.label, params.remoteViewsInfo);
        // The label fills the short, long, disabled and widget labels. The single Intent serves as
        // the intent, the intents array and the click intent, and it is null for type 3 and for
        // delete.
        return new ShortcutInfoCompat.Builder().setId(params.id).setLongLived(false).setShortLabel(params.label).setLongLabel(params.label)
                .setDisabledMessage(params.label).setIntents(new Intent[]{mergedIntent}).setIntent(mergedIntent).setClickIntent(mergedIntent)
                .setWidgetProviderClass(widgetProviderClass).setRemoteViews(widgetViews).setWidgetLabel(params.label);
    }


    public final void handleResult(@NonNull StatusResult result, @NonNull MsiContext msiContext) {
        // Success reports an empty string payload. Failure folds status and message into the text
        // under code 21002; for example, status 3 with message "x" gives "operation error:3
        // msg:x".
        if (result.isSuccess()) {
            msiContext.onSuccess("");
        } else {
            msiContext.onError("operation error:" + result.getStatus() + " msg:" + result.getMessage(), ApiErrors.apiError(21002));
        }
    }


    public static void checkShortcutSupport(int shortcutType, int operation) throws MsiException {
        // Fails with 10006 below API 26. Otherwise ShortcutHelper decides support per type and
        // operation, and an unsupported pair fails with 10007 and a message like "2not support17"
        // for a type 2 update.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new MsiException("not support lower O", 1, 10006);
        }
        boolean suppport = ShortcutHelper.isSupported(MsiEnvironment.getContext(), shortcutType, operation);
        if (!suppport) {
            throw new MsiException(shortcutType + "not support" + operation, 1, 10007);
        }
    }

    @Nullable
    public final Intent buildTargetIntent(String target, int shortcutType) {
        Intent intent = null;
        // Widgets (type 3) get no launch Intent. Every other type opens the target through
        // buildIntent's plain data-URI branch.
        if (shortcutType != 3) {
            intent = buildIntent(null, null, target);
        }
        return intent;
    }
}
