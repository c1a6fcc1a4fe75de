/*
 * Hands out diagnosers: each call to createDiagnoser returns a new PageStepImpl built for the
 * given diagnose type, and nothing is shared between calls.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseProcessor;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.diagnose.Diagnoser;

public class DiagnoseFactory implements DiagnoseProcessor {

    @Override
    public Diagnoser createDiagnoser(DiagnoseType type) {
        return new PageStepImpl(type);
    }
}
