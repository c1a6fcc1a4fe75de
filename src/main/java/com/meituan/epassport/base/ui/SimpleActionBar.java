/*
 * Toolbar that takes its bar, title and right-text colours from the shared theme config when
 * built, and can install a back button that closes the hosting activity.
 */
package com.meituan.epassport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.utils.ViewUtils;

@SuppressWarnings("unused")
public class SimpleActionBar extends EpassportToolbar {

	public SimpleActionBar(Context context) {
		super(context);
		applyTheme();
	}

	public SimpleActionBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	/**
	 * 设置theme，改变背景颜色
	 */

	public final void applyTheme() {
		// Colours are read from ThemeHolder on each call, so calling applyTheme again after a
		// theme change repaints the bar.
		setBarColor(ThemeHolder.config.getActionBarColor());
		setTitleColor(ThemeHolder.config.getActionBarTitleColor());
		setRightTextColor(ThemeHolder.config.getActionBarRightTextColor());
	}

	public void setupBackButton() {
		Drawable backIconDrawable = ContextCompat.getDrawable(getContext(), ThemeHolder.config.getBackIconRes());
		// A theme back icon that fails to load falls back to the bundled default drawable.
		if (backIconDrawable == null) {
			backIconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.epassport_back);
		}
		setLeftIcon(backIconDrawable);
		setLeftClickListener(SimpleActionBar::finishActivity);
	}

	/**
	 * Static so it can serve as the click method reference; nothing happens when no activity can
	 * be found from the view.
	 */
	public static void finishActivity(View view) {
		Activity activity = ViewUtils.getFragmentActivity(view);
		if (activity != null) {
			activity.finish();
		}
	}
}
