/*
 * Manages MSCEditor views. Each view is built in createView, so it receives its tag and a table
 * that maps names to Method objects. createView fills the table lazily on its first call, by
 * reflecting over MSCEditorView's public methods that carry EditorProp and keying each by the
 * annotation's name. sceneToken, placeholder and readOnly are converted from Dynamic and set
 * directly through ReactProp setters.
 */
package com.meituan.msc.mmpviews.editor;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.ReactStylesDiffMap;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MSCEditorViewManager extends MPShellDelegateViewManager<MSCEditorView, MPLayoutShadowNode> {
    /**
     * One map is shared by every view this manager creates, and it is passed to each MSCEditorView
     * by reference.
     */
    public final Map<String, Method> editorPropMethods = new HashMap<>();

    static {
        PaladinFacade.recordId(-9171192707001772249L);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCEditor";
    }

    @NonNull
    @Override
    public MSCEditorView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // views are created in createView instead
        return null;
    }

    @Override
    public MSCEditorView createView(int tag, @NonNull ThemedReactContext reactContext, ReactStylesDiffMap props) {
        // If MSCEditorView has no annotated methods, the map stays empty and the reflection scan
        // repeats on every createView.
        if (editorPropMethods.isEmpty()) {
            collectEditorProps();
        }
        return new MSCEditorView(tag, reactContext, editorPropMethods);
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLayoutShadowNode.class;
    }

    public final void collectEditorProps() {
        // getMethods includes inherited public methods; if two carry the same EditorProp name, the
        // one visited later replaces the earlier in the map.
        Method[] allMethods = MSCEditorView.class.getMethods();
        for (Method method : allMethods) {
            EditorProp editorProp = method.getAnnotation(EditorProp.class);
            if (editorProp != null) {
                editorPropMethods.put(editorProp.name(), method);
            }
        }
    }

    @ReactProp(name = "sceneToken")
    public void setSceneToken(MSCEditorView editorView, Dynamic sceneToken) {
        editorView.setSceneToken(DynamicConverter.toText(sceneToken));
    }

    @ReactProp(name = "placeholder")
    public void setPlaceholder(MSCEditorView editorView, Dynamic placeholder) {
        editorView.setPlaceholder(DynamicConverter.toText(placeholder));
    }

    @ReactProp(name = "readOnly")
    public void setReadOnly(MSCEditorView editorView, Dynamic readOnly) {
        editorView.setReadOnly(DynamicConverter.toBoolean(readOnly));
    }
}
