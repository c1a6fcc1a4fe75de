/*
 * Holds one sceneToken string, set by the constructor and kept in a public field that callers may
 * change.
 */
package com.sankuai.titans.submodule.step.core.params;

public class GetStepCountParam {
    public String sceneToken;

    public GetStepCountParam(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
