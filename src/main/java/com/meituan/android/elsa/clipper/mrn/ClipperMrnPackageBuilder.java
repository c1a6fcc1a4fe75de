/*
 * Supplies the MRN host with this module's React packages: each call to getPackages builds a new
 * one-element list holding a fresh ClipperMrnReactPackage, so no list or package instance is
 * shared between calls.
 */
package com.meituan.android.elsa.clipper.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频云编辑RN扩展的Package构造器
 */
public class ClipperMrnPackageBuilder implements IMRNPackageBuilder {
    static {
        PaladinFacade.recordId(-3602823756502532554L);
    }

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packageList = new ArrayList<>();
        packageList.add(new ClipperMrnReactPackage());
        return packageList;
    }
}
