/*
 * A Button whose size, text, background and alpha come from the "button" section of the style
 * JSON, chosen by the pClass XML attribute. The constructor calls initStyle, which gets a
 * KLButtonBean from the shared StylesAppParser, converts its dp sizes to pixels and builds a
 * background with pressed and unpressed states. initStyle also stores the normal and disabled
 * alphas, which setEnabled applies on every later call.
 */
package com.rentenia.android.ui.kldialog.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.rentenia.android.sellermp.R;
import com.rentenia.android.ui.kldialog.utils.ColorUtils;
import com.rentenia.android.ui.kldialog.utils.DensityUtils2;
import com.rentenia.android.ui.kldialog.utils.KLWidgetName;
import com.rentenia.android.ui.kldialog.utils.StylesAppParser;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("AppCompatCustomView")
public class KLButton extends Button {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * initStyle sets these from the widget's "_" and "disabled" alpha; both keep 0 when attrs is
     * null.
     */
    public float alphaNormal;
    public float alphaDisabled;

    static {
        PaladinFacade.recordId(5996085367986185627L);
    }

    public KLButton(final Context context, AttributeSet attrs) {
        // Passes borderlessButtonStyle as the default style attribute; initStyle then replaces the
        // background.
        super(context, attrs, android.R.attr.borderlessButtonStyle);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = KLButton.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14691303)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14691303);
            return;
        }
        initStyle(context, attrs);
    }

    public final void initStyle(Context context, AttributeSet attrs) {
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = KLButton.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7536194)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7536194);
            return;
        }
        // A button built without attrs gets no style, and both alpha fields keep 0, which
        // setEnabled then applies.
        if (attrs != null) {
            // The array holds only pClass, so index 0 reads it. It is null when the attribute is
            // absent, and getBean then returns just the default style.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.pClass});
            try {
                String pClass = a.getString(0);

                StylesAppParser stylesParser = StylesAppParser.getInstance(context);
                KLButtonBean bean = stylesParser.getBean(KLButtonBean.class, pClass);

                String widgetName = KLButtonBean.class.getAnnotation(KLWidgetName.class).name();
                alphaNormal = stylesParser.getDefaultAlpha(widgetName);
                alphaDisabled = stylesParser.getDisabledAlpha(widgetName);

                // The bean's sizes arrive in dp and are overwritten with pixels before use; for
                // example, 100dp at density 3 becomes 300.
                bean.width = DensityUtils2.dpToPx(context, bean.width);
                bean.height = DensityUtils2.dpToPx(context, bean.height);
                // 设置按钮大小
                setWidth(((int) bean.width));
                setHeight(((int) bean.height));

                // 重置布局
                setGravity(Gravity.CENTER);
                setPadding(0, 0, 0, 0);

                // 设置文字样式
                setTextSize(bean.fontSize);
                setTextColor(ColorUtils.parseColor2(bean.textColor));

                // 设置背景样式
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ColorUtils.parseColor2(bean.backgroundColor));
                // The stroke width is converted from dp to px, and a null border color falls back
                // to white.
                drawable.setStroke(DensityUtils2.dpToPx(context, bean.borderWidth), ColorUtils.parseColor2(bean.borderColor));
                drawable.setCornerRadius(DensityUtils2.dpToPx(context, bean.borderRadius));

                GradientDrawable pressDrawable = new GradientDrawable();
                // A black overlay with alpha 0x33 out of 0xFF, drawn with the same corner radius
                // as the normal background.
                pressDrawable.setColor(0x33000000);
                pressDrawable.setCornerRadius(DensityUtils2.dpToPx(context, bean.borderRadius));

                StateListDrawable stateListDrawable = new StateListDrawable();
                // A negative state id means "not pressed". The two entries are mutually exclusive,
                // so only one ever matches.
                stateListDrawable.addState(new int[]{- android.R.attr.state_pressed}, drawable);
                stateListDrawable.addState(new int[]{ android.R.attr.state_pressed}, pressDrawable);
                setBackground(stateListDrawable);
                // 透明度
                setAlpha(bean.alpha);

                // 解析disabled
                if (!TextUtils.isEmpty(pClass) && pClass.contains("disabled")) {
                    setEnabled(false);
                }
            } finally {
                // Recycling in finally releases the TypedArray even if styling throws.
                a.recycle();
            }
        }
    }
    @Override
    public void setEnabled(boolean enabled) {
        // The boolean is boxed as a Byte so that it can be passed to PatchProxy.
        Object[] objArr = {Byte.valueOf(enabled ? ((byte) 1) : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = KLButton.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4271065)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4271065);
            return;
        }
        super.setEnabled(enabled);
        // Alpha is reapplied on every call, even when the enabled state does not change.
        if (enabled) {
            setAlpha(alphaNormal);
        } else {
            setAlpha(alphaDisabled);
        }
    }
}
