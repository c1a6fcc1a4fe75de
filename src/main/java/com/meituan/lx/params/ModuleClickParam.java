/*
 * Plain holder that the bridge fills from the caller's JSON. valLab and options stay raw JSON
 * elements for the handler to interpret.
 */
package com.meituan.lx.params;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;

/** Parameters of an analytics module-click event: channel category, page id (cid), button id (bid), its values and options. */
@MsiSupport
public class ModuleClickParam {
    public String category;
    public String cid;
    public String bid;
    public JsonElement valLab;
    public JsonElement options;
}
