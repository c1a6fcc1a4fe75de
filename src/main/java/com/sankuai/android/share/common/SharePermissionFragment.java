/*
 * Framework DialogFragment that asks the user to open system settings and grant storage write
 * permission, then tells a PermissionCallback the outcome. show adds one instance under the tag
 * "sharePermission", and dismissPermissionDialog finds it by the same tag. Tapping the open button
 * launches the settings page and sets waitingPermission; the next onResume checks the permission,
 * calls onGranted or close, dismisses the dialog and clears the flag. The cancel button dismisses
 * at once and calls close. Both buttons are wrapped in StatisticsClickListener, which logs a click
 * event after the real handler runs.
 */
package com.sankuai.android.share.common;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.android.share.common.util.GradientDrawableBuilder;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareEventUtils;
import com.sankuai.common.utils.ColorUtils;

import java.util.HashMap;
import java.util.Map;

public class SharePermissionFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(153802505618522438L);
    }

    public interface PermissionCallback {
        void onGranted();

        void close();
    }

    public static void dismissPermissionDialog(FragmentManager fragmentManager) {
        Object[] args = {fragmentManager};
        // If PatchProxy reports a patch for this method, the call goes to the patch and the body
        // is skipped; most methods here open with this guard.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8184697)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8184697);
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("sharePermission");

        // instanceof also rejects null, so a missing dialog needs no separate check; only an added
        // dialog is dismissed.
        if (fragment instanceof DialogFragment && fragment.isAdded()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14326955)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14326955);
        }
        // The window background is made transparent so that only the rounded white drawable put on
        // the root view in onViewCreated shows, corners included.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(PaladinFacade.recordResult(R.layout.share_permission_dialog), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Object[] args = {view, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4715304)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4715304);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        View notOpen = view.findViewById(R.id.notOpenView);
        View open = view.findViewById(R.id.openView);

        // The root card is white with 12 dp corners; both buttons below use 22.5 dp corners, and
        // the open button gets a left-to-right two-colour fill.
        GradientDrawableBuilder
                .create()
                .solidColor(Color.WHITE)
                .cornerRadius(DensityUtil.dp2px(getActivity(), 12))
                .applyTo(view);

        GradientDrawableBuilder
                .create()
                .solidColor(ColorUtils.parseColor("", Color.WHITE))
                .cornerRadius(DensityUtil.dp2px(getActivity(), 22.5f))
                .applyTo(notOpen);
        GradientDrawableBuilder
                .create()
                .leftRightColors(ColorUtils.parseColor("", Color.YELLOW), ColorUtils.parseColor("", Color.YELLOW))
                .cornerRadius(DensityUtil.dp2px(getActivity(), 22.5f))
                .applyTo(open);

        // Wrapping the handlers makes each tap also send a click event named after the button's
        // text.
        notOpen.setOnClickListener(new StatisticsClickListener(this::onCancelClicked));
        open.setOnClickListener(new StatisticsClickListener(this::onGrantClicked));

        // One view event is sent each time the dialog's view is created, provided statistics are
        // set up.
        if (Statistics.isInitialized()) {
            ShareEventUtils.buildModelViewEvent("", null).resetPageWithCid("").write();
        }
    }

    private void onCancelClicked(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7107363)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7107363);
            return;
        }
        // The dialog is dismissed before close is called, so it is already closing when the caller
        // reacts.
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.close();
        }

    }

    private void onGrantClicked(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4829122)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4829122);
            return;
        }
        // The result is not known here; onResume picks it up when the user comes back from
        // settings.
        ShareBeanUtils.openPermissionSettings(getActivity());
        waitingPermission = true;
    }

    public PermissionCallback callback;

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16269101)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16269101);
            return;
        }
        super.onResume();
        // Back from the settings page: report the storage permission result once
        if (callback != null && waitingPermission) {
            // A positive result from the permission guard for "Storage.write" counts as granted;
            // zero or a negative result leads to close.
            if (Privacy.createPermissionGuard().checkPermission(getActivity(), "Storage.write", "") > 0) {
                callback.onGranted();
            } else {
                callback.close();
            }
            // The dialog dismisses itself through the static helper with the activity's framework
            // FragmentManager, then clears the flag so later resumes report nothing.
            dismissPermissionDialog(getActivity().getFragmentManager());
            waitingPermission = false;
        }
    }

    /**
     * Set only by the open button and cleared only in onResume after a result has been reported.
     */
    public boolean waitingPermission;

    public static void show(FragmentManager fragmentManager, PermissionCallback callback) {
        Object[] args = {fragmentManager, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1318610)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1318610);
            return;
        }
        if (fragmentManager == null) {
            return;
        }

        // An existing DialogFragment under the tag is reused as is and keeps the callback it was
        // given earlier; the callback passed here reaches only a newly created dialog.
        Fragment fragment = fragmentManager.findFragmentByTag("sharePermission");
        if (!(fragment instanceof DialogFragment)) {
            fragment = new SharePermissionFragment();
            ((SharePermissionFragment) fragment).setCallback(callback);
        }

        // The dialog is added only if it is not already added, so repeated show calls do not stack
        // dialogs; commitAllowingStateLoss allows the call after the host has saved its state.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, "sharePermission").commitAllowingStateLoss();
        }
    }

    /**
     * Decorator that runs the wrapped listener and then logs a click event.
     */
    public static class StatisticsClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View.OnClickListener wrappedListener;

        public StatisticsClickListener(View.OnClickListener mWrappedListener) {
            Object[] args = {mWrappedListener};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4528502)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4528502);
                return;
            }
            this.wrappedListener = mWrappedListener;
        }

        @Override
        public void onClick(View v) {
            Object[] args = {v};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15736303)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15736303);
                return;
            }
            // The wrapped handler runs first, so logging happens after actions such as dismissing
            // the dialog; with a null wrapped listener the click goes straight to logging.
            if (wrappedListener != null) {
                wrappedListener.onClick(v);
            }

            // Only TextView clicks are logged, with the visible text as button_name; other views
            // run their handler and log nothing.
            if (v instanceof TextView && Statistics.isInitialized()) {
                Map<String, Object> value = new HashMap<>();
                value.put("button_name", ((TextView) v).getText());
                ShareEventUtils.buildClickEvent("", value).resetPageWithCid("").write();
            }
        }
    }
}
