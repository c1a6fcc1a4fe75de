/*
 * Builds and shows a styled toast message, falling back from a system toast to a CustomToast shown
 * inside an activity or a given view. Callers go through Builder (or the static show/make
 * helpers), which checks inputs, clamps duration to 0 or 1 and fills defaults before constructing
 * a KLToast. display() then picks a path: non-Activity contexts, or an Activity with
 * SHOW_USE_TOAST and notifications enabled, get showNativeToast(); other cases get showSnackBar().
 * Both paths read the same ToastStyle and icon URL, and a native-toast failure is caught and
 * retried as a CustomToast.
 */
package com.rentenia.android.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.R;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.squareup.picasso.Picasso;

public class KLToast {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once in the static initializer from the "build" service; when true, Builder.build()
     * throws on a missing context or empty message instead of only logging.
     */
    public static boolean debug;
    /**
     * May be swapped for the application context by ensureContext() when the given context is null
     * or a finishing/destroyed Activity.
     */
    public Context context;
    /**
     * Anchor for the CustomToast path; when null, that path needs an Activity context or shows
     * nothing.
     */
    public View view;
    public CharSequence message;
    public String iconUrl;
    public ShowType showType;
    /**
     * Always 0 or 1 when built through Builder, because setDuration() clamps and build() maps the
     * unset -1 to 0.
     */
    public int duration;
    public ToastStyle style;

    static {
        PaladinFacade.recordId(-6084970228508116920L);
        debug = TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isUrl(String url) {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        // When PatchProxy reports support for this call, the call is handed to accessDispatch and
        // the body below is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 16029462)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 16029462)).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            String[] prefixes = {"http://", "https://", "file://"};
            for (String prefix : prefixes) {
                if (url.toLowerCase().startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Uses duration 0, the shortest value setDuration() allows.
     */
    public static void show(@NonNull Context context, CharSequence message) {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, 15208021)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, 15208021);
            return;
        }
        showWithDuration(context, message, 0);
    }

    public static void showWithDuration(@NonNull Context context, CharSequence message, int duration) {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, message, Integer.valueOf(duration)}, null, changeQuickRedirect, 14559791)) {
            PatchProxy.accessDispatch(new Object[]{context, message, Integer.valueOf(duration)}, null, changeQuickRedirect, 14559791);
            return;
        }
        new Builder(context, message).setDuration(duration).build().display();
    }

    /**
     * Unlike showWithDuration, this returns the built toast without calling display(), so the
     * caller decides when to show it.
     */
    public static KLToast make(@NonNull Context context, CharSequence message, int duration) {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, message, Integer.valueOf(duration)}, null, changeQuickRedirect, 4431525)) {
            return (KLToast) PatchProxy.accessDispatch(new Object[]{context, message, Integer.valueOf(duration)}, null, changeQuickRedirect, 4431525);
        }
        return new Builder(context, message).setDuration(duration).build();
    }

    /**
     * Stores the values as given; callers outside Builder skip its checks and defaults, so a null
     * style here will throw in the getters called on it.
     */
    public KLToast(@NonNull Context context, View rootView, CharSequence message, String iconUrl, ShowType type, int duration, ToastStyle style) {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{context, rootView, message, iconUrl, type, Integer.valueOf(duration), style}, this, changeQuickRedirect, 7447299)) {
            this.context = context;
            this.view = rootView;
            this.message = message;
            this.iconUrl = iconUrl;
            this.showType = type;
            this.duration = duration;
            this.style = style;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, rootView, message, iconUrl, type, Integer.valueOf(duration), style}, this, changeQuickRedirect, 7447299);
    }

    /**
     * A non-Activity context counts as valid as soon as it is non-null; only an Activity is
     * checked for being destroyed or finishing.
     */
    public final boolean isContextValid() {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11933319)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11933319)).booleanValue();
        } else if (this.context == null) {
            return false;
        } else {
            if (!(this.context instanceof Activity) || (!((Activity) this.context).isDestroyed() && !((Activity) this.context).isFinishing())) {
                return true;
            }
            KLLogger.getInstance().logThrowable(null, "KLToast#isValidContext activity is invalid", "{0}", "destoryed or finishing");
            return false;
        }
    }

    public final void showNativeToast() {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3312493)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3312493);
            return;
        }
        try {
            // The boolean result is ignored; validity is checked again just below, after a
            // possible switch to the application context.
            ensureContext();
            if (!isContextValid()) {
                KLLogger.getInstance().logThrowable(null, "KLToast#toastShow context is null", "{0}", "");
                return;
            }
            View contentView = LayoutInflater.from(this.context).inflate(PaladinFacade.recordResult(R.layout.kl_component_toast_layout), null, false);
            TextView messageTV = (TextView) contentView.findViewById(R.id.kl_toast_text);
            messageTV.setText(this.message);
            // Any exception from inflation through show() lands in the catch below and is retried
            // as a CustomToast.
            SafeToast toast = new SafeToast(this.context);
            toast.setView(contentView);
            // Offset of the activity content area, half of it is added to the y offset
            int topMargin = this.context instanceof Activity ? ToastUtils.getStatusBarHeight((Activity) this.context) : 0;
            if (this.style != null) {
                // Gravity -1 means unset and becomes 17 (Gravity.CENTER); for example yOffset 10
                // with a content top of 60 gives a final y offset of 10 + 30 = 40.
                toast.setGravity(ToastStyle.getGravity(this.style) == -1 ? 17 : ToastStyle.getGravity(this.style), ToastStyle.getXOffset(this.style), ToastStyle.getYOffset(this.style) + (topMargin / 2));
                if (!TextUtils.isEmpty(ToastStyle.getBackgroundColor(this.style))) {
                    // setBackgroundColor leaves a ColorDrawable as background, which
                    // applyCornerRadius then turns into a GradientDrawable of the same color; an
                    // unparseable color falls back to the default resource color.
                    contentView.setBackgroundColor(ToastUtils.parseColor(ToastStyle.getBackgroundColor(this.style), this.context.getResources().getColor(R.color.kl_component_toast_default_bg_color)));
                    // With a custom background the corners are always rounded, using 6 dp when no
                    // positive radius is set; e.g. cornerRadius 0 gives 6 dp, cornerRadius 10
                    // gives 10 dp.
                    applyCornerRadius(contentView, CustomToast.dp2px(this.context, ToastStyle.getCornerRadius(this.style) > 0 ? ToastStyle.getCornerRadius(this.style) : 6));
                } else if (ToastStyle.getCornerRadius(this.style) > 0) {
                    // Without a custom color, the radius is applied to the layout's own background
                    // only when a positive radius is set.
                    applyCornerRadius(contentView, CustomToast.dp2px(this.context, ToastStyle.getCornerRadius(this.style)));
                }
                if (!TextUtils.isEmpty(ToastStyle.getTextColor(this.style))) {
                    // A color string that cannot be parsed falls back to -1, which is opaque white
                    // as a color int.
                    messageTV.setTextColor(ToastUtils.parseColor(ToastStyle.getTextColor(this.style), -1));
                }
                if (ToastStyle.getTextSize(this.style) > 0) {
                    messageTV.setTextSize(ToastStyle.getTextSize(this.style));
                }
            }
            // The icon is added only when the inflated root is a LinearLayout; it goes in at index
            // 0 so it sits left of the text, which is padded 6 dp and left-aligned to make room.
            if (isUrl(this.iconUrl) && (contentView instanceof LinearLayout)) {
                messageTV.setPadding(CustomToast.dp2px(this.context, 6.0f), messageTV.getPaddingTop(), messageTV.getPaddingRight(), messageTV.getPaddingBottom());
                messageTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                View iconView = createIconView();
                iconView.setLayoutParams(layoutParams);
                ((ViewGroup) contentView).addView(iconView, 0);
            }
            // Passes the clamped 0 or 1 straight through as the toast duration.
            toast.setDuration(this.duration);
            toast.show();
        } catch (Exception e) {
            // The fallback runs before logging, and it shows nothing when the context is not an
            // Activity and no root view was set.
            showSnackBar();
            KLLogger.getInstance().error(e, "{0} 原生Toast发生了崩溃，使用snackbar替换，详细报错：{1}", "KLToast", e.getMessage());
        }
    }

    public final void showSnackBar() {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5055586)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5055586);
        } else if (!isContextValid()) {
            KLLogger.getInstance().logThrowable(null, "KLToast#snackBarShow context is null", "{0}", "");
        } else {
            // Maps duration 1 to 0 and every other value to -1 before passing it to CustomToast.
            int snackDuration = -1;
            if (this.duration == 1) {
                snackDuration = 0;
            }
            CustomToast customToast = null;
            // The root view takes precedence over the Activity; with neither, customToast stays
            // null and nothing is shown.
            if (this.view != null) {
                customToast = CustomToast.makeForView(this.view, this.message, snackDuration);
            } else if (this.context instanceof Activity) {
                customToast = CustomToast.makeForActivity((Activity) this.context, this.message, snackDuration);
            }
            if (customToast != null) {
                if (this.style != null) {
                    customToast.setGravity(ToastStyle.getGravity(this.style) == -1 ? 17 : ToastStyle.getGravity(this.style));
                    // Offsets go in as top-left margins only when at least one is positive, so
                    // zero or negative offsets leave the default placement.
                    if (ToastStyle.getXOffset(this.style) > 0 || ToastStyle.getYOffset(this.style) > 0) {
                        customToast.setMargins(ToastStyle.getXOffset(this.style), ToastStyle.getYOffset(this.style), 0, 0);
                    }
                    if (!TextUtils.isEmpty(ToastStyle.getBackgroundColor(this.style))) {
                        customToast.setBackgroundColor(ToastUtils.parseColor(ToastStyle.getBackgroundColor(this.style), this.context.getResources().getColor(R.color.kl_component_toast_default_bg_color)));
                    }
                    if (ToastStyle.getCornerRadius(this.style) > 0) {
                        // Unlike the native path, the radius is passed as stored, with no dp2px
                        // conversion.
                        customToast.setCornerRadius(ToastStyle.getCornerRadius(this.style));
                    }
                    if (!TextUtils.isEmpty(ToastStyle.getTextColor(this.style))) {
                        customToast.setTextColor(ToastUtils.parseColor(ToastStyle.getTextColor(this.style), -1));
                    }
                    if (ToastStyle.getTextSize(this.style) > 0) {
                        customToast.setTextSize(ToastStyle.getTextSize(this.style));
                    }
                }
                if (isUrl(this.iconUrl)) {
                    customToast.setIconView(createIconView());
                }
                customToast.show();
            }
        }
    }

    /**
     * Returns true when the current context is usable or the application context could replace it,
     * false only when both fail.
     */
    public final boolean ensureContext() {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5454225)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5454225)).booleanValue();
        }
        if (isContextValid()) {
            return true;
        }
        if (AppContextHolder.getContext() == null) {
            KLLogger.getInstance().logThrowable(null, "KLToast#fixContextIsNull context is null", "{0}", "");
            return false;
        }
        KLLogger.getInstance().logThrowable(null, "KLToast#fixContextIsNull use global context", "{0}", "");
        // The application context is not an Activity, so after this swap showSnackBar() can only
        // show through a root view.
        this.context = AppContextHolder.getContext();
        return true;
    }

    public void display() {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2679038)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2679038);
            return;
        }
        // Non-activity contexts always use the native toast
        boolean isShowWithNativeToast = true;
        if (this.context instanceof Activity) {
            // An Activity uses the native toast only when SHOW_USE_TOAST was chosen and
            // notifications are enabled; if the notification check throws, it counts as disabled
            // and the CustomToast path is used.
            isShowWithNativeToast = this.showType == ShowType.SHOW_USE_TOAST && ToastUtils.isNotificationEnabled(this.context);
        }
        if (isShowWithNativeToast) {
            showNativeToast();
        } else {
            showSnackBar();
        }
    }

    /**
     * The image view is returned at once; Picasso fills it asynchronously from iconUrl, which
     * callers have already checked with isUrl().
     */
    public final View createIconView() {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8499957)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8499957);
        }
        ImageView iconView = new ImageView(this.context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(this.context).load(this.iconUrl).into(iconView);
        return iconView;
    }

    /**
     * A GradientDrawable background is returned as is, so later corner changes modify the view's
     * existing drawable; a ColorDrawable is copied into a new one with its color; any other type,
     * or null, gives a new GradientDrawable with no color set.
     */
    public final GradientDrawable asGradientDrawable(Drawable drawable) {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 3333945)) {
            return (GradientDrawable) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 3333945);
        }
        GradientDrawable result = new GradientDrawable();
        if (drawable instanceof GradientDrawable) {
            return (GradientDrawable) drawable;
        }
        if (drawable instanceof ColorDrawable) {
            result.setColor(((ColorDrawable) drawable).getColor());
        }
        return result;
    }

    /**
     * The radius is in pixels here; callers convert from dp first.
     */
    public final void applyCornerRadius(View targetView, float cornerRadius) {
        ChangeQuickRedirect changeQuickRedirect = KLToast.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{targetView, Float.valueOf(cornerRadius)}, this, changeQuickRedirect, 6482021)) {
            PatchProxy.accessDispatch(new Object[]{targetView, Float.valueOf(cornerRadius)}, this, changeQuickRedirect, 6482021);
        } else if (targetView != null) {
            GradientDrawable drawable = asGradientDrawable(targetView.getBackground());
            if (drawable != null) {
                // Negative radii are clamped to 0, giving square corners.
                if (cornerRadius <= 0.0f) {
                    cornerRadius = 0.0f;
                }
                drawable.setCornerRadius(cornerRadius);
                // The background is set again because asGradientDrawable may have returned a new
                // drawable instead of the view's own.
                targetView.setBackground(drawable);
            }
        }
    }

    /**
     * Collects toast options and turns them into a KLToast whose duration and show type are always
     * set; setStyle and setIconUrl store values unchecked.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public String iconUrl;
        public CharSequence message;
        public int duration;
        public ToastStyle style;
        public ShowType showType;
        public View rootView;

        public Builder setStyle(ToastStyle style) {
            this.style = style;
            return this;
        }

        public Builder(@NonNull Context context, CharSequence message) {
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, 1289842)) {
                PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, 1289842);
                return;
            }
            // -1 marks the duration as unset so build() can tell it apart and default it to 0.
            this.duration = -1;
            this.context = context;
            this.message = message;
        }

        /**
         * Clamps into the range 0 to 1: setDuration(5) stores 1 and setDuration(-3) stores 0.
         */
        public Builder setDuration(int duration) {
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(duration)}, this, changeQuickRedirect, 1970961)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(duration)}, this, changeQuickRedirect, 1970961);
            }
            this.duration = duration;
            if (this.duration < 0) {
                this.duration = 0;
            } else if (this.duration > 1) {
                this.duration = 1;
            }
            return this;
        }

        public Builder setIconUrl(String url) {
            this.iconUrl = url;
            return this;
        }

        public KLToast build() {
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7083989)) {
                return (KLToast) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7083989);
            }
            String errorDesc = "";
            // In debug builds a missing context or empty message throws; otherwise the problem is
            // logged and a KLToast is still built.
            if (this.context == null) {
                errorDesc = "KLToast没有设置context！";
                if (KLToast.isDebug()) {
                    throw new IllegalStateException("KLToast没有设置context！");
                }
            }
            if (TextUtils.isEmpty(this.message)) {
                errorDesc = "KLToast消息不能为无效值！";
                if (KLToast.isDebug()) {
                    throw new IllegalStateException("KLToast消息不能为无效值！");
                }
            }
            // When both checks fail, only the message error is logged, because it overwrites
            // errorDesc.
            if (!TextUtils.isEmpty(errorDesc)) {
                KLLogger.getInstance().error(null, errorDesc);
            }
            // A null show type defaults to SHOW_USE_TOAST, so display() prefers the native toast.
            ShowType localShowType = this.showType == null ? ShowType.SHOW_USE_TOAST : this.showType;
            int localDuration = this.duration == -1 ? 0 : this.duration;
            // Filling a default style here makes every KLToast built this way safe to pass to the
            // ToastStyle getters, which dereference the style without a null check.
            if (this.style == null) {
                this.style = new ToastStyle();
            }
            KLLogger.getInstance().verbose("KLToast#build(), context={0}, rootView={1}, iconUrl={2}, showType={3}, duration={4}, toastStyle={5}", this.context, this.rootView, this.message, this.iconUrl, localShowType, Integer.valueOf(localDuration), this.style);
            return new KLToast(this.context, this.rootView, this.message, this.iconUrl, localShowType, localDuration, this.style);
        }
    }

    /**
     * Holds the optional look of the toast; each show path treats zero, negative or empty values
     * as unset and leaves that attribute at the layout or CustomToast default.
     */
    public static class ToastStyle {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * -1 means unset and is replaced by center gravity at show time.
         */
        public int gravity;
        public int xOffset;
        public int yOffset;
        /**
         * In dp for the native toast, passed unconverted to CustomToast.
         */
        public int cornerRadius;
        /**
         * Applied only when positive; passed straight to setTextSize.
         */
        public int textSize;
        /**
         * Color strings as accepted by Color.parseColor; an invalid one falls back to a default.
         */
        public String textColor;
        public String backgroundColor;

        public static int getGravity(ToastStyle style) {
            return style.gravity;
        }

        public static int getXOffset(ToastStyle style) {
            return style.xOffset;
        }

        public static int getYOffset(ToastStyle style) {
            return style.yOffset;
        }

        public static String getBackgroundColor(ToastStyle style) {
            return style.backgroundColor;
        }

        public static int getCornerRadius(ToastStyle style) {
            return style.cornerRadius;
        }

        public static String getTextColor(ToastStyle style) {
            return style.textColor;
        }

        public static int getTextSize(ToastStyle style) {
            return style.textSize;
        }

        public ToastStyle() {
            ChangeQuickRedirect changeQuickRedirect = ToastStyle.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9480822)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9480822);
                return;
            }
            // Only gravity needs a sentinel, because 0 is itself a valid Gravity value.
            this.gravity = -1;
        }
    }
}
