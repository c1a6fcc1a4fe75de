/*
 * A second horizontal step indicator, driven the same way by its own StepAdapter, data observer
 * and stepPosition. It differs in layout and look: a white background, a newer item layout, and a
 * last step that takes only its own width. Each item has only a trailing connector line. Each
 * StepTag builds state-driven colours and drawables for its circle and line, so the selected and
 * activated flags set in refreshSteps choose what is drawn. setAdapter triggers a full build,
 * observer changes trigger a rebuild, and setStepPosition only restyles.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.manage.utils.StateDrawables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StepViewV2 extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the step count and titles; while it is null, buildSteps leaves the row empty.
     */
    public StepAdapter adapter;
    /**
     * Created once and reused; it moves from the old adapter to the new one in setAdapter.
     */
    public AdapterDataObserver observer;
    public LayoutInflater inflater;
    /**
     * One StepTag per child view, in child order. setAdapter first creates the list, so the build
     * and clear methods rely on setAdapter having run.
     */
    public ArrayList<StepTag> stepTags;
    /**
     * Index of the current step, 0 until set. Steps below it count as done and steps above it as
     * pending. No range is checked, so a negative value leaves every step pending.
     */
    public int stepPosition;
    /**
     * Kept from init so that each StepTag can load its drawables and colours.
     */
    public Context context;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-719934458421628095L);
    }

    public StepViewV2(Context context) {
        // Chains to the three-argument constructor, which runs init before this method's own
        // PatchProxy check.
        this(context, (AttributeSet) null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4672659)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4672659);
        }
    }

    public StepViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12826130)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12826130);
        }
    }

    public StepViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12638362)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12638362);
            return;
        }
        init(context);
    }

    public final void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7812893)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7812893);
            return;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A fixed white colour from resources, unlike StepView, which takes the theme colour.
        setBackgroundColor(context.getResources().getColor(R.color.color_FFFFFF));
    }

    public final void buildSteps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12069881)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12069881);
            return;
        }
        // Clears first so a rebuild replaces the old steps rather than adding to them.
        clearSteps();
        StepAdapter stepAdapter = this.adapter;
        if (stepAdapter != null) {
            int count = stepAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View createView = this.adapter.createView(this.inflater, this);
                // The stored context is passed so the tag can build its state drawables.
                StepTag stepTag = new StepTag(createView, this.context);
                this.stepTags.add(stepTag);
                // the last step only takes its own width, the others share the rest
                LinearLayout.LayoutParams layoutParams = i == count - 1 ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // Example with 3 steps: step 2 is measured at its own width, and steps 0 and 1
                // split the remaining width equally.
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                addView(createView, layoutParams);
            }
            // Styling runs after every tag is added, because the last-step rule needs the final
            // size.
            refreshSteps();
        }
    }

    public final void refreshSteps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8340804)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8340804);
            return;
        }
        // Nothing happens with no tags or no adapter, so an empty adapter leaves an empty row.
        if (this.stepTags != null && this.stepTags.size() > 0 && this.adapter != null) {
            int size = this.stepTags.size();
            for (int i = 0; i < size; i++) {
                StepTag stepTag = this.stepTags.get(i);
                // setSelected and setActivated on an item root reach its child views too, so the
                // circle background, text colour and line all follow these flags. A done step is
                // selected and activated and shows no number.
                if (i < this.stepPosition) {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(true);
                    stepTag.circleText.setText("");
                } else if (i > this.stepPosition) {
                    stepTag.root.setSelected(false);
                    stepTag.root.setActivated(false);
                    stepTag.circleText.setText(String.valueOf(i + 1));
                } else {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(false);
                    stepTag.circleText.setText(String.valueOf(i + 1));
                }
                // Titles are read again on every refresh, so setStepPosition also picks up changed
                // titles when the count is unchanged.
                stepTag.titleText.setText(this.adapter.getTitle(i));
                if (i == size - 1) {
                    // GONE: the last step has no trailing line and takes no space for one.
                    // Since it uses wrap_content, its width shrinks to fit.
                    stepTag.rightLine.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void clearSteps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14075683)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14075683);
            return;
        }
        // Tags and child views are cleared together, so index i in stepTags always matches child
        // i.
        this.stepTags.clear();
        removeAllViews();
    }

    public void setAdapter(StepAdapter stepAdapter) {
        Object[] objArr = {stepAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6293520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6293520);
            return;
        }
        // Stops the old adapter from rebuilding this view once it is replaced.
        if (this.adapter != null && this.observer != null) {
            this.adapter.unregisterObserver(this.observer);
        }
        this.adapter = stepAdapter;
        // A fresh list each call; a list taken earlier from getStepTags stays with the old steps.
        this.stepTags = new ArrayList<>();
        if (stepAdapter != null) {
            // The observer is created on the first non-null adapter and then reused.
            if (this.observer == null) {
                this.observer = new AdapterDataObserver();
            }
            stepAdapter.registerObserver(this.observer);
        }
        // Builds at once; with a null adapter this only empties the row.
        buildSteps();
    }

    public void setStepPosition(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3140091)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3140091);
            return;
        }
        // Only restyles the existing tags; the layout params chosen in buildSteps stay as they
        // are.
        this.stepPosition = i;
        refreshSteps();
    }

    public List<StepTag> getStepTags() {
        // Returns the live list, not a copy.
        return this.stepTags;
    }

    public static void onDataChanged(StepViewV2 stepViewV2) {
        // A full rebuild, since the adapter's count may have changed and the last-step width
        // depends on it.
        stepViewV2.buildSteps();
    }

    /**
     * Only onChanged is overridden; onInvalidated keeps DataSetObserver's default, which does
     * nothing.
     */
    public class AdapterDataObserver extends DataSetObserver {


        public AdapterDataObserver() {
            Object[] objArr = {StepViewV2.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6374071)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6374071);
            }
        }

        @Override
        public void onChanged() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11271306)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11271306);
                return;
            }
            StepViewV2.onDataChanged(StepViewV2.this);
        }
    }

    /**
     * Subclasses supply the count and titles and call notifyChanged on observable to rebuild every
     * registered view.
     */
    public static abstract class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public DataSetObservable observable;

        public abstract int getCount();

        public abstract String getTitle(int i);

        /**
         * Default item inflated against the parent but not attached. An override must still hold
         * center_part, title_text, circle_text and right_line, since StepTag casts and uses them
         * at once.
         */
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Object[] objArr = {layoutInflater, viewGroup};
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13161329)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13161329);
            }
            return layoutInflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_indicator_tag_item), viewGroup, false);
        }

        public void registerObserver(DataSetObserver dataSetObserver) {
            Object[] objArr = {dataSetObserver};
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15591871)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15591871);
            } else {
                this.observable.registerObserver(dataSetObserver);
            }
        }

        public void unregisterObserver(DataSetObserver dataSetObserver) {
            Object[] objArr = {dataSetObserver};
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2691794)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2691794);
            } else {
                this.observable.unregisterObserver(dataSetObserver);
            }
        }

        public StepAdapter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 168102)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 168102);
            } else {
                this.observable = new DataSetObservable();
            }
        }
    }

    /**
     * Caches one item's subviews and builds their state-dependent looks once, when the item is
     * created.
     */
    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ConstraintLayout centerPart;
        public TextView circleText;
        public View rightLine;
        public View root;
        public TextView titleText;

        public StepTag(View view, Context context) {
            Object[] objArr = {view, context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12440044)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12440044);
                return;
            }
            this.root = view;
            // center_part must be a ConstraintLayout in the item layout, or this cast throws.
            this.centerPart = (ConstraintLayout) view.findViewById(R.id.center_part);
            this.titleText = (TextView) view.findViewById(R.id.title_text);
            this.circleText = (TextView) view.findViewById(R.id.circle_text);
            this.rightLine = view.findViewById(R.id.right_line);
            // Two of the three text colours are the same grey and the third is a darker one;
            // StateDrawables decides which state each belongs to.
            this.circleText.setTextColor(StateDrawables.createColorStateList(ContextCompat.getColor(this.root.getContext(), R.color.color_73000000), ContextCompat.getColor(this.root.getContext(), R.color.color_73000000), ContextCompat.getColor(this.root.getContext(), R.color.color_222222)));
            Drawable drawable = context.getDrawable(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_step_select_icon));
            Drawable drawable2 = context.getDrawable(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.customer_circle_select));
            // The circle background gets three drawables in this order: the unselected circle, the
            // select icon and the selected circle. Which one shows is decided by StateDrawables
            // from the selected and activated flags that refreshSteps sets.
            this.circleText.setBackground(StateDrawables.createStateDrawable(context.getDrawable(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.customer_circle_unselect)), drawable, drawable2));
            // The connector line switches between a light grey and a yellow according to its
            // state; the last step's line is hidden in refreshSteps anyway.
            this.rightLine.setBackground(StateDrawables.createSelectorColorDrawable(context.getResources().getColor(R.color.color_EEEEEE), context.getResources().getColor(R.color.color_FFD100)));
        }
    }
}
