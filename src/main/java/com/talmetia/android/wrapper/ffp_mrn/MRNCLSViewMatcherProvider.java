package com.talmetia.android.wrapper.ffp_mrn;

import com.meituan.android.common.weaver.impl.natives.EndPoint;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;
import com.talmetia.android.wrapper.ffp2.IViewMatcherProvider;

/**
 * Always builds a new MRN class matcher and ignores endPoint; registered under the name "mrn_cls"
 * and used by FfpAdapter.DefaultMatcherProvider.getPageMatcher().
 */
public class MRNCLSViewMatcherProvider implements IViewMatcherProvider {
    @Override
    public ViewMatcher createMatcher(EndPoint endPoint) {
        return new com.meituan.android.common.weaver.impl.mrn.MRNCLSViewMatcher();
    }
}
