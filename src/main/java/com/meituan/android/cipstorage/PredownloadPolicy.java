/*
 * A singleton with two stateless checks. A client type with no registered policy set, or a null
 * scope, is never blocked, so blocking happens only when something is explicitly switched off.
 */
package com.meituan.android.cipstorage;

/** Whether pre-downloading is blocked for a client type or storage scope. */
public class PredownloadPolicy {
    private static final PredownloadPolicy INSTANCE = new PredownloadPolicy();

    public static PredownloadPolicy getInstance() {
        return INSTANCE;
    }

    /** Blocked when the client type's policy set is switched off. */
    public boolean isBlockedByExperiment(int clientType, String username) {
        StorageConfig.PolicySet set = CIPSConfigRegistry.findPolicy(clientType);
        return set != null && !set.enabled;
    }

    /** Blocked when the scope is switched off. */
    public boolean isBlockedByLimit(StorageConfig.ScopeRule scope, String username) {
        return scope != null && !scope.isEnabled();
    }
}
