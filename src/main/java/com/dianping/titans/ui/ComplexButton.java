/*
 * Not instantiable; it only holds the PerformClickListener type.
 */
package com.dianping.titans.ui;

import android.view.View;

/** The web container's title-bar button; callers use its click listener type. */
public final class ComplexButton {
    private ComplexButton() {
    }

    /** Told when the button (e.g. back) is pressed, with the pressed view or null. */
    public interface PerformClickListener {
        void onPerformClick(View view);
    }
}
