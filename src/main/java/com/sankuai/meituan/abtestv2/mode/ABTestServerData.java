/*
 * Holds the experiment list of one server answer, in the form ABTestListener receives it.
 */
package com.sankuai.meituan.abtestv2.mode;

import java.util.List;

/** Experiments in one server answer. */
public class ABTestServerData {
    public List<ABTestStrategyBean> tasks;
}
