/*
 * Custom toolbar that inflates its own layout holding left, title and right text views plus a
 * divider, then styles them from XML attributes. Both constructors call initViews, which looks up
 * the children before calling applyAttributes. Every method other than setBarColor uses those
 * child fields. The title overrides read and write titleTextView instead of the base Toolbar
 * title, and the setters return this so calls can be chained. Each method first asks PatchProxy
 * whether a redirect exists for its numeric id; if so, it dispatches there and skips its own body.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportToolbar extends Toolbar {
    /**
     * Shared static handle that every PatchProxy.isSupport call in this class consults, together
     * with the method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1571700412804250796L);
    }

    /**
     * Child views are public and assigned only in initViews, so they stay null if a constructor's
     * PatchProxy branch returns before initViews runs.
     */
    public TextView titleTextView;
    public TextView leftTextView;
    /**
     * Set from ep_bar_right_visible, and false when the attribute is absent; it only gates
     * setRightTextColor and never changes rightTextView's visibility.
     */
    public boolean rightVisible;
    public TextView rightTextView;
    public View dividerLine;


    /**
     * Code-only constructor: initViews receives a null attribute set, so applyAttributes returns
     * early and the children keep their inflated defaults.
     */
    public EpassportToolbar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14154653)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14154653);
            return;
        }
        initViews(context, null);
    }

    public EpassportToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 7508496)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 7508496);
            return;
        }
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3324997)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3324997);
            return;
        }
        // With this toolbar as root, inflate attaches the layout and returns this toolbar, so the
        // lookups below search the new children.
        View view = inflate(getContext(), PaladinFacade.recordResult(R.layout.epassport_toolbar), this);
        leftTextView = view.findViewById(R.id.toolbar_left);
        titleTextView = view.findViewById(R.id.toolbar_title);
        rightTextView = view.findViewById(R.id.toolbar_right);
        dividerLine = view.findViewById(R.id.toolbar_divider_line);
        // Styling runs after the lookups because applyAttributes writes to all four child fields.
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 7115848)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 7115848);
            return;
        }

        // Without an attribute set nothing is styled at all, including the fixed colors applied
        // below.
        if (attrs == null) {
            return;
        }

        // TypedArray indexes follow this array's order: 0 divider visible, 1 right size, 2 right
        // text, 3 right visible, 4 title size, 5 title text; reordering the array means
        // renumbering every read below.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.ep_bar_divider_line_visible,
                R.attr.ep_bar_right_size,
                R.attr.ep_bar_right_text,
                R.attr.ep_bar_right_visible,
                R.attr.ep_bar_title_size,
                R.attr.ep_bar_title_text,
        });

        // Both sizes are read as plain floats that default to 15, and both end up in sp, because
        // setTextSize(float) uses sp just as the explicit COMPLEX_UNIT_SP call for the right text
        // does.
        float rightTextSize = ta.getFloat(1,
                15.0f);

        float titleTextSize = ta.getFloat(4,
                15.0f);

        // A missing text attribute yields null, which leaves the view with empty text once set.
        String rightText = ta.getString(2);
        String titleText = ta.getString(5);

        rightVisible = ta.getBoolean(3, false);
        // The divider is shown unless the attribute turns it off; otherwise it is GONE and takes
        // no space.
        boolean isDividerVisible = ta.getBoolean(0, true);

        // All three text views get the same color resource, replacing whatever color the inflated
        // layout gave them.
        leftTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        titleTextView.setText(titleText);
        titleTextView.setTextSize(titleTextSize);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
        rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        dividerLine.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);
        // Recycled only after every value has been read from it.
        ta.recycle();
    }

    /**
     * Places the drawable at the left of leftTextView at its intrinsic size.
     */
    public Toolbar setLeftIcon(Drawable drawableLeft) {
        if (PatchProxy.isSupport(new Object[]{drawableLeft}, this, changeQuickRedirect, 5325675)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{drawableLeft}, this, changeQuickRedirect, 5325675);
        }
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        return this;
    }

    public Toolbar setBarColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 9593919)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 9593919);
        }
        setBackgroundColor(color);
        return this;
    }

    /**
     * Does nothing unless XML set rightVisible to true, so a toolbar built in code ignores this
     * call.
     */
    public Toolbar setRightTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 12674501)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 12674501);
        }
        if (!rightVisible) {
            return this;
        }
        rightTextView.setTextColor(color);
        return this;
    }

    public Toolbar setTitleColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 11642918)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 11642918);
        }
        titleTextView.setTextColor(color);
        return this;
    }

    /**
     * The only setter that null-checks its view; passing a null listener removes the click
     * handler.
     */
    public Toolbar setLeftClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, 158264)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, 158264);
        }
        if (leftTextView != null) {
            leftTextView.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Neither overload calls super, so the base Toolbar gets no title from these calls and only
     * titleTextView changes.
     */
    @Override
    public void setTitle(int title) {
        if (PatchProxy.isSupport(new Object[]{new Integer(title)}, this, changeQuickRedirect, 13444348)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(title)}, this, changeQuickRedirect, 13444348);
            return;
        }

        titleTextView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 2923222)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 2923222);
            return;
        }

        titleTextView.setText(title);
    }

    /**
     * Reads back from titleTextView, so it reflects the XML title text and both setTitle
     * overloads.
     */
    @Override
    public CharSequence getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3560182)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3560182);
        }

        return titleTextView.getText();
    }
}
