/*
 * Carries a forceRequest flag and a sceneToken string, both set once by the constructor and held
 * in public fields that callers can change.
 */
package com.sankuai.titans.submodule.step.core.params;

public class RequestPermissionParam {
    /** Whether the user is asked when the permission is not yet granted. */
    public boolean forceRequest;
    public String sceneToken;

    public RequestPermissionParam(boolean forceRequest, String sceneToken) {
        this.forceRequest = forceRequest;
        this.sceneToken = sceneToken;
    }
}
