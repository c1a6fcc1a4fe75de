/*
 * Callback for map gestures: taps get x and y, scale gets px and py, scroll gets deltas, tilt,
 * rotate and fling get velocities, and each returns a boolean.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface GestureListener {
	public boolean onSingleTap(float x, float y);
	public boolean onDoubleTap(float x, float y);
	public boolean onTilt(float vx, float vy);
	public boolean onRotate(float vx, float vy);
	public boolean onScale(float px, float py);
	public boolean onFling(float vx, float vy);
	public boolean onScroll(float dx, float dy);
	public void onReset();
}
