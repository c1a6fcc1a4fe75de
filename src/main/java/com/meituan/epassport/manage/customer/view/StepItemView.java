/*
 * Shows one numbered step as a number, an icon and a caption, inflated from
 * epassport_step_item_view in the two-argument constructor. Callers set the number with
 * showStepOne, showStepTwo or showStepThree and the caption with one of the setText overloads.
 * setStatus sets the look: it swaps the icon drawable and shows or hides the number for the
 * COMPLETED, SELECTED and UNSELECTED states.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 序号步骤控件
 */
public class StepItemView extends LinearLayout {
    /**
     * Static and shared by every instance. Whenever PatchProxy.isSupport accepts it for a method's
     * id, PatchProxy.accessDispatch runs instead of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView stepText;
    public TextView stepNumber;
    public ImageView stepImage;

    static {
        PaladinFacade.recordId(2384145844472801674L);
    }

    /**
     * Delegates first, so the layout is already inflated before the PatchProxy check here runs.
     */
    public StepItemView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 118574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 118574);
        }
    }

    public StepItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15752527)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15752527);
            return;
        }
        // Inflates with this view as parent and attaches the children directly to this
        // LinearLayout. The lookups below need the ids step_text, step_number and step_image to
        // exist in that layout.
        LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.epassport_step_item_view), this);
        this.stepText = (TextView) findViewById(R.id.step_text);
        this.stepNumber = (TextView) findViewById(R.id.step_number);
        this.stepImage = (ImageView) findViewById(R.id.step_image);
    }

    /**
     * COMPLETED shows the customer_step_complete drawable and hides the number. SELECTED shows the
     * select background tinted with the theme color through SRC_IN, with the number visible.
     * UNSELECTED shows the unselect background with the number visible. A null status throws
     * NullPointerException at the switch.
     */
    public void setStatus(StepStatus stepStatus) {
        Object[] objArr = {stepStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13839030)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13839030);
            return;
        }
        switch (stepStatus) {
            case COMPLETED:
                this.stepImage.setImageDrawable(ContextCompat.getDrawable(getContext(), PaladinFacade.recordResult(R.drawable.customer_step_complete)));
                this.stepNumber.setVisibility(View.GONE);
                return;
            case SELECTED:
                this.stepImage.setImageDrawable(ContextCompat.getDrawable(getContext(), PaladinFacade.recordResult(R.drawable.epassport_step_view_select_bg)));
                this.stepImage.setColorFilter(ThemeHolder.config.getThemeColor(), PorterDuff.Mode.SRC_IN);
                this.stepNumber.setVisibility(View.VISIBLE);
                return;
            case UNSELECTED:
                this.stepImage.setImageDrawable(ContextCompat.getDrawable(getContext(), PaladinFacade.recordResult(R.drawable.epassport_step_view_unselect_bg)));
                this.stepNumber.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Each showStep method sets only the number text. Whether the number is visible still depends
     * on setStatus.
     */
    public void showStepOne() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6468788)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6468788);
        } else {
            this.stepNumber.setText("1");
        }
    }

    public void showStepTwo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1728656)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1728656);
        } else {
            this.stepNumber.setText("2");
        }
    }

    public void showStepThree() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12330062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12330062);
        } else {
            this.stepNumber.setText("3");
        }
    }

    /**
     * Takes a string resource id. The overload below takes literal text.
     */
    public void setText(@StringRes int resId) {
        Object[] objArr = {Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8228094)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8228094);
            return;
        }
        this.stepText.setText(resId);
    }

    public void setText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2842265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2842265);
            return;
        }
        this.stepText.setText(text);
    }
}
