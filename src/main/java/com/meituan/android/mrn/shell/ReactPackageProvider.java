package com.meituan.android.mrn.shell;

import com.facebook.react.j;

import java.util.List;

public interface ReactPackageProvider {
    /**
     * Lets the host supply extra React packages.
     */
    List<j> getPackages();
}
