/*
 * Single callback that passes a code, a page id and a data map along with the step records.
 */
package com.meituan.android.mrn.initprops;

import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;

import java.util.List;
import java.util.Map;

/**
 * 初始化属性回调，附带 MSI 接口的步骤信息
 */
public interface InitPropsCallback {
    void onApiSteps(int code, int pageId, Map<String, Object> data, List<MRNMsiApiStepInfo> apiListeners);
}
