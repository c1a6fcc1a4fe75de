/*
 * Bridges the "MSCPickerView" component: shadow nodes are MPPickerViewShadowNode built with the
 * application context, views are MPPickerView, and two props are converted before reaching the
 * view, immediateChange to a boolean and value to a list of integer indices.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;

public class MPPickerViewManager extends MPShellDelegateViewGroupManager<MPPickerView> {

    static {
        PaladinFacade.recordId(-3702693774680593766L);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCPickerView";
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPPickerViewShadowNode.class;
    }

    @NonNull
    @Override
    public MPLayoutShadowNode createShadowNodeForTag(int tag, @NonNull ReactApplicationContext reactContext) {
        return new MPPickerViewShadowNode(reactContext);
    }

    @NonNull
    @Override
    public MPPickerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MPPickerView(reactContext);
    }

    @ReactProp(name = "immediateChange")
    public void setImmediateChange(MPPickerView pickerView, Dynamic immediateChangeDynamic) {
        if (pickerView == null) {
            return;
        }
        pickerView.setImmediateChange(DynamicConverter.toBoolean(immediateChangeDynamic));
    }

    @ReactProp(name = "value")
    public void setValue(MPPickerView pickerView, Dynamic valueDynamic) {
        if (pickerView == null) {
            return;
        }
        // Anything other than an array is ignored and setValues is not called, so the view keeps
        // its current values.
        if (valueDynamic.getType() != ReadableType.Array) {
            return;
        }
        try {
            ArrayList<Object> array = valueDynamic.asArray().toArrayList();
            ArrayList<Integer> res = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                Object num = array.get(i);
                // A null entry stops the loop, so res ends shorter than array and the size check
                // below drops the whole update; e.g. [1, null, 2] applies nothing.
                if (num == null) {
                    break;
                }
                double val = 0;
                // Doubles are used directly; any other entry is parsed from its string form, and
                // one that fails to parse keeps val at 0 and is still added.
                if (num instanceof Double) {
                    val = (double) num;
                } else {
                    try {
                        val = Double.parseDouble(num.toString());
                    } catch (Exception ignored) {
                    }
                }
                // The cast truncates toward zero, so 2.9 becomes index 2 and -0.5 becomes 0.
                res.add((int) val);
            }
            // only apply when every entry was a valid index
            if (res.size() == array.size()) {
                pickerView.setValues(res);
            }
        } catch (Exception e) {
            // Any exception from reading the array or from setValues is logged here, not rethrown.
            MSCLogger.log("[MPPickerViewManager]", String.format("fail to set values, error[%s]", e));
        }
    }
}
