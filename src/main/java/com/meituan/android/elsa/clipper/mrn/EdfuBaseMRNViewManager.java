/*
 * Base for React Native leaf-view managers (SimpleViewManager over a ClipperView) that hand their
 * command table, command dispatch, direct-event constants and view name to one ViewManagerProxy
 * built from the view class and this manager. The constructor runs initialize and then initEvents
 * on the proxy, so both have run before React queries the manager.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;

import java.util.Map;

/**
 * ViewManager基类，命令和事件交由ViewManagerProxy处理
 */
public abstract class EdfuBaseMRNViewManager<T extends ClipperView> extends SimpleViewManager<T> {
    private final ViewManagerProxy viewManagerProxy;

    public EdfuBaseMRNViewManager(@NonNull Class<T> viewClass) {
        viewManagerProxy = new ViewManagerProxy(viewClass, this);
        viewManagerProxy.initialize();
        viewManagerProxy.initEvents();
    }

    @Override
    public void receiveCommand(@NonNull final T root,
                                  final int commandId,
                                  @Nullable final ReadableArray args) {
        viewManagerProxy.dispatchCommand(root, commandId, args);
    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return viewManagerProxy.getCommands();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return viewManagerProxy.getEventTypes(getCallbackFunctions());
    }

    @NonNull
    @Override
    public String getName() {
        return viewManagerProxy.getName();
    }

    /**
     * Subclasses list their callback names here; getExportedCustomDirectEventTypeConstants
     * forwards them to the proxy on every call to build the event map.
     */
    public abstract String[] getCallbackFunctions();
}
