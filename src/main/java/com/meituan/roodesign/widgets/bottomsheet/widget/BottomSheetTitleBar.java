/*
 * Builds a bottom-sheet header from an inflated layout that holds a title and two icon-font
 * buttons, and keeps those views in step with three text fields. Each setter stores its value and
 * then calls refreshViews. refreshViews rebuilds the text, size, color, margin and visibility of
 * all three child views from the fields, so the order of setter calls does not matter. A null
 * button text hides that button but keeps its space, and an empty text shows a close glyph. When
 * the title is empty and both buttons are hidden, the whole bar collapses to GONE.
 */
package com.meituan.roodesign.widgets.bottomsheet.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.roodesign.widgets.iconfont.RooIconFont;
import com.meituan.roodesign.widgets.internal.ThemeColors;

/**
 * 弹窗通用标题
 * Tips:
 * - 若positiveText,negativeText 文字为空字符串,则显示为"x"号关闭按钮
 */
public class BottomSheetTitleBar extends FrameLayout {
    /**
     * Static hook checked by the constructors, refreshViews and the setters. When
     * PatchProxy.isSupport accepts a call, accessDispatch handles it, and most of these methods
     * then return without running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView titleView;
    public RooIconFont rightButton;
    public RooIconFont leftButton;

    /**
     * These fields are read by refreshViews. Because they are public, writing them directly shows
     * on screen only after the next refreshViews call.
     */
    public CharSequence title;
    public CharSequence positiveText;
    public CharSequence negativeText;

    static {
        PaladinFacade.recordId(7297279780721882478L);
    }

    public BottomSheetTitleBar(Context context) {
        // This constructor chains through the two-argument one to the three-argument one, so
        // inflation and the first refresh have already run before this dispatch check, which has
        // no early return.
        this(context, null);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14078796)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14078796);
        }
    }

    public BottomSheetTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] os = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16598344)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16598344);
        }
    }

    public BottomSheetTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] os = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12116258)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12116258);
            return;
        }
        // Inflating with attachToRoot set to true makes the layout's views children of this frame,
        // so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(PaladinFacade.recordResult(R.layout.roo_bottomsheet_title), this, true);

        titleView = (TextView) findViewById(R.id.title);
        rightButton = (RooIconFont) findViewById(R.id.rightButton);
        leftButton = (RooIconFont) findViewById(R.id.leftButton);
        // All three text fields are still null here. The first refresh therefore leaves both
        // buttons invisible and the title gone, which collapses the whole bar to GONE.
        refreshViews();
    }

    public final void refreshViews() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8884987)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8884987);
            return;
        }
        titleView.setText(title);

        {
            // The cast requires the button's parent in the inflated layout to be a RelativeLayout.
            // The params are changed in place and set back so the new margin takes effect.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
            // Only a non-null, zero-length text selects the close glyph. A null text falls to the
            // else branch, where the label is cleared and the button is made invisible further
            // down.
            if (positiveText != null && positiveText.length() == 0) {
                rightButton.setText(R.string.wm_c_iconfont_76guanbi);
                rightButton.setTextSize(22);
                rightButton.setTextColor(Color.BLACK);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.roo_bottomsheet_icon_button_margin);
            } else {
                // Any non-empty text, for example "Done", is shown at size 16 in the theme's
                // rooGrayDarker color, with the wider text-button margin instead of the icon
                // margin.
                rightButton.setText(positiveText);
                rightButton.setTextSize(16);
                rightButton.setTextColor(ThemeColors.resolveColor(this, R.attr.rooGrayDarker));
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.roo_bottomsheet_text_button_margin);
            }
            rightButton.setLayoutParams(params);
        }

        {
            // Same rules as the right button, driven by negativeText and applied to leftMargin.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
            if (negativeText != null && negativeText.length() == 0) {
                leftButton.setText(R.string.wm_c_iconfont_76guanbi);
                leftButton.setTextSize(22);
                leftButton.setTextColor(Color.BLACK);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.roo_bottomsheet_icon_button_margin);
            } else {
                leftButton.setText(negativeText);
                leftButton.setTextSize(16);
                leftButton.setTextColor(ThemeColors.resolveColor(this, R.attr.rooGrayDarker));
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.roo_bottomsheet_text_button_margin);
            }
            leftButton.setLayoutParams(params);
        }

        // TextUtils.isEmpty treats null and "" alike, so an empty title also becomes GONE. The
        // buttons use INVISIBLE, so a hidden button still takes its space in the layout.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        rightButton.setVisibility(positiveText == null ? View.INVISIBLE : View.VISIBLE);
        leftButton.setVisibility(negativeText == null ? View.INVISIBLE : View.VISIBLE);
        // Example: title null, positiveText "" and negativeText null give a GONE title, a visible
        // close icon on the right and an invisible left button. isEmpty is then false and the bar
        // shows.
        boolean isEmpty = titleView.getVisibility() != View.VISIBLE &&
                rightButton.getVisibility() != View.VISIBLE &&
                leftButton.getVisibility() != View.VISIBLE;
        setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    public void setTitle(@StringRes int resId) {
        Object[] os = {new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14811586)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14811586);
            return;
        }
        // The resource is resolved and passed through the CharSequence overload, so it causes the
        // same refresh. An unknown id makes getString throw Resources.NotFoundException.
        setTitle(getContext().getString(resId));
    }

    public void setTitle(CharSequence title) {
        Object[] os = {title};
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2708089)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2708089);
            return;
        }
        this.title = title;
        refreshViews();
    }

    /**
     * Returns the text displayed in the title, or null if none has been set.
     *
     * @return The text displayed as the title
     */
    public CharSequence getTitle() {
        return title;
    }


    /**
     * Passing "" shows the close icon, passing null hides the button, and any other text appears
     * as a label.
     */
    public void setPositiveButton(CharSequence positiveText) {
        Object[] os = {positiveText};
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3924890)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3924890);
            return;
        }
        this.positiveText = positiveText;
        refreshViews();
    }

    /**
     * Passing "" shows the close icon, passing null hides the button, and any other text appears
     * as a label.
     */
    public void setNegativeButton(CharSequence negativeText) {
        Object[] os = {negativeText};
        ChangeQuickRedirect changeQuickRedirect = BottomSheetTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14063411)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14063411);
            return;
        }
        this.negativeText = negativeText;
        refreshViews();
    }

    /**
     * 当PositiveButton文字为空字符串时,按钮显示为x号关闭图标
     */
    @NonNull
    public View getPositiveButton() {
        // The same view instance is returned in every state, and refreshViews does not touch
        // listeners, so a click listener set here survives later refreshes.
        return rightButton;
    }

    /**
     * 当NegativeButton文字为空字符串时,按钮显示为x号关闭图标
     */
    @NonNull
    public View getNegativeButton() {
        return leftButton;
    }
}
