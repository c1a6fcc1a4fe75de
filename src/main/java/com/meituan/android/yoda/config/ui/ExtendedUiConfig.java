/*
 * Adds colour, text size, padding, margin, icon, logo, background, close image, hint, cancelable
 * and full-screen settings to UiConfig's title, layout and style.
 */
package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.Drawable;

/**
 * 各种配置项放到这里
 */
public interface ExtendedUiConfig extends UiConfig {
    int getTitleColor();

    int getButtonColor();

    int getTextSize();

    int getBackgroundColor();

    boolean isCancelable();

    int getPadding();

    int getMargin();

    int getIconRes();

    Drawable getIconDrawable();

    boolean isShowLogo();

    String getLogoUrl();

    Drawable getBackgroundDrawable();

    Drawable getCloseDrawable();

    String getHint();

    boolean isFullScreen();
}
