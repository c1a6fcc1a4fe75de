/*
 * Single shared instance that maps sizes from a 750x1334 design at density 2.0 onto the real
 * display. init reads the display metrics once and derives widthScale and heightScale. The scale
 * methods multiply by these ratios and leave values unchanged until init has set positive ones.
 * AutoFitHelper scales through getInstance, and adaptView fits any view whose layout params expose
 * a helper.
 */
package com.meituan.android.cashier.bridge.paybase.screen;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.meituan.android.cashier.bridge.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScreenAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4518577163809073648L);
    }

    /**
     * Created on the first getInstance call and kept in this static field, so every helper shares
     * its metrics and ratios.
     */
    public static ScreenAdapter instance = null;

    public interface HelperProvider {
        AutoFitHelper getHelper();
    }

    /**
     * Ratios from design pixels to screen pixels. They stay 0 until init computes them, and while
     * they are 0 the scale methods return values unchanged.
     */
    public float widthScale;
    public float heightScale;
    public int screenWidth;
    public int screenHeight;
    public float density;
    /**
     * Set as soon as the metrics are read, even when the ratio step is then skipped. Later init
     * calls return at once, so metrics from the first context are never refreshed.
     */
    public boolean initialized;

    public ScreenAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13814543)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13814543);
            return;
        }
        screenWidth = 0;
        screenHeight = 0;
        density = 0;
        initialized = false;
    }

    @MTPaySuppressFBWarnings("LI_LAZY_INIT_STATIC")
    public static ScreenAdapter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14336784)) {
            return (ScreenAdapter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14336784);
        }
        if (instance == null) {
            instance = new ScreenAdapter();
        }
        return instance;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    public float getDensity() {
        return density;
    }

    /**
     * 设计图的尺寸
     */
    public final int getDesignWidth() {
        return 750;
    }

    public final int getDesignHeight() {
        return 1334;
    }

    /**
     * 设计图的density
     */
    public final float getDesignDensity() {
        return 2.0f;
    }

    /**
     * Fits a view only when its layout params carry an AutoFitHelper; a null view or plain params
     * are ignored.
     */
    public void adaptView(View view) {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, 5416532)) {
            PatchProxy.accessDispatch(new Object[] {
                    view
            }, this, changeQuickRedirect, 5416532);
            return;
        }
        if (view != null && view.getLayoutParams() instanceof HelperProvider) {
            ((HelperProvider) view.getLayoutParams()).getHelper().applyToView(view);
        }
    }

    public int scaleWidthDimension(int value) {
        if (PatchProxy.isSupport(new Object[] {
                new Integer(value)
        }, this, changeQuickRedirect, 3355093)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] {
                    new Integer(value)
            }, this, changeQuickRedirect, 3355093);
        }
        // Example: with widthScale 0.4, a value of 1 gives 0.4, which truncates to 0, so it is
        // forced to 1. A value of -1 is forced to -1, a value of 0 stays 0, and a value of 3 gives
        // 1.2 and rounds to 1.
        float width = scaleWidth(value);
        // 防止拉伸的时候出现0的情况
        if (value > 0 && (int) width == 0) {
            width = 1;
        } else if (value < 0 && (int) width == 0) {
            width = -1;
        }
        return Math.round(width);
    }

    public float scaleWidth(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, 10959617)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, 10959617);
        } else {
            // getDesignWidth is a constant 750, so the check passes only after init has set a
            // screen width and a positive ratio.
            if (this.getDesignWidth() > 0 && this.getScreenWidth() > 0 && this.widthScale > 0.0F) {
                value *= this.widthScale;
            }

            return value;
        }
    }

    public int scaleHeightDimension(int height) {
        if (PatchProxy.isSupport(new Object[] {
                new Integer(height)
        }, this, changeQuickRedirect, 8995952)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] {
                    new Integer(height)
            }, this, changeQuickRedirect, 8995952);
        }
        // Same clamping as scaleWidthDimension, using the height ratio: with heightScale 0.4, 1
        // becomes 1 rather than 0 and -1 stays -1.
        float h = scaleHeight(height);
        if (height > 0 && (int) h == 0) {
            h = 1;
        } else if (height < 0 && (int) h == 0) {
            h = -1;
        }
        return Math.round(h);
    }

    public float scaleHeight(float height) {
        if (PatchProxy.isSupport(new Object[]{new Float(height)}, this, changeQuickRedirect, 2376714)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(height)}, this, changeQuickRedirect, 2376714);
        } else {
            if (this.getDesignHeight() > 0 && this.getScreenHeight() > 0 && this.heightScale > 0.0F) {
                height *= this.heightScale;
            }

            return height;
        }
    }

    /**
     * A null context is ignored without marking the adapter initialized, so a later call with a
     * context can still load the metrics.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[] {
                context
        }, this, changeQuickRedirect, 7649803)) {
            PatchProxy.accessDispatch(new Object[] {
                    context
            }, this, changeQuickRedirect, 7649803);
            return;
        }
        if (context == null) {
            return;
        }
        if (initialized) {
            return;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        initialized = true;

        // A density of zero or below would make the ratio division meaningless, so the ratios stay
        // 0 and scaling stays a passthrough.
        if (getDensity() <= 0 || getDesignWidth() <= 0 || getDesignHeight() <= 0) {
            return;
        }

        // Each ratio is the screen's size in dp divided by the design's size in dp (750 / 2.0 =
        // 375 wide). Example: 1080x1920 pixels at density 3.0 gives widthScale 2.0 / 3.0 * 1080 /
        // 750 = 0.96 and heightScale 1280 / 1334, about 0.96, so a 100px design margin becomes
        // 96px.
        widthScale = getDesignDensity() / getDensity() * getScreenWidth() / getDesignWidth();
        heightScale = getDesignDensity() / getDensity() * getScreenHeight() / getDesignHeight();
    }
}
