/*
 * Layout-side node for the button. Each button prop is converted from Dynamic, stored in
 * buttonAttributes, and then the class list is rebuilt. The rebuilt list is the state classes from
 * buttonAttributes followed by the user's own class string, and it is handed to the parent's
 * setCssClassNames. The user's classes are kept apart in cssClassNames so a later prop change can
 * rebuild the list without losing them.
 */
package com.meituan.msc.mmpviews.button;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.label.LabelHost;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MSCButtonShadowNode extends MPLayoutShadowNode implements LabelHost {

    public final ButtonAttributes buttonAttributes = new ButtonAttributes();
    /**
     * Holds only the user's classes, never the combined list. Starting empty lets a prop setter
     * refresh before any "class" prop arrives.
     */
    public String cssClassNames = "";

    static {
        PaladinFacade.recordId(-7320046659143943565L);
    }

    @ReactProp(name = "disabled")
    public void mscSetDisabled(Dynamic disabled){
        boolean disabledValue = DynamicConverter.asBoolean(disabled);
        buttonAttributes.setDisabled(disabledValue);

        refreshClassNames();
    }

    @ReactProp(name = "plain")
    public void mscSetPlain(Dynamic plain){
        boolean plainValue = DynamicConverter.asBoolean(plain);
        buttonAttributes.setPlain(plainValue);

        refreshClassNames();
    }

    @ReactProp(name = "size")
    public void mscSetSize(Dynamic size){
        String sizeValue = DynamicConverter.asString(size);
        buttonAttributes.setSize(sizeValue);

        refreshClassNames();
    }

    @ReactProp(name = "type")
    public void mscSetType(Dynamic type){
        String typeValue = DynamicConverter.asString(type);
        buttonAttributes.setType(typeValue);

        refreshClassNames();
    }

    @Override
    @ReactProp(name = "class")
    public void setCssClassNames(String cssClassNames) {
        // Null is treated as empty so the equality check and the later concatenation cannot fail.
        if (cssClassNames == null) {
            cssClassNames = "";
        }

        // An unchanged class string skips the rebuild. The prop setters call refreshClassNames
        // directly, so they bypass this check.
        if (cssClassNames.equals(this.cssClassNames))return;;
        this.cssClassNames = cssClassNames;
        updateClassNames(cssClassNames);
    }

    // Button state classes come first, followed by the user's classes
    public final void updateClassNames(String userClassNames){
        String buttonClassNames = buttonAttributes.getClassNames();
        // Adds a separator only when state classes exist: state "a b" with user "c" gives "a b c",
        // while empty state gives just "c".
        if (buttonClassNames.length() != 0) {
            buttonClassNames += " ";
        }
        buttonClassNames += userClassNames;
        super.setCssClassNames(buttonClassNames);
    }

    @Override
    public String getNodeName(){
        return getViewClass();
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void refreshClassNames(){
        updateClassNames(cssClassNames);
    }
}
