/*
 * Holds the resolved style of a picker's mask or indicator as a shadow node with no native view of
 * its own, and forwards it to the owning MPPickerView. Whenever a style object is applied, its
 * entries are copied into a string map and a UI block resolves the view by ownerTag and calls
 * setMaskStyle or setIndicatorStyle according to nodeType.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.UIBlock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.meituan.android.paladin.PaladinFacade;

/**
 * Virtual Node，其实只是用作存储样式
 */
public class MPPickerVirtualNode extends MPLayoutShadowNode {
    public enum PickerNodeType {
        MASK, INDICATOR
    }

    /**
     * React tag of the MPPickerViewShadowNode that created this node, used in the UI block to
     * resolve the picker view.
     */
    public final int ownerTag;
    public final PickerNodeType nodeType;
    public final ReactContext reactContext;

    static {
        PaladinFacade.recordId(2028406912195761253L);
    }

    public MPPickerVirtualNode(int tag, ReactContext reactCtx, PickerNodeType type, ThemedReactContext themedCtx) {
        super();
        ownerTag = tag;
        reactContext = reactCtx;
        nodeType = type;
        super.setThemedContext(themedCtx);
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public void applyStyleObject(JSONObject jsonObject) throws JSONException, IllegalArgumentException {
        super.applyStyleObject(jsonObject);
        Map<String, String> inlineStyles = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        // Every value is stored through toString(), e.g. {"opacity":0.5} gives "opacity" mapped to
        // "0.5".
        while (keys.hasNext()) {
            String key = keys.next();
            inlineStyles.put(key, jsonObject.get(key).toString());
        }
        // An empty style object enqueues no UI block, so the view keeps its previous mask or
        // indicator style.
        if (inlineStyles.size() == 0) {
            return;
        }
        reactContext.getUIImplementation().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                if (manager == null) {
                    return;
                }
                View view = manager.resolveView(ownerTag);
                // The block runs later on the view side; if the tag no longer resolves to an
                // MPPickerView, nothing is applied.
                if (!(view instanceof MPPickerView)) {
                    return;
                }
                MPPickerView pickerView = (MPPickerView) view;
                switch (nodeType) {
                    case MASK:
                        pickerView.setMaskStyle(inlineStyles);
                        break;
                    case INDICATOR:
                        pickerView.setIndicatorStyle(inlineStyles);
                        break;
                }
            }
        });
    }
}
