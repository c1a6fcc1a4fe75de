/*
 * Shows a dialog listing alternative login options supplied by the parent fragment, which is
 * expected to implement MoreLoginHost. onCreate caches a LayoutInflater, createView inflates the
 * dialog layout, and onViewCreated asks the host for its key/value list and fills the
 * passport_more_other container with one clickable row per entry, separated by one-pixel dividers.
 * Every click dismisses the dialog, and clicks on rows, whose tag is the option key, are then
 * handed to the host's click listener. Each method first lets PatchProxy dispatch the call when a
 * redirect is registered for its id, and skips the local body in that case.
 */
package com.meituan.passport.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;

import java.util.List;

public class MoreLoginOptionsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Checked by each PatchProxy.isSupport call below to decide whether the local method body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3389538890018017600L);
    }

    /**
     * Set in onCreate and used by createOptionView, so rows can only be built after onCreate has
     * run.
     */
    public LayoutInflater inflater;

    /**
     * The inflated layout must have a TextView root. It is not attached to parent, so the caller
     * adds it. The row shows the value text and keeps the key as its tag, which onClick uses to
     * tell option rows apart from other clickable views.
     */
    public View createOptionView(String key, String value, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{key, value, parent}, this, changeQuickRedirect, 4970500)) {
            return (View)PatchProxy.accessDispatch(new Object[]{key, value, parent}, this, changeQuickRedirect, 4970500);
        } else {
            TextView item = (TextView)inflater.inflate(PaladinFacade.recordResult(R.layout.passport_oauth_more_item), parent, false);
            item.setText(value);
            item.setOnClickListener(this);
            item.setTag(key);
            return item;
        }
    }

    public View createDivider() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16689154)) {
            return (View)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16689154);
        } else {
            // The divider's height is not set here; it comes from createDividerParams when the
            // caller adds it to the container.
            View divider = new View(getContext());
            divider.setBackgroundColor(ColorUtils.parseColor("", Color.WHITE));
            return divider;
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 5902083)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 5902083);
        } else {
            // Every click dismisses the dialog first, including clicks on the background and
            // cancel views. Only views tagged with a String key, which are the option rows, are
            // then forwarded to the host listener with the clicked view, so the host can read the
            // key from its tag.
            dismissDialog();
            Object type = v.getTag();
            if (null != type && type instanceof String) {
                MoreLoginHost host = getHostFragment();
                if (host != null) {
                    View.OnClickListener clickListener = host.getClickListener();
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10042954)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10042954);
        } else {
            super.onCreate(savedInstanceState);
            // Cached here because onViewCreated, which builds the rows through createOptionView,
            // runs later in the fragment lifecycle.
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6899850)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6899850);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // The cast requires passport_more_other to be a LinearLayout in the dialog layout.
            LinearLayout parent = (LinearLayout) view.findViewById(R.id.passport_more_other);
            MoreLoginHost host = getHostFragment();
            // If there is no host, or the list is null or empty, nothing is added to the
            // container.
            if (host == null) return;
            List<KeyValue> options = host.getKeyValues();
            if (null == options || options.size() == 0) return;
            // a single option leaves nothing to list here
            int size = options.size() - 1;
            if (size == 0) {
                return;
            }
            // Example with three options: size is 2, so the loop adds option 0 with the start
            // background, then divider, option 1, divider, option 2. Each divider is added before
            // its option, so no divider follows the last row.
            int index = 0;
            for (KeyValue item : options) {
                View option = createOptionView(item.key, item.value.c(), parent);
                if (index == 0) {
                    option.setBackground(ContextCompat.getDrawable(getContext(), PaladinFacade.recordResult(R.drawable.passport_more_other_login_start_bg_selector)));
                } else {
                    parent.addView(createDivider(), createDividerParams());
                }
                index++;
                parent.addView(option);
            }

            // Unless the layout gives these views a String tag, onClick only dismisses the dialog
            // for them.
            view.findViewById(R.id.passport_more_other_bg).setOnClickListener(this);
            view.findViewById(R.id.passport_more_other_cancel).setOnClickListener(this);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, 15895752)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, 15895752);
        } else {
            // Inflated without attaching; parent only supplies the layout params.
            return inflater.inflate(PaladinFacade.recordResult(R.layout.passport_fragment_dialog_other_more), parent, false);
        }
    }

    public LinearLayout.LayoutParams createDividerParams() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16076977)) {
            return (LinearLayout.LayoutParams)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16076977);
        } else {
            // Full width and one pixel high, since LinearLayout.LayoutParams takes sizes in
            // pixels.
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
    }

    /**
     * Returns the parent fragment as whatever type the caller expects, or null when there is no
     * parent. Generic casts are erased, so a parent that lacks the expected type fails at the
     * caller's assignment rather than inside this method.
     */
    public <T> T getHostFragment() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16162616)) {
            return (T)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16162616);
        } else {
            try {
                return (T) getParentFragment();
            } catch (Exception e){
                return null;
            }
        }
    }

    /**
     * The parent fragment implements this to provide the options to list and to receive clicks on
     * option rows.
     */
    public interface MoreLoginHost {

        List<KeyValue> getKeyValues();

        View.OnClickListener getClickListener();

    }
}
