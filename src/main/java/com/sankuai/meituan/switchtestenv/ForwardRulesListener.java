/*
 * Keeps SwitchTestEnvManager's forward rules in step with storage. The single instance, created on
 * the first init() call, registers itself with the mtplatform_oneclick CIPStorage. It re-parses
 * the forward_rules string set whenever that key changes. SwitchTestEnvManager.appContext must be
 * set before init().
 */
package com.sankuai.meituan.switchtestenv;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageChangeListener;

import java.util.Collections;
import java.util.Set;

/**
 * Description: 监听转发规则数据的变化,动态更新代理规则
 */
public class ForwardRulesListener implements CIPStorageChangeListener {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2716031898254505659L);
    }

    public static class InstanceHolder {
        public static ForwardRulesListener INSTANCE = new ForwardRulesListener();

        public static ForwardRulesListener getInstance() {
            return INSTANCE;
        }
    }

    public ForwardRulesListener() {
        // Registration happens in the constructor, and the holder creates only one instance when
        // its class is first used.
        CIPStorageCenter.instance(SwitchTestEnvManager.appContext, "mtplatform_oneclick", 2).registerCIPStorageChangeListener(this);
    }

    public static void init() {
        InstanceHolder.getInstance();
    }

    @Override
    public void onStorageCleared(String s, CIPStorageConfig a0Var) {

    }

    @Override
    public void onStorageChanged(String s, CIPStorageConfig a0Var, String key) {
        if ("forward_rules".equals(key)) {
            // Reads from the store named by s, the one that changed. A missing set yields an empty
            // set, which is still passed to parseForwardRules.
            Set<String> forwardRules = CIPStorageCenter.instance(SwitchTestEnvManager.appContext, s).getStringSet("forward_rules", Collections.<String>emptySet());
            SwitchTestEnvManager.parseForwardRules(forwardRules);
        }
    }
}
