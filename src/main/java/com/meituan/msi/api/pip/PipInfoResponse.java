/*
 * Carries getPipInfo's result: picture-in-picture support and whether it is active now.
 */
package com.meituan.msi.api.pip;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PipInfoResponse {
    public boolean supportPip;
    public boolean isPipActive;
}
