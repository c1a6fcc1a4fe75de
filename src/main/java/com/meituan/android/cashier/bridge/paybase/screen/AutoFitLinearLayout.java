/*
 * LinearLayout that rescales its own XML sizes, and those of children inflated into it, with
 * AutoFitHelper and the ScreenAdapter ratios. Each child inflated from XML gets
 * AutoFitLayoutParams, whose helper scales the child's exact size and margins as the params are
 * built. addView then has ScreenAdapter fit the child's padding, text size and minimum sizes from
 * that same helper.
 */
package com.meituan.android.cashier.bridge.paybase.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoFitLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds this layout's own attributes, read in the constructor; setLayoutParams uses it.
     */
    public AutoFitHelper helper;

    static {
        PaladinFacade.recordId(3679077062369428977L);
    }

    public AutoFitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[] {
                context, attrs
        }, this, changeQuickRedirect, 1377571)) {
            PatchProxy.accessDispatch(new Object[] {
                    context, attrs
            }, this, changeQuickRedirect, 1377571);
            return;
        }
        helper = new AutoFitHelper(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[] {
                child, new Integer(index), params
        }, this, changeQuickRedirect, 6665016)) {
            PatchProxy.accessDispatch(new Object[] {
                    child, new Integer(index), params
            }, this, changeQuickRedirect, 6665016);
        } else {
            super.addView(child, index, params);
            // Runs after the child is attached, so adaptView sees its final params. Children whose
            // params are not a HelperProvider, such as params built in code, are left as given.
            ScreenAdapter.getInstance().adaptView(child);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[] {
                params
        }, this, changeQuickRedirect, 10174688)) {
            PatchProxy.accessDispatch(new Object[] {
                    params
            }, this, changeQuickRedirect, 10174688);
        } else {
            // The params are adjusted before super stores them, so the layout gets scaled width,
            // height and margins. This layout's padding and minimum sizes are then applied; text
            // size is skipped because a LinearLayout is not a TextView.
            helper.applyLayoutParams(params);
            super.setLayoutParams(params);
            helper.applyToView(this);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[] {
                attrs
        }, this, changeQuickRedirect, 5439663)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[] {
                    attrs
            }, this, changeQuickRedirect, 5439663);
        }
        // Returning AutoFitLayoutParams for each XML child is what lets adaptView find a helper in
        // addView.
        return new AutoFitLayoutParams(getContext(), attrs);
    }

    /**
     * 自动适配LayoutParams类
     */
    public class AutoFitLayoutParams extends LinearLayout.LayoutParams implements ScreenAdapter.HelperProvider {
        public ChangeQuickRedirect changeQuickRedirect;

        public AutoFitHelper helper;


        public AutoFitLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (PatchProxy.isSupport(new Object[] {
                    AutoFitLinearLayout.this, c, attrs
            }, this, changeQuickRedirect, 3531190)) {
                PatchProxy.accessDispatch(new Object[] {
                        AutoFitLinearLayout.this, c, attrs
                }, this, changeQuickRedirect, 3531190);
                return;
            }
            // Built from the outer layout's context with the child's attrs. super has already read
            // width, height and margins, so applyLayoutParams overwrites only exact sizes and the
            // margins set in XML.
            helper = new AutoFitHelper(getContext(), attrs);
            helper.applyLayoutParams(this);
        }

        @Override
        public AutoFitHelper getHelper() {
            return helper;
        }
    }
}
