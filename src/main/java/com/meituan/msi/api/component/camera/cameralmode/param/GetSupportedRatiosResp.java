/*
 * Lists distinct preview aspect ratios as x:y strings, in the order they are first seen.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/** Preview aspect ratios of the open camera ("16:9", "4:3"...), as the "_mt.ratio" property takes them. */
@MsiSupport
public class GetSupportedRatiosResp {
    public List<String> ratios;
}
