/*
 * Names a view by its id and lists the ids to leave out.
 */
package com.meituan.android.common.weaver.impl;

import android.view.View;

/**
 * 识别View
 */
public interface ViewIdentifier {

    /**
     * @return id名
     */
    String getViewName(View view);

    String[] getIgnoredIds();

}
