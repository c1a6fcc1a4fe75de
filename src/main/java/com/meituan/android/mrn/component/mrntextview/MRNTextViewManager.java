/*
 * Registers the MRNTextView component. The constructors read feature switches from HornConfig
 * once, and createShadowNodeInstance copies those stored values into each new MRNTextShadowNode.
 * Every node made by one manager instance therefore gets the same flags. The manager also creates
 * MRNTextView views and handles two view props: a wordWrapping ellipsize mode and fallback line
 * spacing.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;
import android.support.annotation.Nullable;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.ReactTextView;
import com.meituan.android.mrn.horn.HornConfig;

@ReactModule(name = MRNTextViewManager.REACT_CLASS)
public class MRNTextViewManager extends ReactTextViewManager<MRNTextView, MRNTextShadowNode>{
    public static final String REACT_CLASS = "MRNTextView";

    /**
     * Set only from the constructor argument and handed to each shadow node as its support flag.
     */
    public boolean mSupportUseMixedArrangement;
    public boolean mEnableUseMixedArrangement;
    public boolean mEnableFixLineBreakWidthPercent;
    public boolean mEnableFixLineBreakWidthZero;
    public boolean mEnableNewLineBreak;

    public MRNTextViewManager() {
        // The no-argument form turns mixed-arrangement support off.
        this(false);
    }

    public MRNTextViewManager(boolean support) {
        mSupportUseMixedArrangement = support;
        mEnableUseMixedArrangement = HornConfig.getInstance().isEnableUseMixedArrangement();
        mEnableFixLineBreakWidthPercent = HornConfig.getInstance().isFixLineBreakWidthPercent();
        mEnableFixLineBreakWidthZero = HornConfig.getInstance().isFixLineBreakWidthZero();
        mEnableNewLineBreak = HornConfig.getInstance().isNewLineBreak();
    }

    @Override
    public MRNTextShadowNode createShadowNodeInstance() {
        return new MRNTextShadowNode(mEnableFixLineBreakWidthPercent,
                mEnableFixLineBreakWidthZero,mEnableNewLineBreak,mSupportUseMixedArrangement,mEnableUseMixedArrangement);
    }

    @Override
    public MRNTextView createViewInstance(ThemedReactContext context) {
        return new MRNTextView(context);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Class<MRNTextShadowNode> getShadowNodeClass() {
        return MRNTextShadowNode.class;
    }

    @Override
    @ReactProp(name = "ellipsizeMode")
    public void setEllipsizeMode(ReactTextView view, @Nullable String ellipsizeMode) {
        // Only an MRNTextView handles "wordWrapping": it clears the ellipsize location and turns
        // on word-wrapping ellipsis. Any other value, null included, or any other view type goes
        // to the standard handling.
        if ("wordWrapping".equals(ellipsizeMode) && view instanceof MRNTextView) {
            ((MRNTextView)view).setEllipsizeLocation(null);
            ((MRNTextView)view).setEllipsizeSupportWordWrapping(true);
        } else {
            super.setEllipsizeMode(view, ellipsizeMode);
        }
    }

    @ReactProp(name = "useFallbackLineSpacing", defaultBoolean = false)
    public void setFallbackLineSpacing(ReactTextView view, boolean useFallbackLineSpacing) {
        // Applies only to MRNTextView on API 28 (P) and above; in every other case the prop has no
        // effect.
        if (view instanceof MRNTextView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setFallbackLineSpacing(useFallbackLineSpacing);
        }
    }
}
