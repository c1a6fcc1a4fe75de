// Stand-in for the pull-to-refresh library's loading layout (the header view a pull-to-refresh list shows while it
// is pulled and while it refreshes), in the shortened form its callers name; the library is not served here.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * The header of a pull-to-refresh list: the list calls a(progress) while pulled, b() and d() as the pull crosses the
 * refresh threshold, c() while refreshing and e() to reset.
 */
public abstract class b_2 extends FrameLayout {

    public b_2(Context context) {
        super(context);
    }

    /** The pull progress, 1 at the refresh threshold. */
    public abstract void a(float process);

    public abstract void b();

    /** Refreshing. */
    public abstract void c();

    public abstract void d();

    /** Reset to the idle state. */
    public abstract void e();

    public abstract void setFrameImageVisibility(int visibility);

    public abstract void setFrameImageBackground(Drawable drawable);

    public abstract void setPullImageDrawable(Drawable drawable);

    public abstract void setPullImageVisibility(int visibility);
}
