/*
 * A three-step progress header: the constructor reads an integer step index from the viewTag
 * attribute, inflates the step_status_view layout into itself, binds its three StepItemView
 * children, then has updateStatus mark each one SELECTED, COMPLETED or UNSELECTED. The step fields
 * and currentStep are shared state, so initAttributes must fill them before updateStatus reads
 * them. Callers may set currentStep and call updateStatus again to repaint. Each method first asks
 * PatchProxy whether a replacement exists and, when one does, runs it through accessDispatch.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StepStatusView extends ConstraintLayout {
    /**
     * Static hook passed to every PatchProxy check in this class; it is read again at each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers a numeric id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(1118224026361348053L);
    }

    /**
     * This field and the two below are bound in initAttributes from the inflated layout and stay
     * null until then.
     */
    public StepItemView firstStep;
    public StepItemView secondStep;
    public StepItemView thirdStep;
    /**
     * Read from viewTag with a default of 0, so a view without the attribute starts with the first
     * step selected.
     */
    public int currentStep;

    public StepStatusView(Context context) {
        // Passes null attributes on, so obtainStyledAttributes falls back to the default and
        // currentStep stays 0.
        this(context, null);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        // The delegated constructor has already run initAttributes and updateStatus by this point,
        // and with no return after dispatch, this check only adds work on top of that setup.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2191814)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2191814);
        }
    }

    public StepStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] args = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15049127)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15049127);
        }
    }

    public StepStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        // Returning here skips initAttributes and updateStatus, leaving all three step fields
        // null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3098697)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3098697);
            return;
        }

        // Must run first: updateStatus dereferences the step views that this call binds.
        initAttributes(attrs);
        updateStatus();
    }

    public final void initAttributes(AttributeSet attrs) {
        Object[] args = {attrs};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2828009)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2828009);
            return;
        }
        // The attribute array has one entry, so its value is read at index 0; a missing attribute
        // yields the default 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.viewTag});
        currentStep = typedArray.getInteger(0, 0);
        // A TypedArray must be recycled after use, and nothing reads it past this point.
        typedArray.recycle();

        // With attachToRoot true, the layout's views are added straight into this
        // ConstraintLayout; the layout id is first passed through PaladinFacade.recordResult.
        LayoutInflater.from(getContext()).inflate(PaladinFacade.recordResult(R.layout.step_status_view), this, true);
        // These lookups only find views after the inflate above, so the ids step_one, step_two and
        // step_three must exist in that layout.
        firstStep = findViewById(R.id.step_one);
        secondStep = findViewById(R.id.step_two);
        thirdStep = findViewById(R.id.step_three);
    }

    // currentStep is the zero-based index of the active step
    public final void updateStatus() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3743200)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3743200);
            return;
        }
        // Forces the view visible on every repaint, whatever visibility was set before.
        setVisibility(VISIBLE);
        // Example: viewTag 1 marks step one COMPLETED, step two SELECTED and step three
        // UNSELECTED. Any value outside 0 to 2 falls into the default branch and changes no step,
        // leaving whatever the layout or an earlier call set.
        switch (currentStep) {
            case 0:
                firstStep.showStepOne();
                firstStep.setStatus(StepStatus.SELECTED);
                secondStep.showStepTwo();
                secondStep.setStatus(StepStatus.UNSELECTED);
                thirdStep.showStepThree();
                thirdStep.setStatus(StepStatus.UNSELECTED);
                break;
            case 1:
                // Completed steps get no show call in this branch or the next; only SELECTED and
                // UNSELECTED steps are shown before their status is set.
                firstStep.setStatus(StepStatus.COMPLETED);
                secondStep.showStepTwo();
                secondStep.setStatus(StepStatus.SELECTED);
                thirdStep.showStepThree();
                thirdStep.setStatus(StepStatus.UNSELECTED);
                break;
            case 2:
                firstStep.setStatus(StepStatus.COMPLETED);
                secondStep.setStatus(StepStatus.COMPLETED);
                thirdStep.showStepThree();
                thirdStep.setStatus(StepStatus.SELECTED);
                break;
            default:
                break;
        }
    }


    /**
     * The label setters only change one child's text and do not repaint status, so calling
     * updateStatus afterwards is not needed for them.
     */
    public void setSecondStepText(String text) {
        Object[] args = {text};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2532309)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2532309);
            return;
        }
        secondStep.setText(text);
    }

    /**
     * Takes a string resource id and hands it unchanged to StepItemView.setText.
     */
    public void setSecondStepText(@StringRes int text) {
        Object[] args = {new Integer(text)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9409572)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9409572);
            return;
        }
        secondStep.setText(text);
    }

    public void setThirdStepText(String text) {
        Object[] args = {text};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2462739)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2462739);
            return;
        }
        thirdStep.setText(text);
    }

    public void setThirdStepText(@StringRes int text) {
        Object[] args = {new Integer(text)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1983663)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1983663);
            return;
        }
        thirdStep.setText(text);
    }

    public void setFirstStepText(String text) {
        Object[] args = {text};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13799861)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13799861);
            return;
        }
        firstStep.setText(text);
    }

    public void setFirstStepText(@StringRes int text) {
        Object[] args = {new Integer(text)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14130821)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14130821);
            return;
        }
        firstStep.setText(text);
    }


}
