/*
 * Builds a dialog showing a vertical stack of text buttons: one per entry in the list given to the
 * constructor, then one extra button with no listener. onCreate creates the vertical root layout,
 * installs it as content, sets the window animation and then calls addButtons, which calls
 * addButton for each entry. When clicked, each button first runs its own listener if it has one
 * and then dismisses the dialog. Each method first asks PatchProxy whether to dispatch the call
 * elsewhere, and if so returns without running its own body.
 */
package com.meituan.msi.api.selectedDialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.msi.util.DisplayUtils;
import com.meituan.msi.view.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

public class SelectedDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries to render, in list order. May be null, in which case only the trailing listener-less
     * button appears. addButtons reads it, so replacing it after the buttons are built does not
     * change those already shown.
     */
    public List<DialogButton> buttons;


    static {
        PaladinFacade.recordId(-3374880746262061603L);
    }


    public SelectedDialog(Activity activity, List<DialogButton> buttons) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, buttons}, this, changeQuickRedirect, 16589280)) {
            PatchProxy.accessDispatch(new Object[]{activity, buttons}, this, changeQuickRedirect, 16589280);
            return;
        }
        this.buttons = buttons;
    }

    /**
     * Creates one text view 55 dp tall with 16 dp text from the button's text and appends it to
     * parent. Placement follows parent, so the order of calls gives the order on screen.
     */
    public final void addButton(ViewGroup parent, DialogButton button) {
        if (PatchProxy.isSupport(new Object[]{parent, button}, this, changeQuickRedirect, 3327523)) {
            PatchProxy.accessDispatch(new Object[]{parent, button}, this, changeQuickRedirect, 3327523);
            return;
        }

        TextView buttonView = new TextView(getContext());
        buttonView.setBackgroundResource(PaladinFacade.recordResult(R.drawable.msi_button_selector));
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setText(button.getText());
        buttonView.setTextColor(ColorUtils.parseColor("", Color.rgb(34, 34, 34)));
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        buttonView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        buttonView.setHeight(DisplayUtils.dpToPx(55.0F));
        // The listener captures this button, so each view calls back into its own entry. dismiss
        // runs even when the entry has no listener, so every button closes the dialog.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.getOnClickListener() != null) {
                    button.getOnClickListener().onClick(v);
                }
                SelectedDialog.this.dismiss();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(buttonView, params);
    }

    /**
     * Adds the list entries in iteration order, then always adds one more button, so a null or
     * empty list still yields a dialog with that single button.
     */
    public final void addButtons(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 11874183)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 11874183);
            return;
        }


        if (this.buttons != null) {
            for (DialogButton button : buttons) {
                addButton(parent, button);
            }
        }
        // trailing button without a listener; clicking it only dismisses the dialog
        addButton(parent, new DialogButton(null, ""));

    }


    @VisibleForTesting
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1281387)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1281387);
            return;
        }

        // A vertical LinearLayout stacks the buttons top to bottom in the order addButtons adds
        // them.
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // getWindow can return null; the animation is then skipped instead of failing.
        if (window != null) {
            window.setWindowAnimations(R.style.MMPDialogShowAnimation);
        }

        // Buttons go into the layout already installed as content, so they appear without another
        // setContentView call.
        addButtons(rootLayout);
    }
}
