/*
 * View manager for the rich text component. It pairs MPRichTextShadowNode, which parses and
 * measures the HTML, with MPRichTextView, which displays it. The parsed text moves from the shadow
 * node's onPrepareUpdate into updateExtraData here, where it is set on the view.
 */
package com.meituan.msc.mmpviews.richtext;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.uimanager.BaseViewManager;
import com.meituan.msc.uimanager.ThemedReactContext;

@ReactModule(name = MPRichTextViewManager.REACT_CLASS)
public class MPRichTextViewManager extends BaseViewManager<MPRichTextView, MPRichTextShadowNode> {

    static {
        PaladinFacade.recordId(6853962733098086533L);
    }

    /**
     * Used by both the module annotation and getName, so the two names always match.
     */
    protected static final String REACT_CLASS = "MSCRichText";

    @Override
    public void updateExtraData(@NonNull MPRichTextView view, Object extraData) {
        // Html.fromHtml returns a Spannable, so parsed text passes this check; null or other extra
        // data leaves the view's current text unchanged.
        if (extraData instanceof Spannable) {
            view.setText((Spanned) extraData);
        }
    }

    @Override
    public MPRichTextShadowNode createShadowNodeInstance() {
        return new MPRichTextShadowNode();
    }

    @Override
    public MPRichTextView createViewInstance(ThemedReactContext reactContext) {
        return new MPRichTextView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Class<? extends MPRichTextShadowNode> getShadowNodeClass() {
        return MPRichTextShadowNode.class;
    }
}
