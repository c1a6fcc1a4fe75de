/*
 * Single callback that receives the parsed answer, with the experiments of that answer in
 * data.tasks.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestServerData;

/** Hears when new experiment data arrived from the server. */
public interface ABTestListener {
    void onDataUpdate(ABTestServerData data);
}
