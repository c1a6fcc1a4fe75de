/*
 * Gson-mapped holder for the script-injection config: a switch plus the list of script URLs that
 * ScriptInjectManager injects into pages.
 */
package com.sankuai.titans.adapter.base.observers.jsinject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

public class ScriptInjectConfig {

    @Expose
    @SerializedName("enable")
    public boolean enable;

    @Expose
    @SerializedName("scriptList")
    public List<String> scriptList;

    static {
        PaladinFacade.recordId(3709367155169057570L);
    }

}
