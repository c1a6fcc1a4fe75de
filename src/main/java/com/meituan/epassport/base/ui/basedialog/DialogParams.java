/*
 * Holds the settings a dialog is built from, as public mutable fields covering text, colours,
 * sizes, gravities, buttons and an optional custom view. The constructor fills in defaults:
 * cancelable, canceled on outside touch, autoDismiss set, centered gravity, a scrolling movement
 * method and two button selector resources. Every other field keeps its Java zero or null. The
 * nested DialogButton carries one button's text, size, colour and click callback.
 */
package com.meituan.epassport.base.ui.basedialog;

import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DialogParams {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(332755466496214262L);
    }

    public CharSequence messageText;
    public int messageGravity;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public String title;
    public int titleColor;
    public int titleSize;
    public int titleGravity;
    public int buttonGravity;
    public int buttonStyle;
    public String message;
    public int messageColor;
    public int messageSize;
    public int dialogWidth;
    public int dialogHeight;
    public MovementMethod movementMethod;
    public int dialogPaddingTop;
    public int dialogMargin;
    public List<DialogButton> buttons;
    public View customView;
    public boolean autoDismiss;
    public DialogButton positiveButton;
    public int buttonTextSize;
    public int gravity;
    public int windowType;

    public int normalButtonBackground;

    public int highlightButtonBackground;



    public @interface DialogGravity {
    }

    public DialogParams() {
        // When a patch is registered for this constructor, it runs instead and returns early, so
        // none of the defaults below are applied.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 912075)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 912075);
            return;
        }
        cancelable = true;
        canceledOnTouchOutside = true;
        autoDismiss = true;
        gravity = Gravity.CENTER;
        windowType = 1002;
        // Each instance gets its own ScrollingMovementMethod, so long message text can scroll by
        // default.
        movementMethod = new ScrollingMovementMethod();
        // These are colour resource IDs, not resolved colour values.
        normalButtonBackground = R.color.basedialog_btn_style_normal_selector;
        highlightButtonBackground = R.color.basedialog_btn_style_highlight_selector;
    }

    /**
     * Fields are public and also have setters, except textSize, which has no setter and stays 0
     * unless it is assigned directly.
     */
    public static class DialogButton {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String text;
        public int textSize;
        public int textColor;
        public BaseDialog.ClickCallback listener;

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setListener(BaseDialog.ClickCallback listener) {
            this.listener = listener;
        }
    }

}
