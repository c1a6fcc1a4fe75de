/*
 * Declares the openLink bridge call, which takes an OpenLinkParam and reports a PageResult through
 * the context.
 */
package com.meituan.msi.api.schema;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.result.PageResult;
import com.meituan.msi.context.ApiContext2;

public interface IOpenLinkApi extends IMsiApi {

    /**
     * Marked as a foreground call at version 1.0.1.
     */
    @MsiApiMethod(name = "openLink", request = OpenLinkParam.class, response = PageResult.class, version = "1.0.1", isExtendable = true, isForeground = true)
    void openExternalLink(OpenLinkParam param, ApiContext2 apiContext2);
}
