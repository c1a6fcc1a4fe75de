/*
 * A horizontal step indicator whose children come from a StepAdapter, one inflated item per step.
 * setAdapter moves the data observer to the new adapter and calls buildSteps. buildSteps clears
 * the row, inflates and wraps each item in a StepTag, then calls refreshSteps, which styles every
 * step against stepPosition. When the adapter's observable reports a change, the row is rebuilt
 * from scratch. setStepPosition only restyles the tags that already exist.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.manage.utils.StateDrawables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the step count and titles; while it is null, buildSteps leaves the row empty.
     */
    public StepAdapter adapter;
    /**
     * Created once and reused across adapters; it is unregistered from the old adapter before a
     * new one is set.
     */
    public AdapterDataObserver observer;
    public LayoutInflater inflater;
    /**
     * One StepTag per child view, in child order. setAdapter first creates the list, so the build
     * and clear methods rely on setAdapter having run.
     */
    public ArrayList<StepTag> stepTags;
    /**
     * Index of the current step, 0 until set. Example with 3 steps and position 1: step 0 is done,
     * step 1 is current, step 2 is pending. A negative value leaves every step pending, and a
     * value at or past the count marks every step done.
     */
    public int stepPosition;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5561192841662617850L);
    }

    public StepView(Context context) {
        // Chains to the three-argument constructor, which runs init before this method's own
        // PatchProxy check.
        this(context, (AttributeSet) null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9244058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9244058);
        }
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2360558)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2360558);
        }
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12965850)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12965850);
            return;
        }
        init(context);
    }

    public final void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3951417)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3951417);
            return;
        }
        this.inflater = LayoutInflater.from(context);
        // Background takes the theme colour from ThemeHolder once, at construction; a later theme
        // change does not repaint it.
        setBackgroundColor(ThemeHolder.config.getThemeColor());
    }

    public final void buildSteps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7843838)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7843838);
            return;
        }
        // Removes old children and tags first, so a second build does not append a second set of
        // steps.
        clearSteps();
        StepAdapter stepAdapter = this.adapter;
        if (stepAdapter != null) {
            int count = stepAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Called once per step with this view as parent; the item comes back unattached
                // and addView attaches it with the params below.
                View createView = this.adapter.createView(this.inflater, this);
                StepTag stepTag = new StepTag(createView);
                this.stepTags.add(stepTag);
                // Width 0 with weight 1 and wrap_content height: every step takes an equal share
                // of the row, centred vertically.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                addView(createView, layoutParams);
            }
            // Runs once all tags exist, because the first and last line rules depend on the final
            // size.
            refreshSteps();
        }
    }

    public final void refreshSteps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6819161)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6819161);
            return;
        }
        // Nothing is styled with no tags or no adapter, so an empty adapter leaves the row empty.
        if (this.stepTags != null && this.stepTags.size() > 0 && this.adapter != null) {
            int size = this.stepTags.size();
            for (int i = 0; i < size; i++) {
                StepTag stepTag = this.stepTags.get(i);
                // setSelected and setActivated on an item root also reach all its child views, so
                // the circle and lines follow these states. A done step is selected and activated,
                // and its circle shows no number.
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
                // Titles are read from the adapter again on every refresh, so a position change
                // also picks up new titles for the same count.
                stepTag.titleText.setText(this.adapter.getTitle(i));
                if (i == 0) {
                    // INVISIBLE: the outer connector lines keep their space so every step
                    // stays the same width. They are never made visible again; only a rebuild
                    // brings them back.
                    stepTag.leftLine.setVisibility(View.INVISIBLE);
                }
                // With a single step, both lines of that step are hidden.
                if (i == size - 1) {
                    stepTag.rightLine.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public final void clearSteps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10099835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10099835);
            return;
        }
        // Tags and views are cleared together, so they stay index-aligned.
        this.stepTags.clear();
        removeAllViews();
    }

    public void setAdapter(StepAdapter stepAdapter) {
        Object[] objArr = {stepAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10990686)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10990686);
            return;
        }
        // Detaches from the previous adapter so its later changes no longer rebuild this view.
        if (this.adapter != null && this.observer != null) {
            this.adapter.unregisterObserver(this.observer);
        }
        this.adapter = stepAdapter;
        // A new list on every call, so a list taken earlier from getStepTags no longer follows
        // this view.
        this.stepTags = new ArrayList<>();
        if (stepAdapter != null) {
            // The observer is created only once, on the first non-null adapter.
            if (this.observer == null) {
                this.observer = new AdapterDataObserver();
            }
            stepAdapter.registerObserver(this.observer);
        }
        // Builds at once; a null adapter only clears the row.
        buildSteps();
    }

    public void setStepPosition(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2976128)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2976128);
            return;
        }
        // Stored as given with no range check, then applied to the existing tags without any
        // rebuild.
        this.stepPosition = i;
        refreshSteps();
    }

    public List<StepTag> getStepTags() {
        // Returns the live list, not a copy; changes made through it affect refreshSteps.
        return this.stepTags;
    }

    public static void onDataChanged(StepView stepView) {
        // Rebuilds the whole row rather than only restyling, since the step count may have
        // changed.
        stepView.buildSteps();
    }

    /**
     * Only onChanged is overridden; onInvalidated keeps DataSetObserver's default, which does
     * nothing.
     */
    public class AdapterDataObserver extends DataSetObserver {


        public AdapterDataObserver() {
            Object[] objArr = {StepView.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5907781)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5907781);
            }
        }

        @Override
        public void onChanged() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13578708)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13578708);
                return;
            }
            StepView.onDataChanged(StepView.this);
        }
    }

    /**
     * Subclasses give the count and titles. They trigger a rebuild in every registered view by
     * calling notifyChanged on observable.
     */
    public static abstract class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created in the constructor; it holds the views observing this adapter.
         */
        public DataSetObservable observable;

        public abstract int getCount();

        public abstract String getTitle(int i);

        /**
         * Default item layout, inflated against the parent without attaching. An override must
         * still supply center_part, title_text, left_line, circle_text and right_line views, since
         * StepTag looks them up and uses them.
         */
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Object[] objArr = {layoutInflater, viewGroup};
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16083656)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16083656);
            }
            return layoutInflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_step_tag_item), viewGroup, false);
        }

        public void registerObserver(DataSetObserver dataSetObserver) {
            Object[] objArr = {dataSetObserver};
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4389137)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4389137);
            } else {
                this.observable.registerObserver(dataSetObserver);
            }
        }

        public void unregisterObserver(DataSetObserver dataSetObserver) {
            Object[] objArr = {dataSetObserver};
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12904509)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12904509);
            } else {
                this.observable.unregisterObserver(dataSetObserver);
            }
        }

        public StepAdapter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = StepAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10765313)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10765313);
            } else {
                this.observable = new DataSetObservable();
            }
        }
    }

    /**
     * Caches the subviews of one item, found once when the item is built, so refreshSteps need not
     * search for them again.
     */
    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View leftLine;
        public LinearLayout centerPart;
        public TextView circleText;
        public View rightLine;
        public View root;
        public TextView titleText;

        public StepTag(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4972871)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4972871);
                return;
            }
            this.root = view;
            this.centerPart = (LinearLayout) view.findViewById(R.id.center_part);
            this.titleText = (TextView) view.findViewById(R.id.title_text);
            this.leftLine = view.findViewById(R.id.left_line);
            this.circleText = (TextView) view.findViewById(R.id.circle_text);
            this.rightLine = view.findViewById(R.id.right_line);
            // Two of the three colours passed are the normal step colour and the third is the
            // theme colour; StateDrawables.createColorStateList decides which view state each
            // applies to.
            this.circleText.setTextColor(StateDrawables.createColorStateList(ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg), ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg), ThemeHolder.config.getThemeColor()));
        }
    }
}
