/*
 * Hosts the photo camera ability inside a UgcFragment and reports to PageReporter whenever the
 * page becomes visible. newInstance builds the fragment with an empty argument bundle, and
 * createAbility supplies the PhotoCameraAbility bound to this fragment. Each method first asks
 * PatchProxy whether a Robust patch is registered for it; if one is, the call is dispatched to the
 * patch and the method's own body is skipped.
 */
package com.sankuai.waimai.ugc.creator.ability.camera;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.framework.Ability;
import com.sankuai.waimai.ugc.creator.framework.UgcFragment;
import com.sankuai.waimai.ugc.creator.utils.PageReporter;

public class CameraAbilityFragment extends UgcFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6988357666406888353L);
    }

    /**
     * Builds the fragment with an empty Bundle, so code that reads getArguments later gets a
     * bundle rather than null.
     */
    public static CameraAbilityFragment newInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraAbilityFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7432121)) {
            return (CameraAbilityFragment) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7432121);
        }
        Bundle args = new Bundle();
        CameraAbilityFragment fragment = new CameraAbilityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Object[] os = {new Byte(hidden ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CameraAbilityFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6468156)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6468156);
            return;
        }
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment through a transaction does not call onResume again, so
        // becoming visible is reported here as a resume.
        if (!hidden) {
            PageReporter.onFragmentResume(this);
        }
    }

    @Override
    public void onResume() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraAbilityFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14673393)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14673393);
            return;
        }
        super.onResume();
        // Reports on every resume, including one that follows a hidden-to-shown change already
        // reported above.
        PageReporter.onFragmentResume(this);
    }

    @Override
    public Ability createAbility() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraAbilityFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10005655)) {
            return (Ability) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10005655);
        }
        // A new ability is built on every call, bound to this fragment.
        return new PhotoCameraAbility(this);
    }
}
