package com.meituan.msc.uimanager;

import android.support.annotation.Keep;

/**
 * Marker interface for views that act as clickable containers.
 */
@Keep
public interface IClickableContainer {
}
