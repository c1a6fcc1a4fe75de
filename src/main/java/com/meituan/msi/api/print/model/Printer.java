/*
 * Printer description shared through inheritance by the create, delete, update and query types.
 * Only puid is required, and the int fields hold 0 unless set.
 */
package com.meituan.msi.api.print.model;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class Printer {
    @MsiParamChecker(required = true)
    public String puid;
    public String type;
    public String brand;
    public int paperSize;
    public int baudRate;
    public String instruction;
    public JsonObject info;
}
