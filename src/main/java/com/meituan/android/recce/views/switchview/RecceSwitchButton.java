/*
 * Builds its thumb and track from four stored values: thumb colour, thumb size, and the on and off
 * track colours. Each setter changes one value and rebuilds only the drawable it affects. A kept
 * copy of the change listener lets setCheckedImmediatelyNoEvent take it off, change the value and
 * put it back.
 */
package com.meituan.android.recce.views.switchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

/**
 * The switch of Recce pages: a SwitchCompat whose thumb colour, thumb size and on/off track
 * colours come from the page, and whose value can be set without firing its change listener.
 */
public class RecceSwitchButton extends SwitchCompat {
    /**
     * Defaults used until the page sends its own colours: white thumb, green track when on, light
     * grey when off.
     */
    private int thumbColor = Color.WHITE;
    private int trackColorOn = Color.parseColor("#FF4CD964");
    private int trackColorOff = Color.parseColor("#FFE5E5E5");
    private int thumbWidth;
    private int thumbHeight;
    /**
     * A copy of the listener, because the platform gives no way to read the current one back.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    public RecceSwitchButton(Context context) {
        super(context);
        // The default thumb is 28 dp on each side, so a density of 2 gives 56 px.
        int size = Math.round(28 * context.getResources().getDisplayMetrics().density);
        thumbWidth = size;
        thumbHeight = size;
        updateThumb();
        updateTrack();
    }

    public void setThumbColorRes(int color) {
        thumbColor = color;
        updateThumb();
    }

    public void setThumbSize(int width, int height) {
        thumbWidth = width;
        thumbHeight = height;
        updateThumb();
    }

    public void setBackColorOnRes(int color) {
        trackColorOn = color;
        updateTrack();
    }

    public void setBackColorOffRes(int color) {
        trackColorOff = color;
        updateTrack();
    }

    /**
     * Every listener change must go through here, or the copy used by setCheckedImmediatelyNoEvent
     * would go stale.
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the value without telling the change listener (the page already knows it). */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        // Skips the toggle animation, so the thumb jumps straight to its new side.
        jumpDrawablesToCurrentState();
        // The stored listener is put back, so later user toggles notify it again.
        super.setOnCheckedChangeListener(listener);
    }

    private void updateThumb() {
        // A new oval is built on every call rather than changing the old one, so its size change
        // also reaches the switch's layout.
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(thumbColor);
        thumb.setSize(thumbWidth, thumbHeight);
        setThumbDrawable(thumb);
    }

    private void updateTrack() {
        // A ColorStateList takes the first matching entry. The empty state set matches everything,
        // so it must come last, or the on colour would never show.
        int[][] states = {{android.R.attr.state_checked}, {}};
        int[] colors = {trackColorOn, trackColorOff};
        setTrackTintList(new ColorStateList(states, colors));
    }
}
