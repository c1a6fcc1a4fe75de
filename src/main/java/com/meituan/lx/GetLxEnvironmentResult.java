/*
 * Result object with a code, untyped data and a tag map, whose fields are read and filled
 * directly.
 */
package com.meituan.lx;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;
import java.util.Map;

@MsiSupport
public class GetLxEnvironmentResult {
    public int code;
    public Object data;
    public class EnvironmentInfo {

    }
    /**
     * The tag map and env start non-null, so readers need no null check.
     */
    public Map<String, Object> tag = new HashMap<>();

    public EnvironmentInfo env = new EnvironmentInfo();

    static {
        PaladinFacade.recordId(3402235586643168427L);
    }
}
