/*
 * Supplies a list of extra parameter beans for a given resource key.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

import com.meituan.met.mercury.load.bean.ExtraParamsBean;

import java.util.List;

public interface ExtraParamsProvider {
    List<ExtraParamsBean> getExtraParams(String resKey);
}
