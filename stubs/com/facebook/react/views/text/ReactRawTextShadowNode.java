// Stand-in for the React Native renderer's ReactRawTextShadowNode.
package com.facebook.react.views.text;

import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.annotations.ReactProp;

/** The shadow node of a piece of plain text inside a text node. */
public class ReactRawTextShadowNode extends ReactShadowNodeImpl {
    private String mText;

    @ReactProp(name = "text")
    public void setText(String text) {
        mText = text;
        markUpdated();
    }

    public String getText() {
        return mText;
    }
}
