/*
 * Base class of a navigation bar layout. It builds the right-side menu container and routes back
 * and share taps to a listener, with fallbacks when none is set. Drawing of the title, icons,
 * colours, loading indicator and menu state is left to subclasses through abstract methods. The
 * bar's height is a fixed dp value converted to pixels.
 */
package com.meituan.msc.modules.page.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.rentenia.android.sellermp.R;

/**
 * A page's navigation bar: title, back button and a menu area at the right end whose bounds the
 * page can ask for (getMenuRect).
 */
public abstract class CustomNavigationBar extends RelativeLayout {
    /** Height of the bar below the status bar, in dp. */
    public static final int FIXED_HEIGHT_DP = 44;

    /** Told when the user taps the bar's back or share button. */
    public interface OnNavigationClickListener {
        void onBackClick();

        void onShareClick();
    }

    /**
     * Horizontal row pinned to the bar's right edge and centred vertically; attachMenuView
     * inflates into it.
     */
    protected LinearLayout menuView;
    /**
     * Protected for subclasses; this class never assigns it.
     */
    protected Rect menuRect;
    private OnNavigationClickListener clickListener;

    public CustomNavigationBar(Context context) {
        super(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        // Right margin of 10 dp, converted to pixels through ScreenUtils.dp2px.
        lp.rightMargin = ScreenUtils.dp2px(10);
        addView(menuView, lp);
    }

    public static int getFixedHeight() {
        // Converted on every call, so the result follows whatever ScreenUtils.dp2px returns at
        // that moment.
        return ScreenUtils.dp2px(FIXED_HEIGHT_DP);
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.clickListener = listener;
    }

    /** Puts the menu (share) button into the menu area; returns the added view. */
    public View attachMenuView() {
        // With attachToRoot true, LayoutInflater.inflate returns the root it attached to, so the
        // result is menuView itself, not the inflated layout. Each call adds one more copy of the
        // layout.
        return LayoutInflater.from(getContext()).inflate(R.layout.msc_navigation_menu, menuView, true);
    }

    /** The bar takes clicks itself, so they do not reach the page below. */
    public void ensureNeedClickTitleBar() {
        // A clickable view consumes the touch events it receives instead of passing them to views
        // behind it.
        setClickable(true);
    }

    public void onUserClickBackIcon() {
        // A listener takes precedence. Without one, an Activity context gets onBackPressed, and
        // with any other context the tap does nothing.
        if (clickListener != null) {
            clickListener.onBackClick();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void onUserClickShareIcon() {
        if (clickListener != null) {
            // Without a listener, the tap is only logged.
            clickListener.onShareClick();
        } else {
            MSCLogger.info("CustomNavigationBar", "share clicked without listener");
        }
    }

    /**
     * Bounds of the menu area, supplied by the subclass.
     */
    public abstract Rect getMenuRect();

    public abstract void setNavigationBarIconColor(int color);

    public abstract void setNavigationBarTextColor(int color);

    public abstract void setNavigationBarTitle(CharSequence title);

    public abstract void showNavigationBarLoading();

    public abstract void hideNavigationBarLoading();

    public abstract void disableNavigationBack();

    public abstract void hideNavigationBarMoreMenu(boolean hide);

    public abstract boolean isMenuButtonShown();

    public abstract void showNavigationBarMoreMenu(boolean show);
}
