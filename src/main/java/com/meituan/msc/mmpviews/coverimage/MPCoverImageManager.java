/*
 * Registers the native cover-image view with the bridge, and creates each MPCoverImageView with
 * the manager's file module and an MPImageShadowNode for layout. The src and placeholder setters
 * pass values through resolveSourceUri. That method returns empty values, values with a scheme and
 * data URIs unchanged, and prefixes other paths with an mscfile scheme built from the runtime's
 * app id. A referrerPolicy of "origin" sets a Referer header built from the app id and version.
 * After every update transaction, flushUpdates runs on the main looper, either directly or through
 * a posted Runnable.
 */
package com.meituan.msc.mmpviews.coverimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.picassohelper.PicassoInitializer;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.common.MapBuilder;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.image.ImageEvent;
import com.meituan.msc.mmpviews.image.MPImageShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.reporter.RenderReporter;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

@ReactModule(name = MPCoverImageManager.REACT_CLASS)
public class MPCoverImageManager extends MPShellDelegateViewManager<MPCoverImageView, MPImageShadowNode> {
    public static final String REACT_CLASS = "MSCCoverImageView";

    static {
        PaladinFacade.recordId(5356565501065037381L);
    }

    public static final Pattern URL_SCHEME_PATTERN = Pattern.compile("^[\\w]+://");
    /**
     * Not anchored, and the caller uses find(), so a matching data URI anywhere in the value
     * counts; the capture group is never read here.
     */
    public static final Pattern BASE64_DATA_URI_PATTERN = Pattern.compile("data:image/[\\*a-z]+;base64,([a-zA-Z0-9\\+/=]+)");

    /**
     * One instance is given to every view created by createViewInstance, so all cover images share
     * it.
     */
    public final IFileModule fileModule;

    public MPCoverImageManager(Context context, IFileModule fileModule) {
        PicassoInitializer.init(context);
        this.fileModule = fileModule;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public MPCoverImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        MPCoverImageView coverImageView = new MPCoverImageView(reactContext);
        coverImageView.setFileModule(fileModule);
        return coverImageView;
    }

    @Override
    public MPImageShadowNode createShadowNodeInstance() {
        return new MPImageShadowNode();
    }

    @Override
    public Class<MPImageShadowNode> getShadowNodeClass() {
        return MPImageShadowNode.class;
    }

    @ReactProp(name = "src")
    public void setSource(MPCoverImageView view, @Nullable String source) {
        // A null or empty src passes through resolveSourceUri unchanged, so the view receives it
        // as is.
        String uri = resolveSourceUri(view.getContext(), source);
        view.setSource(uri);
    }

    @ReactProp(name = "placeholder")
    public void setPlaceHolder(MPCoverImageView view, String placeholder) {
        // An empty or null placeholder is ignored, so a placeholder set earlier stays on the view;
        // unlike src, it is not cleared this way.
        if (!TextUtils.isEmpty(placeholder)) {
            String resolvedUri = resolveSourceUri(view.getContext(), placeholder);
            view.setPlaceHolder(resolvedUri);
        }
    }

    @ReactProp(name = "webp")
    public void setTransformToWebp(MPCoverImageView view, @Nullable Dynamic webp) {
        // A null Dynamic returns early and leaves the view's previous webp setting in place.
        if (webp == null) {
            return;
        }
        view.setTransformToWebp(DynamicConverter.toBoolean(webp));
    }

    @ReactProp(name = "referrerPolicy")
    public void setReferrerPolicy(MPCoverImageView view, String referrerPolicy) {
        // 当referrerPolicy为origin时，需要设置referer：https://servicewechat.com/${wxAppID}/${Version}/page-frame.html
        if (TextUtils.equals(referrerPolicy, "origin")) {
            // The map reaches the view only when a ThemedReactContext is present and both the app
            // id and version are non-empty; otherwise, and for any other policy value, the headers
            // are left untouched.
            MSCWritableMap mapHeaders = new MSCWritableMap();
            ReactApplicationContext reactContext = getReactContext(view.getContext());
            if (reactContext != null) {
                String appId = reactContext.getRuntimeDelegate().getAppId();
                String appVersion = reactContext.getRuntimeDelegate().getAppVersion();
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appVersion)) {
                    String referer = "https://servicewechat.com/" + appId + "/" + appVersion + "/page-frame.html";
                    mapHeaders.putString("Referer", referer);
                    view.setHeaders(mapHeaders);
                    RenderReporter.debug("MPCoverImageManager", "setReferrerPolicy referer:" + referer);
                }
            }
        }
    }

    // MSC:更新成功、更新失败通知业务层
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Binds the name from ImageEvent.getEventName(2) to the handler "bindload" and the name
        // from getEventName(1) to "binderror".
        return MapBuilder.of(
                ImageEvent.getEventName(2),
                MapBuilder.of("registrationName", "bindload"),
                ImageEvent.getEventName(1),
                MapBuilder.of("registrationName", "binderror"));
    }

    @Override
    public void onAfterUpdateTransaction(final MPCoverImageView view) {
        super.onAfterUpdateTransaction(view);
        // The transaction may finish off the UI thread; in that case flushUpdates is posted to the
        // main looper and runs later, not before this method returns.
        if (UiThreadUtil.isOnUiThread()) {
            view.flushUpdates();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.flushUpdates();
                }
            });
        }
    }

    public final String resolveSourceUri(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // 包含协议的，不做修改
        if (URL_SCHEME_PATTERN.matcher(value).find()) {
            return value;
        }
        // 如果是base64的图片，不做修改
        if (MSCRenderConfig.w()) {
            if (value.startsWith("data:image/")) {
                return value;
            }
        } else {
            if (BASE64_DATA_URI_PATTERN.matcher(value).find()) {
                return value;
            }
        }
        // 静态资源转为MSCScheme
        ReactApplicationContext reactContext = getReactContext(context);
        // Without a ThemedReactContext there is no app id, so the path is returned without the
        // prefix.
        if (reactContext == null) {
            return value;
        }
        String wxapkgScheme = "mscfile://msc_" + reactContext.getRuntimeDelegate().getAppId();
        return wxapkgScheme + value;
    }

    public final ReactApplicationContext getReactContext(Context context) {
        // Any other Context type yields null, and callers then skip the work that needs runtime
        // data.
        if (!(context instanceof ThemedReactContext)) {
            return null;
        }
        return ((ThemedReactContext) context).getReactApplicationContext();
    }

    @ReactProp(name = "markerId")
    public void setMarkerId(MPCoverImageView view, String markerId) {
        // When MSCRenderConfig.y() is false, the markerId is dropped.
        if (MSCRenderConfig.y()) {
            view.setMarkerId(markerId);
        }
    }
}
