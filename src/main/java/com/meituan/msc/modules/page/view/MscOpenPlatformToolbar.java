/*
 * Builds a custom navigation bar view from a toolbar layout with a back icon, a title container
 * and, on request, a share button in an attached menu view, and it forwards taps on those icons to
 * the base bar's handlers. The constructor runs initView, which caches the title container's
 * layout params and stores firstPage and backHidden. It then calls updateLayout, which either
 * wires the back icon or hides it and moves the title left. setNavigationBarIconColor remembers
 * the icon colour so a share button shown later gets the same style. getMenuRect computes the
 * menu's screen rectangle once and caches it in menuRect, and the share show and hide paths clear
 * that cache. Each method here except the posted Runnable first asks PatchProxy whether a redirect
 * exists for it; if one does, the call is dispatched there and the body is skipped.
 */
package com.meituan.msc.modules.page.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.ImageViewHelper;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.common.utils.TitleFontUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MscOpenPlatformToolbar extends CustomNavigationBar implements View.OnClickListener {
    /**
     * Static redirect handed to every PatchProxy.isSupport and accessDispatch call in the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first showShareButton call. Once it is set, attachMenuView is not run
     * again and the share button is not looked up again.
     */
    public View attachedMenuView;
    public ImageView backButton;
    /**
     * Set in initView before updateLayout reads it. It is also passed on to updateTitleClickable.
     */
    public boolean backHidden;
    /**
     * Read by updateLayout to pick a branch, and by hideBackButton to decide whether the title
     * gets left padding.
     */
    public boolean firstPage;
    /**
     * The same params object the title container holds, captured in initView. hideBackButton adds
     * rules to it, and updateLayout hands it back to the container so those rules take effect.
     */
    public RelativeLayout.LayoutParams titleLayoutParams;
    /**
     * True after showShareButton and false after hideShareButton. getMenuRect subtracts the share
     * button's right margin from the menu width and right edge only while this is true.
     */
    public boolean moreMenuVisible;
    /**
     * Created on the first showNavigationBarLoading call and reused after that.
     */
    public ProgressBar loadingBar;
    /**
     * Null until showShareButton finds it in the attached menu view. Every use checks for null
     * first.
     */
    public TextView shareButton;
    /**
     * Null until setNavigationBarIconColor is called, and while it is null setShareButtonStyle
     * does nothing.
     */
    public Integer iconColor;
    public LinearLayout titleContainer;
    public TextView titleView;

    static {
        // Records a fixed id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(8048191685864698730L);
    }

    public MscOpenPlatformToolbar(Context context, boolean firstPage, AppRuntime appRuntime, boolean backHidden, String title) {
        super(context);
        // Booleans are boxed as Byte 1 or 0 to build the argument array given to PatchProxy, and
        // the other boolean-taking methods do the same.
        Object[] objArr = {context, new Byte(firstPage ? (byte)1 : (byte)0), appRuntime, new Byte(backHidden ? (byte)1 : (byte)0), title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11719504)) {
            // When a redirect handles construction, initView does not run, so no layout is
            // inflated and the view fields stay null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11719504);
        } else {
            initView(context, firstPage, backHidden, title);
        }
    }

    /**
     * Returns a tinted copy that can be changed on its own. DrawableCompat.wrap makes tinting work
     * on older platforms, and mutate() keeps the tint from spreading to other drawables that share
     * the same constant state. A null drawable is logged and null is returned, and
     * setNavigationBarIconColor would then set null on the back button.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        Object[] objArr = {drawable, colorStateList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6391966)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6391966);
        }
        if (drawable == null) {
            MSCLogger.logError("drawable can't be nil!");
            return null;
        }
        Drawable mutate = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(mutate, colorStateList);
        return mutate;
    }

    /**
     * Restyles the share button for a given icon colour. It only acts when the button exists, is
     * visible and the colour is non-null, which is why showShareButton calls it only after making
     * the button visible.
     */
    private void setShareButtonStyle(Integer num) {
        Object[] objArr = {num};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13540775)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13540775);
        } else if (this.shareButton != null && this.shareButton.getVisibility() == View.VISIBLE && num != null) {
            // White icons get the dark share background, and every other color gets the white one.
            if (num.intValue() != Color.WHITE) {
                this.shareButton.setBackground(getResources().getDrawable(PaladinFacade.recordResult(R.drawable.mmp_toolbar_share_white)));
            } else {
                this.shareButton.setBackground(getResources().getDrawable(PaladinFacade.recordResult(R.drawable.mmp_toolbar_share_dark)));
            }
            // The share label's text colour always matches the icon colour it was given.
            this.shareButton.setTextColor(num.intValue());
        }
    }

    /**
     * Picks one of three cases. If backHidden is set, the back icon is hidden and the params are
     * reapplied. If this is not the first page, or the environment flag is off, the back icon gets
     * this class as its click listener. On a first page with the flag on, the icon is hidden and
     * the method returns before the params are reapplied.
     */
    public final void updateLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12360361)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12360361);
            return;
        }
        if (this.backHidden) {
            hideBackButton();
        } else if (!this.firstPage || !MSCEnvHelper.needHideFirstPageNavigationBarBackImage()) {
            this.backButton.setOnClickListener(this);
        } else {
            hideBackButton();
            return;
        }
        // setLayoutParams requests a new layout, so the ALIGN_PARENT_LEFT rule added by
        // hideBackButton is applied to the container.
        this.titleContainer.setLayoutParams(this.titleLayoutParams);
    }

    public final void hideBackButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10940680)) {
            // GONE rather than INVISIBLE, so the icon gives up its space in the bar.
            this.backButton.setVisibility(View.GONE);
            if (this.firstPage) {
                // Only a first page gets a 15dp left padding on the title, so the text does not
                // sit against the screen edge once the icon is gone.
                this.titleView.setPadding(ScreenUtils.dp2px(15), 0, 0, 0);
            }
            // Once the back button is gone, the title container moves to the left edge of the bar.
            this.titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10940680);
    }

    public final void hideShareButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7745895)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7745895);
            return;
        }
        // The flag is cleared even if the share button was never created. The cached menuRect is
        // dropped only when there was a button to hide.
        this.moreMenuVisible = false;
        TextView textView = this.shareButton;
        if (textView != null) {
            textView.setVisibility(View.GONE);
            this.menuRect = null;
        }
    }

    /**
     * Returns the cached rectangle when there is one. Otherwise it measures menuView with
     * unspecified specs (0, 0) and places the rectangle from the right edge of the screen. For
     * example, with a screen width of 1080, a menu right margin of 20, a share right margin of 10
     * with the menu visible, and a measured width of 200, it gives right = 1080 - 20 - 10 = 1050
     * and left = 1050 - 190 = 860.
     */
    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public Rect getMenuRect() {
        int i;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2531596)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2531596);
        }
        Rect rect = this.menuRect;
        if (rect == null) {
            rect = new Rect();
            this.menuView.measure(0, 0);
            TextView textView = this.shareButton;
            if (textView != null) {
                // The cast assumes the share button sits in a LinearLayout, and any other parent
                // type would throw ClassCastException here.
                i = ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin;
            } else {
                i = 0;
            }
            int measuredWidth = this.menuView.getMeasuredWidth() - (this.moreMenuVisible ? i : 0);
            int measuredHeight = this.menuView.getMeasuredHeight();
            rect.right = (ScreenUtils.getScreenWidth(getContext()) - ((RelativeLayout.LayoutParams) this.menuView.getLayoutParams()).rightMargin) - (this.moreMenuVisible ? i : 0);
            rect.left = rect.right - measuredWidth;
            // A zero measured height gets a fallback box 30dp tall, placed half of 15dp below the
            // status bar.
            if (measuredHeight == 0) {
                int offset = ScreenUtils.dp2px(15) / 2;
                rect.top = ScreenUtils.getStatusBarHeight() + offset;
                rect.bottom = rect.top + ScreenUtils.dp2px(30);
            } else {
                // Otherwise the menu is centred in the bar's fixed height. For example, with a
                // fixed height of 120 and a measured height of 60, the offset is 30, so the top is
                // the status bar height plus 30.
                int fixedHeight = (CustomNavigationBar.getFixedHeight() - measuredHeight) / 2;
                rect.top = ScreenUtils.getStatusBarHeight() + fixedHeight;
                rect.bottom = rect.top + measuredHeight;
            }
            // The result is cached until showShareButton or hideShareButton clears menuRect.
            this.menuRect = rect;
        }
        return rect;
    }

    /**
     * Inflates the layout into this view and finds the back, title-container and title views. It
     * queues the centring step, then captures the container params. The flags are stored before
     * updateLayout because that method and hideBackButton read them.
     */
    public final void initView(Context context, boolean firstPage, boolean backHidden, String title) {
        Object[] objArr = {context, new Byte(firstPage ? (byte)1 : (byte)0), new Byte(backHidden ? (byte)1 : (byte)0), title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13125815)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13125815);
            return;
        }
        LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.msc_open_platform_toolbar), this);
        this.backButton = (ImageView) findViewById(R.id.img_back);
        this.backButton.setContentDescription(getContext().getString(R.string.msc_back));
        this.titleContainer = (LinearLayout) findViewById(R.id.msc_title_container);
        this.titleView = (TextView) findViewById(R.id.title);
        // When the rollback flag is set, no centring runs and the title keeps the placement given
        // in the layout file.
        if (!MSCHornRollbackConfig.shouldRollbackCenterTitle()) {
            // Center the title once the back button has been laid out
            this.backButton.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MscOpenPlatformToolbar.this.titleContainer.getLayoutParams();
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) MscOpenPlatformToolbar.this.titleView.getLayoutParams();
                    // RIGHT_OF is dropped and CENTER_IN_PARENT is added. Equal
                    // margins the width of the back button on both sides keep the centred text
                    // from running under the icon.
                    layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // For example, with a back button 48px wide, the title gets 48px margins on
                    // both its left and right.
                    layoutParams2.setMargins(MscOpenPlatformToolbar.this.backButton.getWidth(), 0, MscOpenPlatformToolbar.this.backButton.getWidth(), 0);
                    MscOpenPlatformToolbar.this.titleContainer.setLayoutParams(layoutParams);
                    MscOpenPlatformToolbar.this.titleView.setLayoutParams(layoutParams2);
                }
            });
        }
        this.titleLayoutParams = (RelativeLayout.LayoutParams) this.titleContainer.getLayoutParams();
        this.firstPage = firstPage;
        this.backHidden = backHidden;
        updateLayout();
        updateTypeface();
        // Only the backHidden value from the constructor decides whether the title bar is made
        // clickable.
        updateTitleClickable(backHidden);
    }

    /**
     * The first call attaches the menu view and wires the share button, and later calls reuse it.
     * moreMenuVisible is set on every call, but the button is restyled and the cached rectangle
     * dropped only when it was not already visible.
     */
    public final void showShareButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7414032)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7414032);
            return;
        }
        this.moreMenuVisible = true;
        if (this.attachedMenuView == null) {
            this.attachedMenuView = attachMenuView();
            this.shareButton = (TextView) findViewById(R.id.mmp_share);
            this.shareButton.setOnClickListener(this);
        }
        TextView textView = this.shareButton;
        if (textView != null && textView.getVisibility() != View.VISIBLE) {
            this.shareButton.setVisibility(View.VISIBLE);
            // Applies the last icon colour, so a button shown after setNavigationBarIconColor
            // matches the back icon. If no colour was set yet, the call does nothing.
            setShareButtonStyle(this.iconColor);
            // The visible share button changes the menu width, so getMenuRect must measure again.
            this.menuRect = null;
        }
    }

    /**
     * The title is drawn in the regular weight when TitleFontUtils asks for it, and bold
     * otherwise.
     */
    public final void updateTypeface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14432096)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14432096);
        } else if (TitleFontUtils.useRegularWeight()) {
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9273514)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9273514);
            return;
        }
        int id = view.getId();
        if (id == R.id.img_back) {
            onUserClickBackIcon();
        } else if (id == R.id.mmp_share) {
            onUserClickShareIcon();
        }
    }

    @SuppressLint({"ParseColorDetector"})
    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void setNavigationBarIconColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4910179)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4910179);
            return;
        }
        // The colour is stored before the visibility checks, so it still counts when the buttons
        // are hidden right now.
        this.iconColor = Integer.valueOf(color);
        ImageView imageView = this.backButton;
        // A hidden back button keeps its untinted drawable, and showing it later does not tint it
        // again from iconColor.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            ImageView imageView2 = this.backButton;
            imageView2.setImageDrawable(tintDrawable(imageView2.getDrawable(), ColorStateList.valueOf(color)));
            ImageViewHelper.refresh(this.backButton);
        }
        // The share button is restyled only if it is currently visible, as checked inside
        // setShareButtonStyle.
        setShareButtonStyle(Integer.valueOf(color));
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void setNavigationBarTextColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2264743)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2264743);
            return;
        }
        TextView textView = this.titleView;
        // Does nothing when the title view is absent, as it is after a redirected initView.
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void setNavigationBarTitle(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10131412)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10131412);
            return;
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void showNavigationBarLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8744091)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8744091);
            return;
        }
        if (this.loadingBar == null) {
            this.loadingBar = new ProgressBar(getContext());
            this.loadingBar.setIndeterminateDrawable(getContext().getDrawable(PaladinFacade.recordResult(R.drawable.msc_anim_navigation_loading)));
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.msc_navigation_bar_loading_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // A start margin of minus the size gives it no net width in the row, since size +
            // (-size) = 0, so adding it does not push the title aside.
            layoutParams.setMarginStart(-dimensionPixelSize);
            this.titleContainer.addView(this.loadingBar, layoutParams);
        }
        ProgressBar progressBar = this.loadingBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void hideNavigationBarLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9221791)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9221791);
            return;
        }
        ProgressBar progressBar = this.loadingBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void disableNavigationBack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7943815)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7943815);
            return;
        }
        this.backButton.setVisibility(View.GONE);
    }

    /**
     * ensureNeedClickTitleBar runs only when the back button is not hidden, and the method does
     * nothing otherwise.
     */
    public final void updateTitleClickable(boolean backHidden) {
        Object[] objArr = {new Byte(backHidden ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16101978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16101978);
        } else if (!backHidden) {
            ensureNeedClickTitleBar();
        }
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void hideNavigationBarMoreMenu(boolean hide) {
        Object[] objArr = {new Byte(hide ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1270041)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1270041);
            return;
        }
        if (hide) {
            hideShareButton();
        }
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public boolean isMenuButtonShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9125801)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9125801)).booleanValue();
        }
        TextView textView = this.shareButton;
        return textView != null && textView.getVisibility() == View.VISIBLE;
    }

    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public void showNavigationBarMoreMenu(boolean show) {
        Object[] objArr = {new Byte(show ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11614484)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11614484);
            return;
        }
        if (show) {
            showShareButton();
        }
    }
}
