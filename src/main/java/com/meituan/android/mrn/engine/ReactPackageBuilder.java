/*
 * Supplies the fixed set of React Native packages to register. It combines MainReactPackage with
 * the packages from com.meituan.android.mrn, plus third-party packages for SVG, BindingX, WebView,
 * masked views, linear gradients, gesture handling and network info.
 */
package com.meituan.android.mrn.engine;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.bindingx.BindingXPackage;
import com.meituan.android.mrn.component.MRNComponentPackage;
import com.meituan.android.mrn.module.msi.msiviews.MSIViewPackage;
import com.meituan.android.mrn.shell.MRNMainPackage;
import com.meituan.android.mrn.shell.MRNReplaceReactPackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import org.reactnative.maskedview.RNCMaskedViewPackage;

import java.util.ArrayList;
import java.util.List;

public class ReactPackageBuilder implements IMRNPackageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> getPackages() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReactPackageBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10589400)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10589400);
        }
        // Packages are added in a fixed order starting with MainReactPackage, and the caller
        // receives them in that order, so moving a line changes what the caller sees.
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new MRNReplaceReactPackage());
        packages.add(new MRNMainPackage());
        packages.add(new SvgPackage());
        packages.add(new BindingXPackage());
        packages.add(new MRNComponentPackage());
        packages.add(new RNCWebViewPackage());
        packages.add(new RNCMaskedViewPackage());
        packages.add(new LinearGradientPackage());
        packages.add(new RNGestureHandlerPackage());
        packages.add(new NetInfoPackage());
        packages.add(new MSIViewPackage());

        return packages;
    }
}
