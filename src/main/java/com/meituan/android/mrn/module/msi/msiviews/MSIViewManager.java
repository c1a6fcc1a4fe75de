/*
 * A React Native view manager that hosts a view built by MSI inside an MsiViewContainer and relays
 * traffic in both directions. On creation it converts its MRN name back to the MSI name and asks
 * the ApiPortal from MSIBridgeModule to build the view. It passes the React tag as the view id,
 * the root view tag as the page id, and itself as the event dispatcher. Prop changes that touch
 * MSI-declared props go to ApiPortal.updateView. MSI events come back through dispatch, which
 * targets the React view by the viewId in the event's UI data.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.monitor.BridgeInvokeMonitor;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.android.mrn.utils.MainThreadUtils;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.MsiEventDispatcher;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MSIViewManager<T extends ViewGroup> extends ViewGroupManager<T> implements MsiEventDispatcher {
    /**
     * Extra native prop, typed boolean, that every manager declares alongside its MSI props.
     */
    public static final String MSI_NATIVE_COMPONENT_TAG = "msiNativeComponent";
    /**
     * The suffix is the hex identity hash, so log lines from different manager instances can be
     * told apart.
     */
    public String TAG = "MSIViewManager@" + Integer.toHexString(hashCode());
    /**
     * MRN-prefixed component name; it is also the key into MSIComponentAdapter's native prop
     * cache.
     */
    public String name;
    public ReactApplicationContext reactContext;

    public MSIViewManager(String name, ReactApplicationContext context) {
        this.reactContext = context;
        this.name = name;
    }


    @Override
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Returns null when MSIBridgeModule is not registered on this React context; callers then skip
     * the MSI call.
     */
    private ApiPortal getApiPortal() {
        MSIBridgeModule msiBridgeModule = reactContext.getNativeModule(MSIBridgeModule.class);
        if (msiBridgeModule != null) {
            return msiBridgeModule.getApiPortal();
        }
        return null;
    }

    @Override
    public void dispatch(EventType type, String msg, String data, BroadcastEvent uiData) {
        Map<String, String> uiDataMap = uiData.getUiData();
        if (uiDataMap == null || uiDataMap.isEmpty() || !uiDataMap.containsKey("viewId")) {
            FLog.i(TAG, "[dispatch] uiData null,name:", msg, ",msg:",
                    data, ",uiData:", uiDataMap);
            return;
        }
        int viewId = -1;
        int pageId = -1;
        // viewId is parsed first, so a missing or bad pageId only leaves pageId at -1 and the
        // event still goes out. An unparsable viewId stays -1, and the event is dropped just
        // below.
        try {
            viewId = Integer.parseInt(uiDataMap.get("viewId"));
            pageId = Integer.parseInt(uiDataMap.get("pageId"));
        } catch (Throwable e) {
            FLog.e(TAG, e, "[dispatch] get viewId & pageId error");
        }
        if (viewId == -1) {
            FLog.e(TAG, "[MSIViewManager@dispatchEvent] view tag null!");
            return;
        }
        Object dataObject = uiData.getData();
        JSONObject jsonObject = null;
        // A JSONObject payload is used as is and null becomes an empty object. Anything else is
        // serialized with JsonConverter and parsed back. If that fails, an empty object is sent
        // instead.
        try {
            if (dataObject instanceof JSONObject) {
                jsonObject = (JSONObject) dataObject;
            } else if (dataObject == null) {
                jsonObject = new JSONObject();
            } else {
                String dataJson = JsonConverter.toJson(dataObject);
                jsonObject = new JSONObject(dataJson);
            }
        } catch (Throwable e) {
            FLog.e(TAG, e, "[dispatch]");
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // An effectively final copy is needed for the anonymous Runnable below.
        final int finalViewId = viewId;
        try {
            // The payload is converted on the calling thread, before any hand-off, so the worker
            // thread only dispatches the event.
            final WritableMap writableMap = JsonConverter.toWritableMap(jsonObject);
            if (reactContext == null) {
                FLog.i("[MSIViewManager@dispatch]", "dispatch msi view event ," +
                        "but ReactContext null", pageId, msg, finalViewId, writableMap);
                return;
            }
            if (MainThreadUtils.isMainThread()) {
                // Post the event from a worker thread instead of the main thread
                Jarvis.newThread("mrn_msi_event", new Runnable() {
                    @Override
                    public void run() {
                        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new MsiViewEvent(msg, finalViewId, writableMap));
                    }
                }).start();
            } else {

                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new MsiViewEvent(msg, viewId, writableMap));
            }
        } catch (Throwable e) {
            FLog.e("[MSIViewManager@dispatch]", e, "dispatch msi view event error");
        }
    }

    @Override
    public void dispatchInner(String msg, String data) {

    }

    @Override
    public Map<String, String> getNativeProps() {
        // Starts from the base class declarations, adds the marker prop, then overlays the MSI
        // prop types, so an MSI prop with the same name wins.
        Map<String, String> nativeProps = super.getNativeProps();
        nativeProps.put(MSI_NATIVE_COMPONENT_TAG, "boolean");
        Map<String, String> msiComponentNativeProps = MSIComponentAdapter.getComponentNativeProps(name);
        if (msiComponentNativeProps != null && !msiComponentNativeProps.isEmpty()) {
            nativeProps.putAll(msiComponentNativeProps);
        }
        return nativeProps;
    }

    @Override
    @NonNull
    public T createViewInstance(@NonNull ThemedReactContext reactContext) {
        return null;
    }

    @Override
    @NonNull
    public T createViewInstanceWithTag(int tag, @NonNull ThemedReactContext reactContext, @Nullable ReactStylesDiffMap initialProps) {
        // The container is returned even when no MSI view can be built, so React always gets a
        // view for this tag, though it may be empty.
        MsiViewContainer container = new MsiViewContainer(reactContext);
        ApiPortal apiPortal = getApiPortal();
        if (apiPortal == null) {
            FLog.e("[MSIViewManager@createViewInstance]", "apiPortal is null");
            return (T) container;
        }
        Map<String, Object> propsMap = initialProps != null ? initialProps.toHashMap() : new HashMap<>();
        String msiName = MSIComponentAdapter.convertToMSIName(name);
        View msiView = apiPortal.createView(msiName, String.valueOf(tag), String.valueOf(MSIComponentAdapter.getPageId(reactContext)), new JSONObject(propsMap), this);
        if (msiView == null) {
            FLog.i("[MSIViewManager@createViewInstance]", "msiView is null,tag is : ", tag, "props:", propsMap);
        } else {
            container.attachMsiView(msiView);
            // Creation is reported to the monitor only when MSI returned a view, and the context
            // is passed through a WeakReference.
            BridgeInvokeMonitor.reportCreateViewAsync(msiName, new WeakReference<>(this.reactContext));
        }
        return (T) container;
    }

    @Override
    public void onDropViewInstance(@NonNull T view) {
        // After the base cleanup, the container's onHostDestroy runs.
        super.onDropViewInstance(view);
        if (view instanceof MsiViewContainer) {
            ((MsiViewContainer) view).onHostDestroy();
        }
    }


    @Override
    public void updateProperties(@NonNull T viewToUpdate, ReactStylesDiffMap changedProps) {
        // MSI forwarding happens only when at least one changed key is an MSI-declared prop. The
        // forwarded JSON then holds all changed props, not only the MSI ones. The base handling
        // runs in every path except a missing ApiPortal, where the method returns early.
        Map<String, String> msiComponentNativeProps = MSIComponentAdapter.getComponentNativeProps(name);
        if (msiComponentNativeProps == null || msiComponentNativeProps.isEmpty()) {
            super.updateProperties(viewToUpdate, changedProps);
            return;
        }
        ReactContext viewContext = viewToUpdate.getContext() instanceof ReactContext ?
                ((ReactContext) viewToUpdate.getContext()) : null;
        // A context that is not a ReactContext, or a null diff, skips MSI forwarding and goes
        // straight to the base handling.
        if (viewContext == null || changedProps == null) {
            super.updateProperties(viewToUpdate, changedProps);
            return;
        }
        ReactContext context = (ReactContext) viewToUpdate.getContext();
        Map<String, Object> changedPropsMap = changedProps.toHashMap();
        boolean containAny = false;
        for (Map.Entry<String, Object> entry : changedPropsMap.entrySet()) {
            if (msiComponentNativeProps.containsKey(entry.getKey())) {
                containAny = true;
                break;
            }
        }
        if (containAny) {
            ApiPortal apiPortal = getApiPortal();
            if (apiPortal == null) {
                FLog.w(MSIViewManager.this.TAG, (Throwable) null, "[updateProperties]" +
                        " apiPortal null, msiView:", viewToUpdate.getId(), ",props:", changedProps.toHashMap());
                return;
            }
            // Every child that implements IMsiComponent is updated, with the container's id as the
            // MSI view id and the page root tag as the page id.
            int count = viewToUpdate.getChildCount();
            for (int i = 0; i < count; i++) {
                View contentView = viewToUpdate.getChildAt(i);
                if (contentView instanceof IMsiComponent) {
                    apiPortal.updateView(viewToUpdate.getChildAt(i),
                            String.valueOf(viewToUpdate.getId()),
                            String.valueOf(MSIComponentAdapter.getPageId(context)), new JSONObject(changedProps.toHashMap()));
                }
            }
        }
        super.updateProperties(viewToUpdate, changedProps);
    }
}
