/*
 * Callback that receives each forwarded Android MotionEvent and returns nothing.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.view.MotionEvent;

public interface TouchListener {

	public void onTouch(MotionEvent event);

}
