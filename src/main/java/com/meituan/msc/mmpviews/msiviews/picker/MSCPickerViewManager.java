/*
 * Bridges the "MSCPicker" component to MSCPickerView: each annotated setter passes one prop
 * straight to the view, with disabled first converted to a boolean, and after every update
 * transaction the view's update() runs. Layout uses MSCPickerShadowNode, whose empty
 * setPositionValues keeps "start" and "end" out of layout handling, so those two values reach the
 * view only through setStart and setEnd. Children added to the picker are also handed to
 * setChildrenTouchListener.
 */
package com.meituan.msc.mmpviews.msiviews.picker;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MSCPickerViewManager extends MPShellDelegateViewGroupManager<MSCPickerView> {

    static {
        PaladinFacade.recordId(-3425308450002584073L);
    }

    public static int defaultValue = 1;

    @Override
    @NonNull
    public MSCPickerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MSCPickerView(reactContext);
    }

    /**
     * Runs after the base class finishes a transaction, so update() sees every prop set in that
     * batch together, e.g. mode, range and value arriving at once, rather than reacting to each
     * setter separately.
     */
    @Override
    public void onAfterUpdateTransaction(@NonNull MSCPickerView view) {
        super.onAfterUpdateTransaction(view);
        view.update();
    }

    /**
     * Both shadow-node hooks name the same class, MSCPickerShadowNode, so whichever one the
     * framework calls it gets the node that ignores start and end as position values.
     */
    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MSCPickerShadowNode.class;
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MSCPickerShadowNode();
    }

    @Override
    public void addView(MSCPickerView parent, View child, int index) {
        // The child is added through the base class first and only then registered with
        // setChildrenTouchListener, so the listener is attached to a view already inside the
        // picker.
        super.addView(parent, child, index);
        parent.setChildrenTouchListener(child);
    }

    @ReactProp(name = "mode")
    public void setMode(MSCPickerView view, String mode) {
        view.setMode(mode);
    }

    @ReactProp(name = "range")
    public void setRange(MSCPickerView view, Dynamic range) {
        view.setRange(range);
    }

    @ReactProp(name = "rangeKey")
    public void setRangeKey(MSCPickerView view, String rangeKey) {
        view.setRangeKey(rangeKey);
    }

    @ReactProp(name = "value")
    public void setValue(MSCPickerView view, Dynamic value) {
        view.setValue(value);
    }

    @ReactProp(name = "level")
    public void setLevel(MSCPickerView view, String level) {
        view.setLevel(level);
    }

    @ReactProp(name = "start")
    public void setStart(MSCPickerView view, String start) {
        view.setStart(start);
    }

    @ReactProp(name = "end")
    public void setEnd(MSCPickerView view, String end) {
        view.setEnd(end);
    }

    @ReactProp(name = "fields")
    public void setFields(MSCPickerView view, String fields) {
        view.setFields(fields);
    }

    @ReactProp(name = "customItem")
    public void setCustomItem(MSCPickerView view, String customItem) {
        view.setCustomItem(customItem);
    }

    @ReactProp(name = "headerText")
    public void setHeaderText(MSCPickerView view, String headerText) {
        view.setHeaderText(headerText);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(MSCPickerView view, Dynamic disabled) {
        // The raw Dynamic is turned into a boolean by DynamicConverter before it reaches the view.
        view.setDisabled(DynamicConverter.toBoolean(disabled));
    }

    /**
     * The component name the JS side uses to select this manager.
     */
    @NonNull
    @Override
    public String getName() {
        return "MSCPicker";
    }
}
