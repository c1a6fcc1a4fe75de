package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * MRN模块实现此接口，向MRN构造包
 */
public interface IMRNPackageBuilder {

    /**
     * 返回由模块自己构建、提供给MRN的package列表
     *
     * @return package list
     */
    List<ReactPackage> getPackages();
}
