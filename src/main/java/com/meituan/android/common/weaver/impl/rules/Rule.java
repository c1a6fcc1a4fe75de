/*
 * Contract for a step run over the shared indicator list each time a new indicator is recorded;
 * implementations may modify the list in place.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.Indicator;

import java.util.LinkedList;

/**
 * 时序规则。当一条新的指标被记录后，出发规则对现有的指标记录进行处理
 */
public interface Rule {
    void apply(@NonNull LinkedList<Indicator> records);
}
